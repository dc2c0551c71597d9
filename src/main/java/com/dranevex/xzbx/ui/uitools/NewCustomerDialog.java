/*
 * Shows a one-field input dialog whose title, hint, length limit and visible sex and date rows all
 * depend on a mode from 0 to 4. The constructors store the mode and then call populateDataForMode,
 * which dereferences the views without null checks, so they must already be bound by then.
 * Listeners on the two radio groups keep the chosen sex and whether a date is wanted. The negative
 * button passes the trimmed text, the sex and a yyyy-MM-dd date to onSave and leaves the dialog
 * open. The positive button calls onConfirm and closes the dialog, and reset restores the defaults
 * so the dialog can be shown again.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.view.MyTimeView;

import java.util.Calendar;

public class NewCustomerDialog extends BaseDialog implements View.OnClickListener{

	private TextView positiveButton;
	private TextView negativeButton;
	
	private TextView titleText;
	private TextView sexText;
	private TextView timeText;
	private EditText inputEdit;
	
	private MyTimeView timeView;
	
	private String positiveText;
	private String negativeText;
	
	private View sexLayout;
	private View inputLayout;
	private View timeLayout;
	private RadioGroup sexGroup;
	private RadioGroup timeGroup;
	private RadioButton timeRadio;
	private RadioButton sexRadio;
	
	/**
	 * Sex string handed to onSave. It starts as male (男) to match the first sex radio, which reset
	 * checks again, and it becomes an empty string when the third option is chosen.
	 */
	private String sex = "男";
	/**
	 * When true, onSave gets the time view's date. Only a pick in the time radio group turns it
	 * false, so a mode that hides that group, such as mode 4, always sends a formatted date.
	 */
	private boolean hasTime = true;
	
	/**
	 * Chooses the layout tweaks and the input limit. Any value outside 0 to 4 leaves the inflated
	 * layout unchanged and the input unlimited.
	 */
	private int mode;
	private NewCustomerCallback callback;
	
	private Context context;
	
	/**
	 * onConfirm is fired by the positive button and onSave by the negative one. onSave gets the
	 * trimmed input, the sex string, and either a yyyy-MM-dd date or an empty string.
	 */
	public interface NewCustomerCallback{
		void onConfirm();
		void onSave(String input, String sex, String time);
	}
	
	/**
	 * 新增客户对话框
	 * @param context 上下文
	 * @param mode 0仅输入内容, 1输入姓名及出生日期, 2输入重要事件内容及提醒日期, 3输入标签内容, 4输入重要事件内容及建议完成日期
	 */
	public NewCustomerDialog(Context context, int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		populateDataForMode();
	}

	/**
	 * 新增客户对话框
	 * @param context 上下文
	 * @param mode 0仅输入内容, 1输入姓名及出生日期, 2输入重要事件内容及提醒日期, 3输入标签内容, 4输入重要事件内容及建议完成日期
	 */
	public NewCustomerDialog(Context context, int mode,NewCustomerCallback callback) {
		super(context);
		this.context = context;
		this.mode = mode;
		this.callback = callback;
		populateDataForMode();
	}
	
	public void setPositiveText(String text){
		positiveText = text;
		if(positiveButton != null){
			positiveButton.setText(positiveText);
		}
	}
	
	public void setNegativeText(String text){
		negativeText = text;
		if(negativeButton != null){
			negativeButton.setText(negativeText);
		}
	}
	
	public void setInputText(String txt){
		if(inputEdit != null){
			inputEdit.setText(txt);
		}
	}
	
	/**
	 * Forwards to the time view, whose date is what onSave formats while hasTime is true. Nothing
	 * happens if the view was not found.
	 */
	public void setDate(Calendar c){
		if(timeView != null){
			timeView.setDate(c);
		}
	}
	
	public void setDateRange(Calendar start, Calendar end){
		if(timeView != null){
			timeView.setDateRange(start, end);
		}
	}
	
	private void populateDataForMode(){
		//限制输入内容
		inputEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Limit passed to CryptoTextUtils.limitInput per mode: 1 gets 10, 2 gets 30, 3
				// gets 10 and 4 gets 20. Mode 0 applies no limit.
				if(mode==0){
					
				}else if(mode==1){	//输入姓名，限制10个汉字
					CryptoTextUtils.limitInput(context, s, inputEdit, 10, this);
				}else if(mode==2){	//输入重要事项内容，限制30个汉字
					CryptoTextUtils.limitInput(context, s, inputEdit, 30, this);
				}else if(mode==3){	//输入标签内容，限制10个汉字
					CryptoTextUtils.limitInput(context, s, inputEdit, 10, this);
				}else if(mode==4){
					CryptoTextUtils.limitInput(context, s, inputEdit, 20, this);
				}
			}
		});
		
		// Mode 0 hides both the sex and the date rows, leaving only the layout's own title and
		// input.
		if(mode==0){
			sexLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
		}else if(mode==1){
			// Mode 1 keeps the sex row and replaces the plain date label with the date radio
			// group, whose first option asks for a birth date.
			titleText.setText("输入姓名");
			inputEdit.setHint("请输入姓名");
			timeText.setVisibility(View.GONE);
			timeGroup.setVisibility(View.VISIBLE);
			timeRadio.setText("选择出生日期");
		}else if(mode==2){
			titleText.setText("输入重要事件内容");
			inputEdit.setHint("不超过30个字");
			timeText.setVisibility(View.GONE);
			timeGroup.setVisibility(View.VISIBLE);
			timeRadio.setText("选择提醒日期");
			// The input gets full width, a fixed height from the tixingethigh dimension and
			// dimen_10dp margins on both sides. Each getDimension float is truncated to whole
			// pixels by the int cast.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, (int)context.getResources().getDimension(R.dimen.tixingethigh));
			param.setMargins((int)context.getResources().getDimension(R.dimen.dimen_10dp), 0, (int)context.getResources().getDimension(R.dimen.dimen_10dp), 0);
			param.gravity = Gravity.CENTER_HORIZONTAL;
			inputEdit.setLayoutParams(param);
			inputEdit.setGravity(Gravity.LEFT);
			sexLayout.setVisibility(View.GONE);
		}else if(mode==3){
			// Like mode 0, both rows are hidden, but the title states the 10-character limit.
			titleText.setText("请输入标签内容（10个字以内）");
			timeLayout.setVisibility(View.GONE);
			sexLayout.setVisibility(View.GONE);
		}else if(mode==4){
			// Mode 4 shows the plain date label instead of the radio group, so the user cannot
			// switch the date off.
			titleText.setText("输入重要事件内容");
			inputEdit.setHint("不超过20个字");
			timeText.setText("选择建议完成日期");
			timeGroup.setVisibility(View.GONE);
			timeText.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, (int)context.getResources().getDimension(R.dimen.tixingethigh));
			param.setMargins((int)context.getResources().getDimension(R.dimen.dimen_10dp), 0, (int)context.getResources().getDimension(R.dimen.dimen_10dp), 0);
			param.gravity = Gravity.CENTER_HORIZONTAL;
			inputEdit.setLayoutParams(param);
			inputEdit.setGravity(Gravity.LEFT);
			sexLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dialog_newcustomer;
	}

	@Override
	public void initViews() {
		timeView = (MyTimeView) mRootView.findViewById(R.id.dialog_newcustomer_timeView);
		positiveButton = (TextView) mRootView.findViewById(R.id.dialog_positive);
		negativeButton = (TextView) mRootView.findViewById(R.id.dialog_negtive);
		titleText = (TextView)mRootView.findViewById(R.id.dialog_newcustomer_etTv);
		sexText = (TextView)mRootView.findViewById(R.id.dialog_newcustomer_sexTv);
		timeText = (TextView)mRootView.findViewById(R.id.dialog_newcustomer_timeTv);
		timeRadio = (RadioButton)mRootView.findViewById(R.id.dialog_newcustomer_tab1_time);
		sexRadio = (RadioButton)mRootView.findViewById(R.id.dialog_newcustomer_tab1_sex);
		inputLayout = mRootView.findViewById(R.id.dialog_newcustomer_etLy);
		sexLayout = mRootView.findViewById(R.id.dialog_newcustomer_sexly);
		timeLayout = mRootView.findViewById(R.id.dialog_newcustomer_timeLy);
		inputEdit = (EditText)mRootView.findViewById(R.id.dialog_newcustomer_et);
		sexGroup = (RadioGroup)mRootView.findViewById(R.id.dialog_newcustomer_radioGroup_sex);
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// First radio means male, second female, third an empty string. Ids not listed
				// leave sex unchanged.
				switch (checkedId) {
				case R.id.dialog_newcustomer_tab1_sex:
					sex = "男";
					break;
				case R.id.dialog_newcustomer_tab2_sex:
					sex = "女";
					break;
				case R.id.dialog_newcustomer_tab3_sex:
					sex = "";
					break;
				}
			}
		});
		
		timeGroup = (RadioGroup)mRootView.findViewById(R.id.dialog_newcustomer_radioGroup_time);
		timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.dialog_newcustomer_tab1_time:
					hasTime = true;
					break;
				case R.id.dialog_newcustomer_tab2_time:
					hasTime = false;
					break;
				}
			}
		});

		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
	}

	/**
	 * Neither the back key nor an outside touch is enabled here, so of the dialog's own buttons
	 * only the positive one closes it.
	 */
	@Override
	public boolean isBackKeyEnabled() {
		return false;
	}

	@Override
	public boolean isOutsideCancelable() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_positive:
			if(callback != null){
				callback.onConfirm();
			}
			dismissIfShowing();
			break;
		case R.id.dialog_negtive:
			if(callback != null){
				// With no callback set, nothing is read or sent. With hasTime false the date stays
				// empty. Otherwise timeView.getData() is formatted as a four-digit year, a month
				// and a day joined by hyphens.
				String timeUrl = "";
				if(hasTime){
					timeUrl = DateUtils2.format(timeView.getData(), "yyyy-MM-dd");
				}
				callback.onSave(inputEdit.getText().toString().trim(), sex, timeUrl );
			}
			break;
		}
	}

	public void setCallback(NewCustomerCallback callback){
		this.callback = callback;
	}
	
	/**
	 * Restores male, date on, empty input and the first sex and time radios. The mode and the time
	 * view's date are left as they were.
	 */
	public void reset(){
		sex = "男";
		hasTime = true;
		inputEdit.setText("");
		timeRadio.setChecked(true);
		sexRadio.setChecked(true);
	}
	
}
