/*
 * Renders one WeChat customer entry from a WeChatCustomerListBean: nickname, avatar, formatted
 * creation time and an icon chosen by action type. initViews inflates item_weixin_customer, looks
 * up the four child views and then calls bindData. The constructor that takes a bean fills the
 * views at once; the attribute constructors leave them empty until setImageUrls supplies a bean
 * and binds again.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.WeChatCustomerListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.utils.common.DateUtils2;

/**
 * 微信客户；
 */
public class WeiXinCustomerView extends LinearLayout{
    private TextView nicknameText,timeText;
    private ImageView avatarImage,actionIcon;

    private WeChatCustomerListBean customerBean;
    /**
     * Kept because bindData also runs after construction and needs a context for image loading.
     */
    private Context context;

    public WeiXinCustomerView(Context context, WeChatCustomerListBean customerBean) {
        super(context);
        this.context = context;
        this.customerBean = customerBean;
        initViews();
    }

    public WeiXinCustomerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public WeiXinCustomerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * 动态加载WeiXinCustomerView代码
     */
    private void initViews(){
        inflate(context, R.layout.item_weixin_customer,this);
        nicknameText = (TextView)findViewById(R.id.tv);
        timeText = (TextView)findViewById(R.id.tv2);
        avatarImage = (ImageView)findViewById(R.id.iv1);
        actionIcon = (ImageView)findViewById(R.id.iv2);
        // When the view is built from a layout, customerBean is still null here and bindData
        // returns at once.
        bindData(context);
    }

    /**
     * 绑定数据
     */
    private void bindData(Context context){
        // 从布局创建时尚无数据，等待setImageUrls
        if (customerBean == null) {
            return;
        }
        nicknameText.setText(customerBean.getWechatNickname());
        ImageLoader.getInstance().load(context, customerBean.getWechatHeadimgurl(),avatarImage,R.mipmap.person_icon,null);
        // The creation date is formatted with the pattern MM-dd HH:mm, that is month, day, hour
        // and minute, without a year.
        timeText.setText(DateUtils2.formatDate(customerBean.getCreateDate(),"MM-dd HH:mm"));
        //智能险;
        if("2".equals(customerBean.getActionType())||"3".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.zhineng_tip_icon);
            //小程序；
        } else if("4".equals(customerBean.getActionType())||"5".equals(customerBean.getActionType())||"8".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
            //产品;
        }else if("6".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.chanpin_tip_icon);
            //计划;
        }else if("7".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.jihua_tip_icon);
            //小程序;
        }else if("9".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
            //活动;
        }else if("10".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.huodong_tip_icon);
            //分享;
        }else if("11".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.share_tip_icon);
            //智能险;
        }else if("12".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.zhinengxuanxian_tip_icon);
            //产品;
        }else if("13".equals(customerBean.getActionType())){
            actionIcon.setImageResource(R.mipmap.chanpin_tip_icon);
        }else {
            // Any action type not listed above gets xiaochengxu_tip_icon.
            actionIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
        }
    }


    public void setImageUrls(WeChatCustomerListBean customerBean) {
        // Replaces the bean and binds again; the same views are reused, so text and icons are
        // overwritten rather than recreated.
        this.customerBean = customerBean;
        bindData(context);
    }
}
