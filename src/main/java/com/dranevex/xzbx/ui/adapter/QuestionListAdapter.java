/*
 * Binds question rows in one of two display modes chosen at construction. Mode 0 shows the comment
 * title, a payment state badge with cancel and continue buttons, and a 35dp head; any other mode
 * shows the star comment with a rating bar and a 20dp head. Continue calls the go-to-pay API and
 * opens the cashier screen when the reply asks for it. Cancel asks for confirmation, sends the
 * cancel-comment request and drops the bean from items on success. Both requests share the base
 * class's loading dialog, which is shown on start and dismissed on finish.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.SubmitHeBaoQusterBean;
import com.dranevex.xzbx.bean.SubmitHeBaoQusterBeanResponse;
import com.dranevex.xzbx.bean.ZxbQaListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.CancelCommentRequest;
import com.dranevex.xzbx.net.api.QaGoToPayApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.CashierActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.ToastUtils;

public class QuestionListAdapter extends BaseListAdapter2<ZxbQaListBean> {

    /**
     * 0 selects the pay-state layout and every other value selects the rating layout; the value is
     * fixed for the adapter's life.
     */
    private int mode;
    public QuestionListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final ZxbQaListBean bean = items.get(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zxb_qa_list, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.head = (ImageView) convertView.findViewById(R.id.item_zxb_qa_list_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_zxb_qa_list_name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_zxb_qa_list_content);
            viewHolder.date = (TextView) convertView.findViewById(R.id.item_zxb_qa_list_date);
            viewHolder.cancelButton = (TextView) convertView.findViewById(R.id.item_zxb_qa_list_cancle);
            viewHolder.state = (TextView) convertView.findViewById(R.id.item_zxb_qa_list_state);
            viewHolder.continueButton = (TextView) convertView.findViewById(R.id.item_zxb_qa_list_continue);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_zxb_qa_list_rating_bar);
            convertView.setTag(viewHolder);
        }
        // The holder is created only for fresh views, so reading the tag here serves both new and
        // recycled views.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (mode == 0) {
            holder.ratingBar.setVisibility(View.GONE);
            holder.content.setText(bean.getCommentTitle());

            // An empty or null pay status and status "5" both hide all three controls; every other
            // status shows them, with the status name as the badge text.
            if(TextUtils.isEmpty(bean.getPayStatus())){
                holder.cancelButton.setVisibility(View.GONE);
                holder.continueButton.setVisibility(View.GONE);
                holder.state.setVisibility(View.GONE);
            }else if("5".equals(bean.getPayStatus())){
                holder.cancelButton.setVisibility(View.GONE);
                holder.continueButton.setVisibility(View.GONE);
                holder.state.setVisibility(View.GONE);
            }else{
                // Only "3" gets the red badge; "1" and every other code share the blue style.
                // Background and colour are both set each time, which clears a recycled row's old
                // style.
                if("1".equals(bean.getPayStatus())){
                    holder.state.setBackgroundResource(R.drawable.blue_f1f7fe_solid_500_radius_bg);
                    holder.state.setTextColor(0xFF51A6FF);
                }else if("3".equals(bean.getPayStatus())){
                    holder.state.setBackgroundResource(R.drawable.red_fff0ef_solid_500_radius_bg);
                    holder.state.setTextColor(0xFFFA3C28);
                }else{
                    holder.state.setBackgroundResource(R.drawable.blue_f1f7fe_solid_500_radius_bg);
                    holder.state.setTextColor(0xFF51A6FF);
                }
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.continueButton.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText(bean.getPayStatusName());
            }

            // The cast requires the head image's parent to be a LinearLayout in item_zxb_qa_list;
            // otherwise it throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.head.getLayoutParams();
            params.width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_35dp);
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_35dp);
            holder.head.setLayoutParams(params);
        }else{
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.content.setText(bean.getStarComment());
            holder.ratingBar.setRating(bean.getStars());
            // The rating layout never offers pay actions, so all three controls are hidden
            // whatever the pay status is.
            holder.cancelButton.setVisibility(View.GONE);
            holder.continueButton.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.head.getLayoutParams();
            params.width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
            holder.head.setLayoutParams(params);
        }

        ImageLoader.getInstance().load(context,bean.getHeadImg(), holder.head, R.mipmap.customer_dy_head_icon, new jp.wasabeef.glide.transformations.d(context));
        holder.name.setText(bean.getName());
        holder.date.setText(bean.getDataTime());

        // This is reassigned on every bind so the click acts on this row's bean; in rating mode
        // the buttons are hidden, so these handlers can only fire in mode 0.
        holder.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payQuestion(bean.getCommentId());
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // doFalse is empty, so dismissing the dialog leaves the row untouched; only doOk
                // starts the cancel request.
                new MessageDialog(getContext(), "是否删除此提问？", 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doFalse() {

                    }

                    @Override
                    public void doOk() {
                        cancelQuestion(bean);
                    }
                }).show();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mode 0 only rows with pay status "5" open on tap; in the other mode every row
                // does, subject to openDetail's URL check.
                if(mode == 0){
                    if("5".equals(bean.getPayStatus())){
                        openDetail(bean);
                    }
                }else{
                    openDetail(bean);
                }
            }
        });
        return convertView;
    }

    private void openDetail(ZxbQaListBean data) {
        // Nothing happens when the bean has no H5 URL, so a tap on such a row has no effect.
        if (data != null && !TextUtils.isEmpty(data.getH5Url())) {
            Intent intent = new Intent(context, StaticWebActivity.class);
            intent.putExtra("url", data.getH5Url());
            intent.putExtra("title", "详情");
            intent.putExtra("type", 1);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the cancel request for the comment id and wires a callback that shows the loading
     * dialog, shows a toast with the result and removes the row.
     */
    private void cancelQuestion(final ZxbQaListBean data){
        CancelCommentRequest request = new CancelCommentRequest(context);
        request.send(this, data.getCommentId());
        request.setCallback(new BaseApiCallback<StringResponse>(context) {

            @Override
            public void onLogicSuccess(StringResponse response) {
                onCancelSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progress.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                progress.dismissSafely();
            }

            // Keeps the base class's success handling, then removes data from items using equals
            // (the first matching element) and redraws.
            public void onCancelSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(context,"取消成功");
                items.remove(data);
                notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(String status, String msg) {
                // Shows the server message as a toast after the base failure handling.
                super.onLogicFailure(status, msg);
                ToastUtils.show(context,msg);
            }
        });
    }

    /**
     * Asks the server whether this comment needs payment; the cashier screen opens only when the
     * reply's data has go-to-pay set to "1".
     */
    private void payQuestion(final String commentId){
        QaGoToPayApi api = new QaGoToPayApi(context);
        api.requestQaGoToPay(this, commentId);
        api.execute(new BaseApiCallback<SubmitHeBaoQusterBeanResponse>(context) {

            @Override
            public void onLogicSuccess(SubmitHeBaoQusterBeanResponse response) {
                onPayResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progress.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                progress.dismissSafely();
            }

            public void onPayResponse(SubmitHeBaoQusterBeanResponse response) {
                super.onLogicSuccess(response);
                SubmitHeBaoQusterBean data = response.getData();
                // A null data object or any other goToPay value ends the flow with no screen
                // opened; only the loading dialog is dismissed.
                if (data != null && "1".equals(data.getGoToPay())) {
                    // The cashier screen receives the service, method, order code and product name
                    // exactly as the server sent them.
                    Intent intent = new Intent(context, CashierActivity.class);
                    intent.putExtra("businessService", data.getBusinessService());
                    intent.putExtra("businessMethod", data.getBusinessMethod());
                    intent.putExtra("orderCode", data.getOrderCode());
                    intent.putExtra("productName", data.getProductName());
                    context.startActivity(intent);
                }
            }

            @Override
            public void onLogicFailure(String status, String msg) {
                ToastUtils.show(context,msg);
            }
        });
    }

    private class ViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        TextView date;

        TextView cancelButton;
        TextView state;
        TextView continueButton;

        RatingBar ratingBar;
    }
}
