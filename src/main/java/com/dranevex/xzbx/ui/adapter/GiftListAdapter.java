/*
 * Draws gift and prize rows whose background, icons, status stamp and action button all depend on
 * prizeType and the gift's usage flags. The action button can do one of three things: open a
 * phone-number dialog to recharge a package, open a detail dialog when the gift has a password, or
 * launch NuclearClaimActivity. A recharge goes through exchangeGift, which validates the entered
 * phone, then submitExchange, which sends it through RechargeActivityApi; on success the phone
 * dialog is closed and the list is redrawn. The type field, set from outside, controls whether
 * recharging is offered and whether the "去使用" button is shown.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GiftListBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.RechargeActivityApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.NuclearClaimActivity;
import com.dranevex.xzbx.ui.uitools.GiftDialog;
import com.dranevex.xzbx.ui.uitools.PhoneInputDialog;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;

public class GiftListAdapter extends BaseListAdapter2<GiftListBean> {
    /**
     * Kept as a field so the network callback in submitExchange can dismiss the same dialog that
     * exchangeGift opened.
     */
    private PhoneInputDialog dialog;
    /**
     * Defaults to 0. In the shown code, 0 is the only value that lets exchangeGift open the phone
     * dialog, and 1 hides the action button on unused, unexpired prizeType "7" rows.
     */
    private int type;

    public GiftListAdapter(Activity context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        final GiftListBean gift = items.get(position);
        View view;
        if (contentView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gift, null);
            GiftViewHolder holder = new GiftViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.gift_iv);
            holder.rightIconView = (ImageView) view.findViewById(R.id.gift_right);
            holder.usedIconView = (ImageView) view.findViewById(R.id.gift_ll_used);
            holder.giftTitleView = (TextView) view.findViewById(R.id.gift_item_title);
            holder.actionButton = (TextView) view.findViewById(R.id.gift_item_bt);
            holder.fromView = (TextView) view.findViewById(R.id.gift_item_from);
            holder.dateView = (TextView) view.findViewById(R.id.gift_date);
            holder.backgroundView = view.findViewById(R.id.gift_bg);
            holder.closingDateView = (TextView) view.findViewById(R.id.gift_item_closing_date);
            view.setTag(holder);
        } else {
            view = contentView;
        }

        // Rows are recycled, so every prizeType branch below sets the background, both icons and
        // the visibility of the used stamp and the action button; otherwise a reused row would
        // keep the previous gift's look.
        final GiftViewHolder holder = (GiftViewHolder) view.getTag();
        holder.dateView.setText(gift.getGetTime());

        // Unknown or null prizeType values fall through to the final else, which draws the same
        // generic style as the non-"1" virtualType case of prizeType "3".
        if ("2".equals(gift.getPrizeType())) {
            holder.backgroundView.setBackgroundResource(R.mipmap.sw_bg);
            holder.iconView.setImageResource(R.mipmap.sw_left);
            holder.rightIconView.setImageResource(R.mipmap.sw_right);
            holder.usedIconView.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);

        } else if ("3".equals(gift.getPrizeType())) {
            // Within prizeType "3", virtualType "1" marks a rechargeable package; any other value
            // is treated as a code-style gift that may carry a password.
            if ("1".equals(gift.getVirtualType())) {
                holder.backgroundView.setBackgroundResource(R.mipmap.ll_bg);
                holder.iconView.setImageResource(R.mipmap.ll_left);
                holder.rightIconView.setImageResource(R.mipmap.ll_right);
                // rechargeType "1" means the package has already been recharged, so the used stamp
                // replaces the button; otherwise "我要充值" is shown.
                if ("1".equals(gift.getRechargeType())) {
                    holder.usedIconView.setVisibility(View.VISIBLE);
                    holder.usedIconView.setImageResource(R.mipmap.ll_used);
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.usedIconView.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("我要充值");
                }
                // Attached whether or not the button is visible; the tap reaches exchangeGift,
                // which does nothing unless type is 0.
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exchangeGift(gift);
                    }
                });
            } else {
                holder.backgroundView.setBackgroundResource(R.mipmap.qt_bg);
                holder.iconView.setImageResource(R.mipmap.qt_left);
                holder.rightIconView.setImageResource(R.mipmap.sw_right);
                holder.usedIconView.setVisibility(View.GONE);
                // Only gifts with a non-empty password get a visible "查看详情" button, which opens
                // GiftDialog for that gift.
                if (!TextUtils.isEmpty(gift.getPassword())) {
                    holder.actionButton.setText("查看详情");
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   showDetail(gift);
                                                               }
                                                           }
                    );

                } else {
                    holder.actionButton.setVisibility(View.GONE);
                }
            }

        } else if ("5".equals(gift.getPrizeType())) {
            holder.backgroundView.setBackgroundResource(R.mipmap.patch_card_bg);
            holder.iconView.setImageResource(R.mipmap.patch_card_left);
            holder.rightIconView.setImageResource(R.mipmap.sw_right);
            holder.actionButton.setVisibility(View.GONE);
            // Used takes priority over overdue: isUsed "2" shows the used stamp even if isOverdue
            // is also "1", and the overdue stamp appears only for unused gifts.
            if ("2".equals(gift.getIsUsed())) {
                holder.usedIconView.setVisibility(View.VISIBLE);
                holder.usedIconView.setImageResource(R.mipmap.ll_used);
            } else {
                if ("1".equals(gift.getIsOverdue())) {
                    holder.usedIconView.setVisibility(View.VISIBLE);
                    holder.usedIconView.setImageResource(R.mipmap.ll_over_time);
                } else {
                    holder.usedIconView.setVisibility(View.GONE);
                }
            }

        } else if ("6".equals(gift.getPrizeType())) {
            holder.backgroundView.setBackgroundResource(R.mipmap.vip_bg);
            holder.iconView.setImageResource(R.mipmap.vip_left);
            holder.rightIconView.setImageResource(R.mipmap.vip_right);
            holder.usedIconView.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);
        }  else if ("7".equals(gift.getPrizeType())) {
            holder.backgroundView.setBackgroundResource(R.mipmap.qt_bg);
            holder.iconView.setImageResource(R.mipmap.qt_left);
            holder.rightIconView.setImageResource(R.mipmap.sw_right);
            // Follows the same used-before-overdue order as prizeType "5", but an unused,
            // unexpired gift also gets a "去使用" button unless type is 1.
            if ("2".equals(gift.getIsUsed())) {
                holder.actionButton.setVisibility(View.GONE);
                holder.usedIconView.setVisibility(View.VISIBLE);
                holder.usedIconView.setImageResource(R.mipmap.ll_used);
            } else if ("1".equals(gift.getIsOverdue())) {
                holder.actionButton.setVisibility(View.GONE);
                holder.usedIconView.setVisibility(View.VISIBLE);
                holder.usedIconView.setImageResource(R.mipmap.ll_over_time);
            } else {
                holder.usedIconView.setVisibility(View.GONE);
                if (type == 1){
                    holder.actionButton.setVisibility(View.GONE);
                }else{
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("去使用");
                }
            }
            // Attached even when the button is hidden; a tap launches NuclearClaimActivity without
            // passing any gift data.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           context.startActivity(new Intent(context, NuclearClaimActivity.class));
                                                       }
                                                   }
            );

        } else {
            // Same layout as the passworded-gift case under prizeType "3", so unknown prize types
            // still get a usable row.
            holder.backgroundView.setBackgroundResource(R.mipmap.qt_bg);
            holder.iconView.setImageResource(R.mipmap.qt_left);
            holder.rightIconView.setImageResource(R.mipmap.sw_right);
            holder.usedIconView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(gift.getPassword())) {
                holder.actionButton.setText("查看详情");
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               showDetail(gift);
                                                           }
                                                       }
                );

            } else {
                holder.actionButton.setVisibility(View.GONE);
            }
        }

        // An empty string is set explicitly so a recycled row does not keep the previous gift's
        // title.
        if (!TextUtils.isEmpty(gift.getPrizeName())) {
            holder.giftTitleView.setText(gift.getPrizeName());
        } else {
            holder.giftTitleView.setText("");
        }

        if (!TextUtils.isEmpty(gift.getActivityName())) {
            // The "来自：" prefix is always shown, even without an activity name.
            holder.fromView.setText("来自：" + gift.getActivityName());
        } else {
            holder.fromView.setText("来自：");
        }

        // The deadline line is shown only when a closing date exists; it is hidden otherwise so
        // recycled rows lose an old date.
        if (!TextUtils.isEmpty(gift.getClosingDate())) {
            holder.closingDateView.setVisibility(View.VISIBLE);
            holder.closingDateView.setText("使用截止日期：" + gift.getClosingDate());
        } else {
            holder.closingDateView.setVisibility(View.GONE);
        }
        return view;

    }

    private void showDetail(GiftListBean bean) {
        new GiftDialog(getContext(), bean).show();
    }

    private void exchangeGift(final GiftListBean gift) {
        // For any type other than 0 the tap is ignored, so no dialog appears and no request is
        // sent.
        if (type == 0) {
            dialog = new PhoneInputDialog(getContext());
            dialog.setListener(new PhoneInputDialog.OnPhoneConfirmListener() {
                @Override
                public void onConfirm() {
                    // checkPhone returns "OK" for a valid number and otherwise a message, which is
                    // shown as a toast while the dialog stays open for another try.
                    String result = ValidationUtils.checkPhone(dialog.getInputPhone());
                    if ("OK".equals(result)) {
                        submitExchange(dialog.getInputPhone(), gift.getPackageSize(), gift.getOrderNo());

                    } else {
                        ToastUtils.show(getContext(), result);
                    }
                }
            });
            dialog.show();
        }
    }

    private void submitExchange(String phone, String packageSize, String orderNo) {
        RechargeActivityApi rechargeApi = new RechargeActivityApi(getContext());
        rechargeApi.submitRecharge(this, phone, packageSize, orderNo);
        // The callback's progress indicator is shown when the request starts and dismissed when it
        // finishes, around both success and failure.
        rechargeApi.execute(new BaseApiCallback<StringResponse>(getContext()) {
            @Override
            public void onLogicSuccess(StringResponse apiResponse) {
                handleResponse(apiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progress.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                progress.dismiss();
            }

            /*处理响应*/
            public void handleResponse(StringResponse response) {
                // This is called from onLogicSuccess but is not an override itself, so it calls
                // super.onLogicSuccess directly to keep the base success handling. It then closes
                // the phone dialog through the shared field and redraws the list, without changing
                // any item data.
                super.onLogicSuccess(response);
                dialog.dismissIfShowing();
                notifyDataSetChanged();

            }

            @Override
            public void onLogicFailure(String statusCode, String msg) {
                super.onLogicFailure(statusCode, msg);
                // On failure the phone dialog stays open and the server message is shown, so the
                // user can correct the number and confirm again.
                ToastUtils.show(getContext(), msg);
            }
        });
    }

    private class GiftViewHolder {
        TextView giftTitleView;
        TextView fromView;
        TextView dateView;
        TextView actionButton;
        TextView closingDateView;
        View backgroundView;
        ImageView iconView;
        ImageView rightIconView;
        ImageView usedIconView;
    }

}
