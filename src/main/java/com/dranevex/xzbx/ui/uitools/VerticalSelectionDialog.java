/*
 * Shows a full-width list of KeyValueBean options at the bottom of the screen and reports the
 * tapped option to ItemSelectListener. The constructor builds the window and the list, and
 * setItems fills the adapter. The cancel and outside views are registered through
 * PageTracker.setClickListener with this dialog as CustomClickListener, and customClick dismisses
 * for both.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.KeyValueBean;
import com.dranevex.xzbx.ui.adapter.RelationshipAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ScreenUtils;

import java.util.ArrayList;

/**
 * 竖屏选项列表
 */
public class VerticalSelectionDialog extends Dialog implements CustomClickListener {
    private RelationshipAdapter listAdapter;
    private Activity activity;
    private ItemSelectListener listener;

    public VerticalSelectionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // The feature request comes before setContentView, as Android requires, and the
        // transparent background leaves the drawing to the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); //设置窗口背景为透明

        //根据view生成dialog
        View contentView = getLayoutInflater().inflate(R.layout.dialog_vertical_selection, null);
        //根据屏幕设置弹框大小
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the content fills the window height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(screenWidth, -1));
        initList();
        setCanceledOnTouchOutside(true);
    }

    private void initList() {
        ListView listView = (ListView) findViewById(R.id.dialog_vertical_selection_list);
        listAdapter = new RelationshipAdapter(activity);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting an item does not close the dialog; with no listener the tap is
                // ignored.
                if (listener != null) {
                    listener.onItemSelected(listAdapter.getItems().get(position));
                }
            }
        });
        PageTracker.setClickListener(findViewById(R.id.dialog_vertical_selection_cancel), this);
        PageTracker.setClickListener(findViewById(R.id.dialog_vertical_selection_out), this);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void customClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_vertical_selection_cancel:
            case R.id.dialog_vertical_selection_out:
                dismiss();
                break;
        }
    }

    /**
     * Usable right after construction, since initList creates the adapter inside the constructor.
     */
    public void setItems(ArrayList<KeyValueBean> optionList) {
        listAdapter.setItems(optionList);
    }

    public interface ItemSelectListener {
        void onItemSelected(KeyValueBean keyValueBean);
    }
}
