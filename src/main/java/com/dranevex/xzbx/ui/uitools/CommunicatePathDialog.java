/*
 * Fills a read-only dialog with a communication path: the expected end date and cost from the
 * bean, then one start row, up to eight middle rows and one end row built from the bean's step
 * list. The constructor stores the bean and its list and binds everything at once, so the view
 * fields set in initViews must already exist when super(context) returns. Each list position maps
 * to a fixed row, and a step whose first type is "2" goes to the shared end row through
 * bindEndStep. setExpectEndDate and setCostDays can later overwrite the two header texts.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommuPathListBean;
import com.dranevex.xzbx.bean.CummuPathInfoBean;

import java.util.ArrayList;

/**
 * 沟通路径对话框
 * 
 * 
 */
public class CommunicatePathDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Header texts for the expected end date and the cost value, filled from the bean in
	 * bindSteps.
	 */
	private TextView expectEndDateText, costDaysText;
	private View startLayout, endLayout;
	private TextView startTimeText, startTypeText;
	private TextView endTimeText, endTypeText;

	/**
	 * Eight fixed middle rows; list positions 1 to 8 map to rows 1 to 8, so a step can only appear
	 * in the row that matches its position.
	 */
	private View item1Layout, item2Layout, item3Layout, item4Layout, item5Layout, item6Layout, item7Layout,
			item8Layout;
	private TextView item1TypeText, item2TypeText, item3TypeText, item4TypeText, item5TypeText, item6TypeText,
			item7TypeText, item8TypeText;
	private TextView item1TimeText, item2TimeText, item3TimeText, item4TimeText, item5TimeText, item6TimeText,
			item7TimeText, item8TimeText;

	/**
	 * Steps in display order; position 0 is always the start row and position 9 always the end
	 * row.
	 */
	private ArrayList<CommuPathListBean> stepList;
	private CummuPathInfoBean pathInfo;

	public CommunicatePathDialog(Context context, CummuPathInfoBean bean) {
		super(context);
		stepList = bean.getList();// 步骤列表的集合
		pathInfo = bean;
		bindSteps();
	}

	/**
	 * Walks the list once by index, and positions past 9 fall to default and are not shown.
	 * Example: four steps whose last has first type "2" fill start, item1 and item2, then the end
	 * row, leaving item3 untouched. If several steps carry "2", each one rewrites the end row and
	 * the last one wins. A null or empty list leaves every row as the layout defines it, with only
	 * the header texts set.
	 */
	private void bindSteps() {
		expectEndDateText.setText(pathInfo.getExpectEndDate());
		costDaysText.setText(pathInfo.getCostDate());
		if (stepList != null && stepList.size() > 0) {
			for (int i = 0; i < stepList.size(); i++) {
				switch (i) {
				case 0:
					startLayout.setVisibility(View.VISIBLE);
					// The start row hides its type text when the second type is empty, whereas
					// middle rows set it even when it is empty.
					if (TextUtils.isEmpty(stepList.get(0).getStepType2())) {
						startTypeText.setVisibility(View.GONE);
					} else {
						startTypeText.setVisibility(View.VISIBLE);
						startTypeText.setText(stepList.get(0).getStepType2());
					}
					startTimeText.setText(stepList.get(0).getActureEndDate());
					break;
				case 1:
					// A step with first type "2" takes the end row instead of item1; later
					// positions are still bound to their own rows.
					if ("2".equals(stepList.get(i).getStepType1())) {
						bindEndStep(i);
					} else {
						item1Layout.setVisibility(View.VISIBLE);
						item1TimeText.setText(stepList.get(i).getActureEndDate());
						item1TypeText.setText(stepList.get(i).getStepType2());
					}
					break;
				case 2:
					if ("2".equals(stepList.get(i).getStepType1())) {
						bindEndStep(i);
					} else {
						item2Layout.setVisibility(View.VISIBLE);
						item2TimeText.setText(stepList.get(i).getActureEndDate());
						item2TypeText.setText(stepList.get(i).getStepType2());
					}
					break;
				case 3:
					if ("2".equals(stepList.get(i).getStepType1())) {
						bindEndStep(i);
					} else {
						item3Layout.setVisibility(View.VISIBLE);
						item3TimeText.setText(stepList.get(i).getActureEndDate());
						item3TypeText.setText(stepList.get(i).getStepType2());
					}
					break;
				case 4:
					if ("2".equals(stepList.get(i).getStepType1())) {
						bindEndStep(i);
					} else {
						item4Layout.setVisibility(View.VISIBLE);
						item4TimeText.setText(stepList.get(i).getActureEndDate());
						item4TypeText.setText(stepList.get(i).getStepType2());
					}
					break;
				case 5:
					if ("2".equals(stepList.get(i).getStepType1())) {
						bindEndStep(i);
					} else {
						item5Layout.setVisibility(View.VISIBLE);
						item5TimeText.setText(stepList.get(i).getActureEndDate());
						item5TypeText.setText(stepList.get(i).getStepType2());
					}
					break;
				case 6:
					if ("2".equals(stepList.get(i).getStepType1())) {
						bindEndStep(i);
					} else {
						item6Layout.setVisibility(View.VISIBLE);
						item6TimeText.setText(stepList.get(i).getActureEndDate());
						item6TypeText.setText(stepList.get(i).getStepType2());
					}
					break;
				case 7:
					if ("2".equals(stepList.get(i).getStepType1())) {
						bindEndStep(i);
					} else {
						item7Layout.setVisibility(View.VISIBLE);
						item7TimeText.setText(stepList.get(i).getActureEndDate());
						item7TypeText.setText(stepList.get(i).getStepType2());
					}
					break;
				case 8:
					if ("2".equals(stepList.get(i).getStepType1())) {
						bindEndStep(i);
					} else {
						item8Layout.setVisibility(View.VISIBLE);
						item8TimeText.setText(stepList.get(i).getActureEndDate());
						item8TypeText.setText(stepList.get(i).getStepType2());
					}
					break;
				// Position 9 has no middle row, so it goes to the end row whatever its first type.
				case 9:
					bindEndStep(i);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Shows the end row for step i; as with the start row, the type text is hidden when the second
	 * type is empty and is otherwise set and shown.
	 */
	private void bindEndStep(int i) {
		endLayout.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(stepList.get(i).getStepType2())) {
			endTypeText.setVisibility(View.GONE);
		} else {
			endTypeText.setVisibility(View.VISIBLE);
			endTypeText.setText(stepList.get(i).getStepType2());
		}
		endTimeText.setText(stepList.get(i).getActureEndDate());
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_cummunicate_path;
	}

	/**
	 * Looks up every row and text once; bindSteps dereferences these fields without null checks.
	 */
	@Override
	public void initViews() {
		expectEndDateText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_time);
		costDaysText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_days);

		startLayout = mContentView.findViewById(R.id.dialog_cummunicate_path_start_ll);
		endLayout = mContentView.findViewById(R.id.dialog_cummunicate_path_end_ll);
		item1Layout = mContentView.findViewById(R.id.dialog_cummunicate_path_item_one_ll);
		item2Layout = mContentView.findViewById(R.id.dialog_cummunicate_path_item_two_ll);
		item3Layout = mContentView.findViewById(R.id.dialog_cummunicate_path_item_three_ll);
		item4Layout = mContentView.findViewById(R.id.dialog_cummunicate_path_item_four_ll);
		item5Layout = mContentView.findViewById(R.id.dialog_cummunicate_path_item_five_ll);
		item6Layout = mContentView.findViewById(R.id.dialog_cummunicate_path_item_six_ll);
		item7Layout = mContentView.findViewById(R.id.dialog_cummunicate_path_item_seven_ll);
		item8Layout = mContentView.findViewById(R.id.dialog_cummunicate_path_item_eight_ll);

		startTimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_start_tiem);
		endTimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_end_time);
		startTypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_start_type);
		endTypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_end_type);

		item1TypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_one_type);
		item1TimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_one_time);
		item2TypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_two_type);
		item2TimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_two_time);
		item3TypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_three_type);
		item3TimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_three_time);
		item4TypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_four_type);
		item4TimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_four_time);
		item5TypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_five_type);
		item5TimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_five_time);
		item6TypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_six_type);
		item6TimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_six_time);
		item7TypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_seven_type);
		item7TimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_seven_time);
		item8TypeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_eight_type);
		item8TimeText = (TextView) mContentView.findViewById(R.id.dialog_cummunicate_path_item_eight_time);
	}

	/**
	 * Both return true, where TagInputDialog returns false for both; their effect is decided by
	 * BaseDialog.
	 */
	@Override
	public boolean isBackKeyEnabled() {
		return true;
	}

	@Override
	public boolean isOutsideCancelable() {
		return true;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Overwrites the text set from the bean's expected end date in bindSteps.
	 */
	public void setExpectEndDate(String expectEndDate) {
		expectEndDateText.setText(expectEndDate);

	}

	/**
	 * Overwrites the text set from the bean's cost value in bindSteps.
	 */
	public void setCostDays(String days) {
		costDaysText.setText(days);
	}

}
