/*
 * Renders a list of insurance orders and runs the per-order actions behind each row's buttons. The
 * int mode chosen at construction splits the adapter in two. In mode 1, rows are a single-choice
 * picker whose choice is kept in refereeCode and reported through OnOrderSelectListener. In any
 * other mode, each row shows cancel, supplement, renew, reward and trust buttons driven by string
 * flags on its InsBean. Button handlers either start an activity or send a request, and each
 * request callback shows and hides a progress indicator. On success the callback edits the bean or
 * the items list and calls notifyDataSetChanged so getView redraws the rows.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.InsBean;
import com.dranevex.xzbx.bean.JiangLiBean;
import com.dranevex.xzbx.bean.JiangLiBeanResponse;
import com.dranevex.xzbx.bean.OrderTruestResultBean;
import com.dranevex.xzbx.bean.OrderTruestResultBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.BrokerageRewardListRequest;
import com.dranevex.xzbx.net.api.CancelOrderRequest;
import com.dranevex.xzbx.net.api.OrderTrustRequest;
import com.dranevex.xzbx.net.api.UseBrokerageRewardRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.JiangLi_Bind_SuccessActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.PayWebActivity;
import com.dranevex.xzbx.ui.activity.RenewInsuranceActivity;
import com.dranevex.xzbx.ui.uitools.CustomBanbenDialog;
import com.dranevex.xzbx.ui.uitools.RewardVoucherDialog;
import com.dranevex.xzbx.ui.uitools.TwoLevelMessageDialog;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderListAdapter extends BaseListAdapter2<InsBean> {

    /**
     * Receives the order picked in mode 1; selectOrder calls it only after the adapter has already
     * been told to redraw.
     */
    public interface OnOrderSelectListener {
        void onOrderSelected(InsBean bean);
    }


    /**
     * A value of 1 switches to picker behaviour: check icon shown, action buttons hidden, and a
     * row tap selects. Any other value shows the action buttons and makes a row tap open the order
     * page.
     */
    private int mode;
    /**
     * Holds the refereeCode of the currently picked order, or null before any pick. getView
     * compares it with each row to choose the checked icon, so only one code is selected at a
     * time, though every row carrying that code is drawn checked.
     */
    private String refereeCode;
    private OnOrderSelectListener listener;

    /**
     * May be left unset; selectOrder checks for null before calling it.
     */
    public void setListener(OnOrderSelectListener listener) {
        this.listener = listener;
    }

    public OrderListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Records the pick before redrawing so that getView checks the new row and unchecks the old
     * one, then notifies the listener if one is set. Example: picking order B after A sets
     * refereeCode to B's code, and on redraw A's row compares unequal and gets dingdan_uncheck.
     */
    public void selectOrder(InsBean bean) {
        refereeCode = bean.getRefereeCode();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onOrderSelected(bean);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused: the holder is built only when convertView is null. Each field this
        // method touches is set again on every call, in both branches of each test, so a recycled
        // row does not keep values from the order it showed before.
        final InsBean bean = items.get(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dingdan, null);
            OrderViewHolder viewHolder = new OrderViewHolder();
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.item_dingdan_check);
            viewHolder.companyIcon = (ImageView) convertView.findViewById(R.id.item_dingdan_companyIcon);
            viewHolder.insTypeIcon = (ImageView) convertView.findViewById(R.id.item_dingdan_insTypeIv);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.item_dingdan_type_ic);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_dingdan_name);
            viewHolder.insPriceView = (TextView) convertView.findViewById(R.id.item_dingdan_insPriceTv);
            viewHolder.orderPriceView = (TextView) convertView.findViewById(R.id.item_dingdan_dingDanPriceTv);
            viewHolder.payPriceView = (TextView) convertView.findViewById(R.id.item_dingdan_zhiFuPriceTv);
            viewHolder.cancelView = (TextView) convertView.findViewById(R.id.item_dingdan_cancleTv);
            viewHolder.copiesView = (TextView) convertView.findViewById(R.id.item_dingdan_insCopyesTv);
            viewHolder.insureNameView = (TextView) convertView.findViewById(R.id.item_dingdan_insInsureNameTv);
            viewHolder.recognizedNameView = (TextView) convertView.findViewById(R.id.item_dingdan_insRecogNameTv);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_dingdan_orderedtimeTv);
            viewHolder.refereeCodeView = (TextView) convertView.findViewById(R.id.item_dingdan_refereeCodeTv);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.item_dingdan_stateTv);
            viewHolder.supplementView = (TextView) convertView.findViewById(R.id.item_dingdan_ziliaoTv);
            viewHolder.renewView = (TextView) convertView.findViewById(R.id.item_dingdan_xubaoTv);
            viewHolder.rewardView = (TextView) convertView.findViewById(R.id.item_dingdan_bindJiangLiTv);
            viewHolder.policyView = (TextView) convertView.findViewById(R.id.item_dingdan_add_policy);

            convertView.setTag(viewHolder);
        }
        final OrderViewHolder viewHolder = (OrderViewHolder) convertView.getTag();

        ImageLoader.getInstance().load(context, bean.getLogoUrl(), viewHolder.companyIcon, R.mipmap.erro_tip_bg, null);
        viewHolder.nameView.setText(bean.getInsName());
        viewHolder.refereeCodeView.setText("订单号 ：" + bean.getRefereeCode());
        viewHolder.orderPriceView.setText("订单金额 ：￥" + bean.getInsPrice());
        viewHolder.payPriceView.setText("支付金额 ：￥" + bean.getPrice());
        viewHolder.copiesView.setText("份数 ：" + bean.getInsCopyes());
        // An empty or null name still writes the bare label, so a recycled row never keeps the
        // previous order's name.
        if(TextUtils.isEmpty(bean.getInsInsureName()))
            viewHolder.insureNameView.setText("投保人 ：");
        else
            viewHolder.insureNameView.setText("投保人 ：" + bean.getInsInsureName());
        if(TextUtils.isEmpty(bean.getInsRecogName()))
            viewHolder.recognizedNameView.setText("被保人 ：");
        else
            viewHolder.recognizedNameView.setText("被保人 ：" + bean.getInsRecogName());
        // getOrderedtime must be a decimal long. Long.parseLong throws NumberFormatException for
        // null or any other text, which fails the whole getView call.
        viewHolder.timeView.setText("时间 ：" + DateUtils2.formatDate(Long.parseLong(bean.getOrderedtime()), "yyyy/MM/dd HH:mm"));
        // Any orderType other than "1", including null, gets the dingdan_wangxiao icon; the icon
        // is visible either way.
        if ("1".equals(bean.getOrderType())) {
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.mipmap.dingdan_yuyue);
        } else {
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.typeIcon.setImageResource(R.mipmap.dingdan_wangxiao);
        }
        // Only states "7", "8" and "9" get their own colours (#51a6ff, #fa3c28, #999999). States
        // "-1" through "6", "10" and any unlisted value all get #ffa800. getState must not be
        // null, since equals is called on it.
        if (bean.getState().equals("-1")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        } else if (bean.getState().equals("1")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        } else if (bean.getState().equals("2")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        } else if (bean.getState().equals("3")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        } else if (bean.getState().equals("4")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        } else if (bean.getState().equals("5")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        } else if (bean.getState().equals("6")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        } else if (bean.getState().equals("7")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#51a6ff"));
        } else if (bean.getState().equals("8")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#fa3c28"));
        } else if (bean.getState().equals("9")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#999999"));
        } else if (bean.getState().equals("10")) {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        } else {
            viewHolder.stateView.setTextColor(Color.parseColor("#ffa800"));
        }

        // Cleared rather than skipped when the title is empty, so a recycled row loses the old
        // status text.
        if (!TextUtils.isEmpty(bean.getStateTitle())) {
            viewHolder.stateView.setText(bean.getStateTitle());
        } else {
            viewHolder.stateView.setText("");
        }

        // In picker mode every action button is hidden and only the status text remains.
        if (mode == 1) {
            viewHolder.policyView.setVisibility(View.GONE);
            viewHolder.cancelView.setVisibility(View.GONE);
            viewHolder.supplementView.setVisibility(View.GONE);
            viewHolder.renewView.setVisibility(View.GONE);
            viewHolder.rewardView.setVisibility(View.GONE);
            viewHolder.stateView.setVisibility(View.VISIBLE);
        } else {
            // Each button's visibility follows one string flag on the bean: isCancel "1",
            // isAttachmentSubmitComplete "0", isRenewal "1", isCanReward "1". Null or any other
            // value hides the button.
            if ("1".equals(bean.getIsCancel())) {
                viewHolder.cancelView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cancelView.setVisibility(View.GONE);
            }

            if ("0".equals(bean.getIsAttachmentSubmitComplete())) {
                viewHolder.supplementView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.supplementView.setVisibility(View.GONE);
            }

            if ("1".equals(bean.getIsRenewal())) {
                viewHolder.renewView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.renewView.setVisibility(View.GONE);
            }

            if ("1".equals(bean.getIsCanReward())) {
                viewHolder.rewardView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rewardView.setVisibility(View.GONE);
            }

            // The status text is hidden exactly when the supplement or renew button is showing, so
            // in this mode neither of those buttons appears beside it.
            if ("0".equals(bean.getIsAttachmentSubmitComplete()) ||
                    "1".equals(bean.getIsRenewal())) {
                viewHolder.stateView.setVisibility(View.GONE);
            } else {
                viewHolder.stateView.setVisibility(View.VISIBLE);
            }

            // The trust button is shown only when trustable is "1" and is labelled with
            // trustStatusTitle. Status "-1" or "0000" draws it greyed, and the click handler below
            // tests the same two values to ignore taps, so style and behaviour change together
            // only if both tests are edited.
            if ("1".equals(bean.getTrustable())) {
                viewHolder.policyView.setVisibility(View.VISIBLE);
                viewHolder.policyView.setText(bean.getTrustStatusTitle());

                if ("-1".equals(bean.getTrustStatus()) || "0000".equals(bean.getTrustStatus())) {
                    //不可点击
                    viewHolder.policyView.setBackgroundResource(R.drawable.policy_button_unclick_bg);
                    viewHolder.policyView.setTextColor(0xff999999);
                } else {
                    viewHolder.policyView.setBackgroundResource(R.drawable.quxiao_bg);
                    viewHolder.policyView.setTextColor(0xff51a6ff);
                }

            } else {
                viewHolder.policyView.setVisibility(View.GONE);
            }
        }


        // Listeners are replaced on every bind so they capture this call's bean and position; a
        // listener left from an earlier bind of a recycled view would act on a different order.
        // They are also set on buttons hidden with GONE in mode 1, which cannot receive taps.
        viewHolder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for confirmation; the request itself is sent from confirmCancel's
                // dialog.
                confirmCancel(position, bean.getRefereeCode());
            }
        });

        viewHolder.supplementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When UserInfoPrefs reports its flag set, this handler, the renew and reward
                // handlers and the row tap all start LoginNewActivity with code 1 and skip their
                // own action.
                if (UserInfoPrefs.getInstance(context).isFlagSet()) {
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    context.startActivity(intent);
                } else {
                    // Opens the order's attachmentSubmitUrl in PayWebActivity, with share extras
                    // built from the commodity name and image.
                    Intent intent = new Intent(context, PayWebActivity.class);
                    intent.putExtra("title", "补充资料");
                    intent.putExtra("shareImg", bean.getImgUrl());
                    intent.putExtra("shareContent", bean.getCommodityName());
                    intent.putExtra("shareTitle", "您购买的" + bean.getCommodityName() + "的订单已生成，点击继续完成个人资料的提交");
                    intent.putExtra("url", bean.getAttachmentSubmitUrl());
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.renewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoPrefs.getInstance(context).isFlagSet()) {
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    context.startActivity(intent);
                } else {
                    // Passes the whole InsBean as oldBean, so InsBean must be Serializable or
                    // Parcelable for this putExtra overload to accept it.
                    Intent intent = new Intent(context, RenewInsuranceActivity.class);
                    intent.putExtra("originalOrderCode", bean.getRefereeCode());
                    intent.putExtra("oldBean", bean);
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoPrefs.getInstance(context).isFlagSet()) {
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    context.startActivity(intent);
                } else {
                    // Fetches the usable vouchers first; choosing and binding one happen later in
                    // showRewardDialog and bindReward.
                    loadRewardList(bean);
                }
            }
        });

        viewHolder.policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the greyed-out test from getView: taps on status "-1" or "0000" do
                // nothing, and any other status queries the server again.
                if (!"-1".equals(bean.getTrustStatus()) && !"0000".equals(bean.getTrustStatus())) {
                    queryTrustStatus(bean);
                }
            }
        });

        // The check icon appears only in mode 1. A row is checked when refereeCode is non-empty
        // and equals the row's code, so before the first pick every row is unchecked.
        if (mode == 1) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(refereeCode) && refereeCode.equals(bean.getRefereeCode())) {
                viewHolder.checkIcon.setImageResource(R.mipmap.dingdan_check);
            } else {
                viewHolder.checkIcon.setImageResource(R.mipmap.dingdan_uncheck);
            }
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoPrefs.getInstance(context).isFlagSet()) {
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    context.startActivity(intent);
                } else {
                    // In mode 1 a row tap selects the order instead of navigating.
                    if (mode == 1) {
                        selectOrder(bean);
                    } else {
                        Intent intent = new Intent(context, PayWebActivity.class);
                        // getH5url must not be null. A URL containing "detailNoPay" opens with the
                        // title 支付; any other opens with 订单详情.
                        if (bean.getH5url().contains("detailNoPay")) {
                            intent.putExtra("title", "支付");
                        } else {
                            intent.putExtra("title", "订单详情");
                        }
                        intent.putExtra("shareImg", bean.getImgUrl());
                        intent.putExtra("code", 1);
                        intent.putExtra("shareContent", bean.getCommodityName());
                        intent.putExtra("shareTitle", "您的保险计划已生成，快来支付吧");
                        intent.putExtra("url", bean.getH5url());
                        context.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Lists the order's vouchers. Picking one opens a confirmation that quotes the expected
     * reward, and only its positive button sends the binding through bindReward; the negative
     * button does nothing.
     */
    private void showRewardDialog(ArrayList<JiangLiBean> data, final InsBean order) {
        RewardVoucherDialog dialog = new RewardVoucherDialog(context, data);
        dialog.setCallback(new RewardVoucherDialog.RewardVoucherCallback() {
            @Override
            public void onSelect(final JiangLiBean bean) {
                String amoumts = "0";
                // Reward type "1" is a rate applied to the order's pay price; any other type is
                // quoted as the fixed amount unchanged. Example: price "7" and rate 0.375 give
                // 2.625, which stays 2.625 when truncated to three places and then rounds up to
                // 2.63. Truncating first drops residue past the third decimal, so a product such
                // as 2.62000001 shows as 2.62, not 2.63. Double.parseDouble throws if the price is
                // null or not numeric.
                if ("1".equals(bean.getRewardType())) {
                    double res = Double.parseDouble(order.getPrice()) * bean.getRewardAmount();
                    amoumts = new BigDecimal(res).setScale(3, BigDecimal.ROUND_DOWN).setScale(2, BigDecimal.ROUND_CEILING).toString();
                } else {
                    amoumts = bean.getRewardAmount() + "";
                }

                TwoLevelMessageDialog tDialog = new TwoLevelMessageDialog(context, 0, new TwoLevelMessageDialog.ButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        bindReward(bean.getRewardCode(), order);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                tDialog.setLevelTexts("使用奖励券", "您确定将奖励券与订单绑定，预计获得" + amoumts + "元奖励收入");
                tDialog.setPositiveText("继续");
                tDialog.setNegativeText("取消");
                tDialog.show();
            }
        });
        dialog.reset();
        dialog.show();
    }


    /**
     * Re-reads the trust status of one order and writes the new status and title into the same
     * InsBean, so the redraw changes only that row's button. A response with null data leaves the
     * bean as it was.
     */
    private void queryTrustStatus(final InsBean bean) {
        final OrderTrustRequest request = new OrderTrustRequest(context);
        request.trustOrder(this, bean.getRefereeCode());
        // As in the other request methods here, onLogicSuccess hands off to a handler that first
        // runs BaseApiCallback's own onLogicSuccess. onLogicStart and onLogicFinish wrap the call
        // with the callback's progress indicator.
        request.execute(new BaseApiCallback<OrderTruestResultBeanResponse>(context) {
            @Override
            public void onLogicSuccess(OrderTruestResultBeanResponse response) {
                OrderTruestResultBeanResponse r = (OrderTruestResultBeanResponse) response;
                handleTrustResult(r);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progress.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                progress.hideLoading();
            }

            public void handleTrustResult(OrderTruestResultBeanResponse response) {
                super.onLogicSuccess(response);
                OrderTruestResultBean data = response.getData();
                if (data != null) {
                    bean.setTrustStatus(data.getTrustStatus());
                    bean.setTrustStatusTitle(data.getTrustStatusTitle());
                    notifyDataSetChanged();
                }
            }

            // Unlike cancelOrder's callback, this override does not call super.onLogicFailure; it
            // only shows the server message.
            @Override
            public void onLogicFailure(String eCode, String eMessage) {
                ToastUtils.showToast(context, eMessage);
            }
        });
    }


    /**
     * Binds the voucher code to the order. On success isCanReward is set to "0" locally, so the
     * redraw hides this row's reward button without reloading the list, and then
     * JiangLi_Bind_SuccessActivity is started.
     */
    private void bindReward(String code, final InsBean order) {
        UseBrokerageRewardRequest brokerageRewardRequest = new UseBrokerageRewardRequest(context);
        brokerageRewardRequest.send(this, code, order.getRefereeCode());
        brokerageRewardRequest.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                StringResponse data = (StringResponse) response;
                handleRewardBound(data);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progress.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                progress.hideLoading();
            }

            public void handleRewardBound(StringResponse response) {
                super.onLogicSuccess(response);
                order.setIsCanReward("0");
                notifyDataSetChanged();
                context.startActivity(new Intent(context, JiangLi_Bind_SuccessActivity.class));
            }

            @Override
            public void onLogicFailure(String eCode, String eMessage) {
                ToastUtils.showToast(context, eMessage);
            }
        });
    }

    /**
     * Requests the vouchers usable with this order. A null or empty list shows a toast instead of
     * the dialog. The cast requires getData to return an ArrayList at runtime.
     */
    private void loadRewardList(final InsBean order) {
        final BrokerageRewardListRequest request = new BrokerageRewardListRequest(context);
        request.requestByOrderCode(this, order.getRefereeCode());
        request.execute(new BaseApiCallback<JiangLiBeanResponse>(context) {
            @Override
            public void onLogicSuccess(JiangLiBeanResponse response) {
                JiangLiBeanResponse r = (JiangLiBeanResponse) response;
                handleRewardList(r);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progress.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                progress.hideLoading();
            }

            public void handleRewardList(JiangLiBeanResponse response) {
                super.onLogicSuccess(response);

                if (response.getData() != null && response.getData().size() > 0) {
                    showRewardDialog((ArrayList<JiangLiBean>) response.getData(), order);
                } else {
                    ToastUtils.showToast(context, "没有可用的奖励券");
                }

            }

            @Override
            public void onLogicFailure(String eCode, String eMessage) {
                ToastUtils.showToast(context, eMessage);
            }
        });
    }

    /**
     * Sends the cancel request. On success, the row at position (captured when the row was bound)
     * is removed from items and the list redrawn. On failure this callback, unlike the others
     * here, first runs BaseApiCallback's own onLogicFailure and then shows the message.
     */
    private void cancelOrder(final int position, String code) {

        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(context);
        cancelOrderRequest.cancelOrder(this, code);
        cancelOrderRequest.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                StringResponse r = (StringResponse) response;
                handleCancelled(r);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progress.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                progress.hideLoading();
            }

            public void handleCancelled(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.showToast(context, "取消成功");
                items.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(String eCode, String eMessage) {
                super.onLogicFailure(eCode, eMessage);
                ToastUtils.showToast(context, eMessage);
            }
        });
    }

    /**
     * Asks for confirmation before cancelling. The button labelled 取消 is registered as the
     * positive button and only dismisses. The one labelled 确定 is registered as the negative button
     * and is the only path to cancelOrder.
     */
    private void confirmCancel(final int position, final String code) {
        CustomBanbenDialog.Builder builder = new CustomBanbenDialog.Builder(getContext());
        builder.setMessage("是否取消该订单？");
        builder.setIconResource(0);
        builder.setTitle("提示");
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        cancelOrder(position, code);
                    }
                });

        builder.create().show();
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row; stored on the row
     * view as its tag.
     */
    private class OrderViewHolder {
        ImageView checkIcon;
        ImageView companyIcon;
        ImageView typeIcon;
        ImageView insTypeIcon;
        TextView nameView;
        TextView insPriceView;
        TextView orderPriceView;
        TextView payPriceView;
        TextView copiesView;
        TextView insureNameView;
        TextView recognizedNameView;
        TextView timeView;
        TextView stateView;
        TextView refereeCodeView;
        TextView cancelView;
        TextView supplementView;
        TextView renewView;
        TextView rewardView;
        TextView policyView;
    }
}
