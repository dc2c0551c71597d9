/*
 * Lists customer merge differences in a RecyclerView and lets the user cancel or ask to create.
 * The constructor builds a transparent, untitled window as wide as the screen and creates the
 * adapter in initViews, so setBeans can be called any time after construction. Both buttons are
 * registered through PageTracker with this dialog as the CustomClickListener, and customClick
 * routes them by view id.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DifferentOfCustomerMergeListBean;
import com.dranevex.xzbx.ui.adapter.DifferentMergeAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ScreenUtils;

import java.util.ArrayList;

public class DifferentCustomerMergeDialog extends Dialog implements CustomClickListener {
    private Activity activity;

    private OnCreateClickListener listener;
    private ArrayList<DifferentOfCustomerMergeListBean> beans;
    private DifferentMergeAdapter adapter;

    public DifferentCustomerMergeDialog(Activity context) {
        super(context);
        this.activity = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        View view = getLayoutInflater().inflate(R
                .layout.dialog_different_of_customer_merge, null);
        // Width comes from the screen width while height matches the parent, so the layout fills
        // the window horizontally.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth((Context) activity),
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(view, lp);
        initViews();
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        RecyclerView list = (RecyclerView) findViewById(R.id.dialog_different_of_customer_merge_list);
        PageTracker.initRecyclerView(activity, 1, list);
        adapter = new DifferentMergeAdapter(activity);
        list.setAdapter(adapter);

        PageTracker.setCustomClickListener(findViewById(R.id.dialog_different_of_customer_merge_cancel), this);
        PageTracker.setCustomClickListener(findViewById(R.id.dialog_different_of_customer_merge_create), this);
    }


    /**
     * Without a listener the create button does nothing.
     */
    public void setListener(OnCreateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void customClick(View view) {
        switch (view.getId()) {
            // Cancel only dismisses; no listener callback fires.
            case R.id.dialog_different_of_customer_merge_cancel:
                dismiss();
                break;
            // Create does not dismiss, so the dialog stays open after onCreate returns.
            case R.id.dialog_different_of_customer_merge_create:
                if (null != listener) {
                    listener.onCreate();
                }
                break;
        }
    }

    /**
     * Keeps a reference to the list and passes it to the adapter that the constructor created.
     */
    public void setBeans(ArrayList<DifferentOfCustomerMergeListBean> beans) {
        this.beans = beans;
        adapter.setItems(this.beans);
    }

    public interface OnCreateClickListener {
        void onCreate();
    }
}
