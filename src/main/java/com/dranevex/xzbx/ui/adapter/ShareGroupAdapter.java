/*
 * Lists share groups, each with a title and a grid of tags, and routes tag taps either to a web
 * page or to a listener. getView reuses the row's GroupViewHolder, sets the group name, then gives
 * the grid a new TagChildAdapter filled with that group's tag list and a click handler that reads
 * the same list. A tag with an H5 url opens StaticWebActivity; one without passes its tag code to
 * the OnTagClickListener, if one is set.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareOtherGroupListBean;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.view.GrideViewForScrollView;

public class ShareGroupAdapter extends BaseListAdapter2<ShareOtherGroupListBean> {

    private OnTagClickListener tagClickListener;

    public ShareGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;

        final ShareOtherGroupListBean group = items.get(i);
        // Only a missing view is inflated and given a holder; in both cases the holder is then
        // read back from the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_other_list, null);
            holder = new GroupViewHolder();

            holder.groupName = (TextView) view.findViewById(R.id.item_share_other_list_title);
            holder.tagGrid = (GrideViewForScrollView) view.findViewById(R.id.item_share_other_list_gride_view);

            view.setTag(holder);
        }
        holder = (GroupViewHolder) view.getTag();
        holder.groupName.setText(group.getGroupName());

        // A new child adapter is made on every bind, so the grid shows the current group's tags
        // even when the row view was last used for another group.
        final TagChildAdapter tagAdapter = new TagChildAdapter(context);
        holder.tagGrid.setAdapter(tagAdapter);
        tagAdapter.setItems(group.getTagList());
        holder.tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes the same tag list handed to the child adapter, so
                // position i is the tag drawn in cell i.
                ShareTypeTagListBean tag = (ShareTypeTagListBean) group.getTagList().get(i);
                if (TextUtils.isEmpty(tag.getH5Url())) {
                    // With no listener set, a tag without an H5 url does nothing when tapped.
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tag.getTagCode());
                    }
                } else {
                    Intent intent = new Intent(getContext(), StaticWebActivity.class);
                    intent.putExtra("url", tag.getH5Url());
                    // The web screen gets the tag's url, a code extra of 1 and the fixed title
                    // "详情".
                    intent.putExtra("code", 1);
                    intent.putExtra("title", "详情");
                    getContext().startActivity(intent);
                }
            }
        });
        return view;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(String tagCode);
    }

    private class GroupViewHolder {
        TextView groupName;
        GrideViewForScrollView tagGrid;
    }
}
