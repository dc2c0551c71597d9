/*
 * Shows a bottom-anchored dialog with columnCount side-by-side wheels that browse a tree of
 * CSVListBean items, one tree level per wheel, and returns one selected bean per column on done.
 * setupWheels fills columnItems by following the first child at each level and creates one wheel
 * per column, and selectInitial then positions the wheels. When any wheel except the last changes,
 * it posts a message keyed by its column index. The handler then refills every column to its right
 * from the current selections and resets those wheels to index 0.
 */
package com.dranevex.xzbx.ui.uitools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CSVListBean;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;
import com.dranevex.xzbx.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CsvPickerDialog extends Dialog {
	public interface OnCsvSelectedListener {
		void onSelected(ArrayList<CSVListBean> listBeans);
	}

	private static final int VISIBLE_ITEMS = 5;
	private static final int MSG_SCROLL_CHANGED = 11;
	private static final int MSG_UNUSED = 12;
	ArrayList<WheelView> wheels = new ArrayList<>();
	/**
	 * One list per column. Each is the same object handed to that column's adapter, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	ArrayList<ArrayList<CSVListBean>> columnItems = new ArrayList<>();
	/**
	 * Number of wheels. Handler message codes 0 to columnCount-1 are the column indexes.
	 */
	private int columnCount;
	private ArrayList<CSVListBean> rootItems = new ArrayList<>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isShowing()) {
				return;
			}
			// msg.what is the index i of the changed wheel, and each column j after it is rebuilt
			// by walking down from rootItems. The walk starts from the root wheel's current item,
			// then picks msg.arg1 at the changed level, live wheel positions at levels before it,
			// and 0 at levels after it. Example: for i=1, j=2, column 2 gets the children of entry
			// arg1 in the list reached through the root wheel's current item.
			for (int i = 0; i < columnCount; i++) {
				if (msg.what == i) {
					for (int j = i + 1; j <= columnCount - 1; j++) {

						// this view is wheel[j] thats going to be updated
						if (j > 0) {
							columnItems.get(j).clear();
							ArrayList<CSVListBean> childrenList = childrenOrSame(rootItems, wheels.get(0).getCurrentItem());
							// populating wheel[j] with appropriate data
							for (int k = 0; k < j; k++) {
								if (k + 1 == j)
									columnItems.get(j).addAll((Collection<? extends CSVListBean>) childrenList.clone());
								childrenList = childrenOrSame(childrenList, (k == i - 1) ? msg.arg1 : (k < i - 1 ? wheels.get(k + 1).getCurrentItem() : 0));
							}

							// After its list is refilled, the column is redrawn and reset to its
							// first entry without animation.
							wheels.get(j).invalidateWheel(true);
							wheels.get(j).setCurrentItem(0, false);
						}
					}
					break;
				}
			}
		}
	};

	private Context context;

	public CsvPickerDialog(Context context, List<CSVListBean> bankNameList, int columnCount, ArrayList<CSVListBean> selectedItem,
                           final OnCsvSelectedListener listener) {
		super(context);
		this.columnCount = columnCount;
		this.context = context;

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);//设置窗口显示位置
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		getWindow().setWindowAnimations(R.style.CityAnimBottom);

		View contentView = getLayoutInflater().inflate(R.layout.dialog_csv, null);
        int width = ScreenUtils.getScreenWidth(this.context);
		super.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

		rootItems.addAll(bankNameList);
		setupWheels();
		selectInitial(selectedItem);

		//确定
		View viewById = findViewById(R.id.done);
		// result is reused across taps, cleared and then refilled, so a listener that keeps the
		// list sees it change on the next confirm.
		final ArrayList<CSVListBean> result = new ArrayList<>();
		viewById.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					result.clear();
					for (int i = 0; i < columnItems.size(); i++) {
						// Takes, in column order, the bean at each wheel's current index within
						// that column's list.
						CSVListBean current = columnItems.get(i).get(wheels.get(i).getCurrentItem());
						result.add(current);
					}
					listener.onSelected(result);
				}
				dismiss();
			}
		});
		//取消
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * A null selection, or one longer than columnCount, resets every wheel to 0. Otherwise each
	 * given entry is matched by getValue against its own column's list, and the wheel moves to the
	 * last matching index. An empty selection changes no wheel, and columns beyond the selection
	 * keep their position.
	 */
	private void selectInitial(ArrayList<CSVListBean> selectedItem) {
		if (selectedItem == null || (selectedItem != null && selectedItem.size() > 0 && selectedItem.size() > columnCount)) {
			for (int i = 0; i < columnCount; i++) {
				wheels.get(i).setCurrentItem(0, false);
			}
			return;
		}

		for (int i = 0; i < selectedItem.size(); i++) {
			for (int j = 0; j < columnItems.get(i).size(); j++) {
				String bank = columnItems.get(i).get(j).getValue();
				if (bank.equals(selectedItem.get(i).getValue())) {
					wheels.get(i).setCurrentItem(j, false);
				}
			}
		}
	}

	private void setupWheels() {
		LinearLayout viewById = (LinearLayout) findViewById(R.id.wheelViews);

		ArrayList<CSVListBean> currRoot = rootItems;
		// Seeds column i with a copy of the current level, then descends through that level's
		// first item. When the first item has no children, the same level is reused for the
		// remaining columns. rootItems must be non-empty here.
		for (int i = 0; i < columnCount; i++) {
			columnItems.add(i, (ArrayList<CSVListBean>) currRoot.clone());
			if (currRoot.get(0).getChildren() != null)
				currRoot = currRoot.get(0).getChildren();
		}
		for (int j = 0; j < columnItems.size(); j++) {
			WheelView wheelView = new WheelView(context);
			// Weight 1 splits the row evenly among the wheels.
			wheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			wheels.add(wheelView);
			viewById.addView(wheelView);

			CsvColumnAdapter adapter = new CsvColumnAdapter(context, R.layout.wheel_text);
			adapter.setItems(columnItems.get(j));
			wheelView.setViewAdapter(adapter);
			wheelView.setCyclic(false);
			wheelView.setVisibleItems(VISIBLE_ITEMS);

			wheelView.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onItemSelected(WheelView wheel, int newValue) {
					if (newValue != wheel.getCurrentItem()) {
						wheel.scrollToItem(newValue, true, 500);
					}
				}
			});

			// Only wheels before the last get a change listener, because the last column has
			// nothing to its right to refill. Each message is coded by column, so a newer change
			// replaces that column's pending message.
			if(j<=columnItems.size()-2 && columnItems.size()-2>=0) {
				final int column = j;
				wheelView.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						handler.removeMessages(column);
						Message msg = Message.obtain();
						msg.what = column;
						msg.arg1 = newValue;
						handler.sendMessageDelayed(msg, 50);
					}
				});
			}
		}
	}

	/**
	 * Returns the children of list[index] when it has any, and otherwise list itself, so the
	 * descent stops at a leaf and never yields an empty list.
	 */
	private ArrayList<CSVListBean> childrenOrSame(ArrayList<CSVListBean> list, int index) {
		ArrayList<CSVListBean> children = list.get(index).getChildren();
		return children != null && !children.isEmpty() ? children : list;
	}

	/**
	 * Shows the labels of one column list, which it holds by reference. An unset list counts as
	 * empty, and an empty list yields blank text.
	 */
	class CsvColumnAdapter extends WheelTextAdapter {
		private ArrayList<CSVListBean> items;

		public CsvColumnAdapter(Context context, int resId) {
			super(context, resId);
		}

		public void setItems(ArrayList<CSVListBean> items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		protected CharSequence getItemText(int i) {
			return items != null && items.size() > 0 ? items.get(i).getLabel() : "";
		}
	}
}
