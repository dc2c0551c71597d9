/*
 * Presents HasCustomStepListBean items on a non-cyclic wheel with three visible rows, preselects
 * the row whose step number matches a previous choice, and reports the centered item through
 * OnStepSelectedListener when done is tapped. The constructor sets things up in a fixed order:
 * window features, content view, copying the items, building the wheel, then selecting the old
 * item. That order matters because the wheel must exist before setCurrentItem runs. Cancel and
 * done both dismiss; outside touches do not.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.HasCustomStepListBean;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A single wheel view for choosing a step, with done and cancel buttons.
 */
public class StepSelectDialog extends Dialog {

    WheelView wheelView;
    /**
     * Three visible rows keep one item above and one below the centered choice.
     */
    private static final int VISIBLE_ITEM_COUNT = 3;
    /**
     * A separate list filled from the caller's list, so later additions or removals there do not
     * change what the wheel shows.
     */
    private ArrayList<HasCustomStepListBean> items = new ArrayList<HasCustomStepListBean>();
    private Activity activity;

    private WheelTextAdapter adapter;

    public interface OnStepSelectedListener {
        void onStepSelected(HasCustomStepListBean step);
    }

    public StepSelectDialog(Activity activity, List<HasCustomStepListBean> items, HasCustomStepListBean oldItem, final OnStepSelectedListener listener) {
        super(activity);
        this.activity = activity;

        // 去除title
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 这几个设置要放到 super.setContentView 前
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); // 透明
        // The content view is sized from dimension resources rather than wrapped, giving the
        // dialog a fixed width and height.
        super.setContentView(getLayoutInflater().inflate(R.layout.dialog_has_custome_step, null)
                , new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.dimen_300dp)
                        , (int) activity.getResources().getDimension(R.dimen.dimen_220dp)));

        this.items.addAll(items);
        setupWheel();
        selectStep(oldItem);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    HasCustomStepListBean step = null;
                    // With an empty list the listener receives null instead of an item.
                    if (StepSelectDialog.this.items.size() > 0) {
                        step = StepSelectDialog.this.items.get(wheelView.getCurrentItem());
                    }
                    listener.onStepSelected(step);
                }
                StepSelectDialog.this.dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepSelectDialog.this.dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }

    /**
     * Leaves index 0 when oldItem is null or no item has the same step number; e.g. items with
     * step numbers 2, 5, 7 and an old step 5 select index 1.
     */
    private void selectStep(HasCustomStepListBean oldItem) {
        int index = 0;
        if (oldItem == null) {
            index = 0;
            oldItem = items.get(0);
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getStepNo() == oldItem.getStepNo()) {
                    index = i;
                    break;
                }
            }
        }
        wheelView.setCurrentItem(index, false);
    }

    private void setupWheel() {
        wheelView = (WheelView) findViewById(R.id.stepWheel);
        wheelView.setCenterDrawable(R.drawable.wheel_gray_bg);

        // The adapter reads items on each call, so its count and text follow the field rather than
        // a snapshot.
        adapter = new WheelTextAdapter(activity, R.layout.wheel_two_line_product_text) {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            protected CharSequence getItemText(int i) {
                return items.get(i).getStepName();
            }
        };
        wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(false);
        wheelView.setVisibleItems(VISIBLE_ITEM_COUNT);

        // Tapping an item other than the current one scrolls the wheel to it
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int cur) {
                // Selecting the item already centered does nothing; any other index scrolls there
                // with animation.
                if (cur == wheel.getCurrentItem())
                    return;
                wheel.scrollToItem(cur, true, 500);
            }
        };
        wheelView.addScrollingListener(scrolledListener);
    }
}
