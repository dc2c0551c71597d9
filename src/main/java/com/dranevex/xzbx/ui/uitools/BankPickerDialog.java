/*
 * A bottom-anchored wheel dialog lets the user pick one XuBaoCommoditiesBean from a list and
 * returns it through OnBankPickedListener. The constructor copies the given beans into bankList
 * and builds the wheel, whose adapter reads that list by index. It then moves the wheel to the
 * entry whose renewal commodity code matches the initial bean and wires the done and cancel
 * buttons. On done, the wheel's current index is looked up in bankList, so the list and the
 * wheel's item count must stay in step. Wheel changes are posted to the handler after a 50 ms
 * delay, and the handler returns at once when the dialog is not showing.
 */
package com.dranevex.xzbx.ui.uitools;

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
import com.dranevex.xzbx.bean.XuBaoCommoditiesBean;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;
import com.dranevex.xzbx.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BankPickerDialog extends Dialog {
    WheelView bankWheel;
    WheelTextAdapter bankAdapter;
    /**
     * The dialog's own copy of the beans, filled once in the constructor; the adapter and the done
     * button both index into it.
     */
    private ArrayList<XuBaoCommoditiesBean> bankList = new ArrayList<>();
    private static final int VISIBLE_ITEMS = 5;
    private static final int MSG_BANK_CHANGED = 11;
    private static final int MSG_RESERVED = 12;
    private Context context;
    /**
     * Receives the delayed change messages posted by the wheel's changing listener; the
     * isShowing() check drops messages that arrive after the dialog is dismissed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isShowing()) {
                return;
            }
        }
    };

    public BankPickerDialog(Context context, List<XuBaoCommoditiesBean> banks, final XuBaoCommoditiesBean initial, final OnBankPickedListener listener) {
        super(context);
        this.context = context;
        // requestFeature has to run before setContentView below, because Android refuses window
        // features once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // A fully transparent window background, so only the inflated layout's own shapes are
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.CityAnimBottom);

        View wheelview = getLayoutInflater().inflate(R.layout.dialog_bank_picker, null);
        int width = ScreenUtils.getScreenWidth(context);

        // The content spans the full screen width in pixels, as reported by ScreenUtils.
        super.setContentView(wheelview, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        // Order matters: the list is filled before setupWheel() so the adapter has items, and the
        // wheel exists before selectBean() sets its index.
        bankList.addAll(banks);
        setupWheel();
        selectBean(initial);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With an empty list the listener receives null instead of a bean read at an
                    // out-of-range index.
                    XuBaoCommoditiesBean bank = bankList.size() > 0 ? bankList.get(bankWheel.getCurrentItem()) : null;
                    listener.onBankPicked(bank);
                }
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //====================================================================================================
    // private methods
    //====================================================================================================

    private void selectBean(XuBaoCommoditiesBean initial) {
        // Stays 0 when initial is null or when no entry shares its code; for example, codes [A, B,
        // C] with initial B select index 1.
        int selIndex = 0;
        XuBaoCommoditiesBean bean = null;
        if (initial != null) {
            for (int i = 0; i < bankList.size(); i ++) {
                // equals is called on the list entry's code, so each entry scanned needs a
                // non-null renewal commodity code.
                if (bankList.get(i).getRenewalCommodityCode().equals(initial.getRenewalCommodityCode())) {
                    selIndex = i;
                    break;
                }
            }
        } else {
            bean = bankList.get(0);
        }
        // Passing false moves the wheel without animation.
        bankWheel.setCurrentItem(selIndex, false);

    }

    /**
     * Sets up views
     */
    private void setupWheel() {
        bankWheel = (WheelView) findViewById(R.id.bankWheel);
        bankAdapter = new WheelTextAdapter(context, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return bankList.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                XuBaoCommoditiesBean bank = bankList.get(index);
                return bank.getRenewalCommodityName();
            }
        };
        bankWheel.setViewAdapter(bankAdapter);
        bankWheel.setCyclic(false);
        bankWheel.setVisibleItems(VISIBLE_ITEMS);
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int markedIndex) {
                // A tap on a visible row other than the current one scrolls that row to the centre
                // over 500 ms; a tap on the current row does nothing.
                if (markedIndex != wheel.getCurrentItem()) {
                    wheel.scrollToItem(markedIndex, true, 500);
                }
            }
        };
        bankWheel.addScrollingListener(scrolledListener);


        bankWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldCityIdx, int newCityIdx) {
                // Removing any pending message first means that during fast scrolling only the
                // last change within 50 ms is delivered, with the newest index in arg1.
                handler.removeMessages(MSG_BANK_CHANGED);
                Message m = Message.obtain();
                m.what = MSG_BANK_CHANGED;
                m.arg1 = newCityIdx;
                handler.sendMessageDelayed(m, 50);

            }
        });

    }

    public interface OnBankPickedListener {
        public void onBankPicked(XuBaoCommoditiesBean bank);
    }

}
