/*
 * Renders proposal records: each row shows the insured customer's name, gender, age and city, a
 * horizontal strip of proposal items rebuilt on every bind, and a link that opens the proposal's
 * web page. getView reuses the recycled row and its holder, fills the four customer texts,
 * rebuilds the strip from the proposal info list, then sets click listeners bound to this row's
 * bean. The link's listener passes the formatted URL, a title built from the customer name, the
 * proposal code and any share fields to StaticWebActivity.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ProspectusListBean;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.utils.common.UrlUtils;

public class ProspectusAdapter extends BaseListAdapter2<ProspectusListBean>{
    public ProspectusAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below capture the record for this position, not whatever
        // the recycled view showed before.
        final ProspectusListBean bean = items.get(position);
        View view = convertView;
        if (view == null) {
            // Inflated with no parent, so layout_* attributes on the row layout's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_prospectus, null);
            ProspectusViewHolder holder = new ProspectusViewHolder();
            holder.urlTv = (TextView) view.findViewById(R.id.item_prospectus_prospectusH5UrlTv);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_prospectus_ly);
            holder.nameTv = (TextView) view.findViewById(R.id.item_prospectus_nameTv);
            holder.sexTv = (TextView) view.findViewById(R.id.item_prospectus_sexTv);
            holder.ageTv = (TextView) view.findViewById(R.id.item_prospectus_ageTv);
            holder.lineView = view.findViewById(R.id.item_prospectus_line);
            holder.addressTv = (TextView) view.findViewById(R.id.item_prospectus_addressTv);
            view.setTag(holder);
        }
        ProspectusViewHolder holder = (ProspectusViewHolder) view.getTag();
        // With no insure info, these four texts are cleared so a reused view shows nothing from
        // before.
        if (bean.getInsure_info() != null) {
            holder.nameTv.setText(bean.getInsure_info().getCustomer_name());
            holder.sexTv.setText(bean.getInsure_info().getCustomer_gender());
            holder.ageTv.setText(bean.getInsure_info().getCustomer_age());
            holder.addressTv.setText(bean.getInsure_info().getCustomer_city());
        } else {
            holder.nameTv.setText("");
            holder.sexTv.setText("");
            holder.ageTv.setText("");
            holder.addressTv.setText("");
        }
        // A null or empty proposal list hides the strip and shows the divider; otherwise the strip
        // is shown and the divider hidden.
        if (bean.getProposalInfo() != null && bean.getProposalInfo().size() > 0) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            // A recycled row still holds the items added for its previous record, so they are
            // removed first; without this, entries would pile up on each bind.
            holder.itemLayout.removeAllViews();
            for (int i = 0; i < bean.getProposalInfo().size(); i++) {
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_prospectus_pro, null);
                TextView nameTv = (TextView) view2.findViewById(R.id.item_prospectus__pro_nameTv);
                TextView textTv = (TextView) view2.findViewById(R.id.item_prospectus__pro_textTv);
                ImageView iconIv = (ImageView) view2.findViewById(R.id.item_prospectus_pro_Iv);
                nameTv.setText(bean.getProposalInfo().get(i).getItem_name());
                // Each item is shown as text or as an icon depending on its item id: is_read
                // becomes a coloured 未读 or 已读 label, desire_flag picks one of four icons, and any
                // other id shows its item_default value as plain text.
                if ("is_read".equals(bean.getProposalInfo().get(i).getItem_id())) {
                    textTv.setVisibility(View.VISIBLE);
                    iconIv.setVisibility(View.GONE);
                    // Only the exact string "0" gives the 未读 label; any other value, null
                    // included, gives 已读.
                    if ("0".equals(bean.getProposalInfo().get(i).getItem_default())) {
                        textTv.setTextColor(0xFFFF9900);
                        textTv.setText("未读");
                    } else {
                        textTv.setTextColor(0xFF3A3A3A);
                        textTv.setText("已读");
                    }
                } else if ("desire_flag".equals(bean.getProposalInfo().get(i).getItem_id())) {
                    textTv.setVisibility(View.GONE);
                    iconIv.setVisibility(View.VISIBLE);
                    // Values "3", "2" and "1" select the matching icon; anything else, null
                    // included, falls back to yiyuan_0.
                    if ("3".equals(bean.getProposalInfo().get(i).getItem_default())) {
                        iconIv.setImageResource(R.mipmap.yiyuan_3);
                    } else if ("2".equals(bean.getProposalInfo().get(i).getItem_default())) {
                        iconIv.setImageResource(R.mipmap.yiyuan_2);
                    } else if ("1".equals(bean.getProposalInfo().get(i).getItem_default())) {
                        iconIv.setImageResource(R.mipmap.yiyuan_1);
                    } else {
                        iconIv.setImageResource(R.mipmap.yiyuan_0);
                    }
                } else {
                    textTv.setVisibility(View.VISIBLE);
                    iconIv.setVisibility(View.GONE);
                    textTv.setText(bean.getProposalInfo().get(i).getItem_default());
                }

                // Items at index 0 and 3 get layout weight 5 and the rest weight 6, so in a strip
                // of five items the weights total 5+6+6+5+6 = 28 and items 0 and 3 each take 5/28
                // of the width.
                if (i == 0 || 3 == i) {
                    LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
                    view2.setLayoutParams(layoutParamsTemp);
                } else {
                    LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 6);
                    view2.setLayoutParams(layoutParamsTemp);
                }
                // The strip's own params are reset to full width and wrapped height and its
                // orientation set to horizontal, so the weighted children line up in one row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.itemLayout.setLayoutParams(layoutParams);
                holder.itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                holder.itemLayout.addView(view2);
            }
        } else {
            // INVISIBLE rather than GONE keeps the strip's space in the row even when there are no
            // items.
            holder.itemLayout.setVisibility(View.INVISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.urlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlUtils.formatUrl(bean.getProspectusH5Url());
                // The title falls back to just the 的计划书 suffix when there is no insure info, and
                // the four share extras are added only when share info exists.
                Intent intent = new Intent(context, StaticWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", (bean.getInsure_info() != null ? bean.getInsure_info().getCustomer_name() : "") + "的计划书");
                intent.putExtra("proposalCode", bean.getProposal_code());
                intent.putExtra("code", 111);
                if (bean.getShareInfo() != null) {
                    intent.putExtra("shareTitle", bean.getShareInfo().getShareTitle());
                    intent.putExtra("shareImg", bean.getShareInfo().getSharePic());
                    intent.putExtra("shareContent", bean.getShareInfo().getShareContent());
                    intent.putExtra("shareUrl", bean.getShareInfo().getShareUrl());
                }
                context.startActivity(intent);
            }
        });

        // Swallows clicks on the row itself
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    private class ProspectusViewHolder {
        TextView urlTv;
        LinearLayout itemLayout;
        TextView nameTv;
        TextView sexTv;
        TextView ageTv;
        View lineView;
        TextView addressTv;
    }
}
