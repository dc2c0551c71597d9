/*
 * Shows a bottom-anchored, untitled dialog holding one non-cyclic wheel that lists the bank names
 * given to the constructor, and reports the name under the wheel when done is tapped. The
 * constructor copies the list, builds the wheel in setupWheel, then positions it with selectItem.
 * That order is needed because selectItem moves bankWheel, which only setupWheel assigns. Each
 * wheel change replaces any pending MSG_SCROLL_CHANGED message on the handler with a new one that
 * carries the new index and is delayed 50 ms.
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

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;
import com.dranevex.xzbx.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BankPickerDialog2 extends Dialog {
	public interface OnBankSelectedListener {
		void onSelected(String bank);
	}

	/**
	 * Backing list for both the wheel adapter and the done button. The adapter reads it live, so
	 * its size is always the wheel's item count.
	 */
	private ArrayList<String> bankNames = new ArrayList<String>();
	WheelView bankWheel;
	WheelTextAdapter wheelAdapter;

	private static final int VISIBLE_ITEMS = 5;
	private static final int MSG_SCROLL_CHANGED = 11;
	private static final int MSG_UNUSED = 12;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isShowing()) {
				return;
			}
		}
	};

	private Context context;

	public BankPickerDialog2(Context context, List<String> bankNameList, String selectedItem,
                            final OnBankSelectedListener listener) {
		super(context);
        this.context = context;

		// requestFeature has to run before the setContentView call below, because the platform
		// rejects it once content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);//设置窗口显示位置
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		getWindow().setWindowAnimations(R.style.CityAnimBottom);

		View contentView = getLayoutInflater().inflate(R.layout.dialog_bank_picker, null);
        // The content spans the full screen width. Its height is MATCH_PARENT inside the
        // bottom-gravity window.
        int width = ScreenUtils.getScreenWidth(this.context);
		super.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

		bankNames.addAll(bankNameList);
		setupWheel();
		selectItem(selectedItem);

		//确定银行
		findViewById(R.id.done)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With an empty list the listener receives null, and otherwise the entry
						// at the wheel's current index. The dialog is dismissed whether or not a
						// listener was given.
						if (listener != null) {
							String bank = null;
							if (bankNames.size() > 0) {
								bank = bankNames.get(bankWheel.getCurrentItem());
							}
							listener.onSelected(bank);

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
	 * Moves the wheel, without animation, to the first entry equal to item. A null or unmatched
	 * item leaves the wheel on index 0. Example: with [A, B, C] and item B, index 1 is set and the
	 * method returns early.
	 */
	private void selectItem(String item) {
		if (item != null) {
			for (int i = 0; i < bankNames.size(); i++) {
				String bank = bankNames.get(i);
				if (bank.equals(item)) {
					bankWheel.setCurrentItem(i, false);
					return;
				}
			}
		} else {
			String bank = bankNames.get(0);
		}

		bankWheel.setCurrentItem(0, false);
	}

	private void setupWheel() {
		bankWheel = (WheelView) findViewById(R.id.bankWheel);

		// The anonymous adapter reads bankNames on every call instead of keeping a copy, so it
		// reflects the list's current contents.
		wheelAdapter = new WheelTextAdapter(context, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return bankNames.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return bankNames.get(index);
            }
        };

		bankWheel.setViewAdapter(wheelAdapter);
		bankWheel.setCyclic(false);
		bankWheel.setVisibleItems(VISIBLE_ITEMS);

		// When a scroll settles on an item other than the current one, the wheel animates to that
		// item over 500 ms.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int newValue) {
                if (newValue != wheel.getCurrentItem()) {
                    wheel.scrollToItem(newValue, true, 500);
                }
            }
        };
		bankWheel.addScrollingListener(scrollListener);

		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Removing the pending message first coalesces rapid changes, so only the last
                // change within a 50 ms window stays queued.
                handler.removeMessages(MSG_SCROLL_CHANGED);
                Message msg = Message.obtain();
                msg.what = MSG_SCROLL_CHANGED;
                msg.arg1 = newValue;
                handler.sendMessageDelayed(msg, 50);
            }
        };
		bankWheel.addChangingListener(changedListener);
	}

}
