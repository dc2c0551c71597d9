/*
 * Lets the user pick interest tags from a 12-column grid and confirm them once at least minTags
 * are selected. Callers must supply the full tag list through initTagList or setAllTags before any
 * button is tapped, since onClick reads tagAdapter. setTags should come after that, because
 * initTagList builds a fresh adapter without applying the stored selection. The type chosen at
 * construction switches between a two-button layout with an add-tag row (type 0) and a one-button
 * layout that shows yinxiangText. Confirming passes the selected tags and a request code to
 * OnTagsConfirmListener, then closes the dialog.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.adapter.HobbyAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

public class HobbyDialog extends BaseDialog implements View.OnClickListener{

    private TextView yinxiangText;
    private TextView tishiText;
    private TextView jihuashuText;
    private ArrayList<String> tags = new ArrayList<>();
    private RecyclerView tagRecycler;
    private com.dranevex.xzbx.ui.adapter.HobbyAdapter tagAdapter;
    private TextView positiveButton;
    private TextView negativeButton;
    private View addTagLayout;
    private View twoButtonLayout;
    private View oneButtonLayout;
    /**
     * maxTags is handed to HobbyAdapter at creation; minTags is the smallest selection that either
     * confirm path accepts.
     */
    private int maxTags = 8;
    private int minTags = 4;
    private int type;
    protected LoadingDialog observer;
    private OnTagsConfirmListener listener;

    public interface OnTagsConfirmListener {
        /**
         * requestCode is 0 when confirmed through the positive button and 1 when confirmed through
         * jihuashuText.
         */
        public void onTagsConfirm(ArrayList<String> tags, int requestCode);
    }
    public HobbyDialog(Context context, int type) {
        super(context);
        this.type = type;
        this.observer = new LoadingDialog(context, new Handler());
    }

    /**
     * Replaces the stored list and, if the adapter exists, marks these tags as selected; before
     * initTagList the call only stores them.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
        if (tagAdapter != null)
            tagAdapter.setSelectedItems(tags);
    }

    @Override
    public void initViews() {
        this.yinxiangText = (TextView) mContentView.findViewById(R.id.hobby_tv_yinxiang);
        this.jihuashuText = (TextView) mContentView.findViewById(R.id.hobby_tv_jihuashu);
        this.tishiText = (TextView) mContentView.findViewById(R.id.hobby_tv_tishi);
        this.positiveButton = (TextView) mContentView.findViewById(R.id.dialog_positive);
        this.negativeButton = (TextView) mContentView.findViewById(R.id.dialog_negtive);
        this.addTagLayout = mContentView.findViewById(R.id.hobby_ll_add_tag);
        this.oneButtonLayout = mContentView.findViewById(R.id.hobby_ll_one_button);
        this.twoButtonLayout = mContentView.findViewById(R.id.hobby_ll_two_button);
        this.tagRecycler = (RecyclerView) mContentView.findViewById(R.id.hobby_recycleview);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        jihuashuText.setOnClickListener(this);
        // Applies the constructor's type now that the views are found; setType dereferences them,
        // so it cannot be called before initViews.
        setType(type);
    }
    public void setType(int type) {
        this.type = type;
        // Any type other than 0 takes the else branch, e.g. 1 shows yinxiangText and the
        // single-button row.
        if (this.type == 0) {
            yinxiangText.setVisibility(View.GONE);
            oneButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
            addTagLayout.setVisibility(View.VISIBLE);
        } else {
            yinxiangText.setVisibility(View.VISIBLE);
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
            addTagLayout.setVisibility(View.GONE);
        }
    }

    public void initTagList(ArrayList<String> tags) {
        // Each call replaces the layout manager and adapter, so any selection made on an earlier
        // adapter is dropped.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,12,
                GridLayoutManager.VERTICAL,false);
        tagAdapter = new HobbyAdapter(mContext,0,maxTags);
        tagAdapter.setItems(tags);
        tagRecycler.setLayoutManager(layoutManager);
        tagRecycler.setAdapter(tagAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hobby;
    }

    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive:
                // A null selection or one smaller than minTags shows a toast and keeps the dialog
                // open; e.g. 3 selected with minTags 4 is rejected.
                if (tagAdapter.getSelectedItems() == null || tagAdapter.getSelectedItems().size() < minTags) {
                    ToastUtils.show(mContext,"请至少选择" + minTags +"个标签");
                } else {
                    if (listener != null) {
                        listener.onTagsConfirm(tagAdapter.getSelectedItems(),0);
                    }
                    dismissIfShowing();
                }
                break;
            case R.id.dialog_negtive:
                dismissIfShowing();
                break;
            case R.id.hobby_tv_jihuashu:
                // Same check as the positive button; only the request code passed on differs.
                if (tagAdapter.getSelectedItems() == null || tagAdapter.getSelectedItems().size() < minTags) {
                    ToastUtils.show(mContext,"请至少选择" + minTags +"个标签");
                } else {
                    if (listener != null) {
                        listener.onTagsConfirm(tagAdapter.getSelectedItems(),1);
                    }
                    dismissIfShowing();
                }
                break;
        }
    }

    public void setListener(OnTagsConfirmListener listener) {
        this.listener = listener;
    }

    /** The names the prospectus screen uses for initTagList, setTags and setListener. */
    public void setAllTags(ArrayList<String> tags) {
        initTagList(tags);
    }

    public void setSelectedTags(ArrayList<String> tags) {
        setTags(tags);
    }

    public void setOnTagsConfirmListener(OnTagsConfirmListener listener) {
        setListener(listener);
    }
}
