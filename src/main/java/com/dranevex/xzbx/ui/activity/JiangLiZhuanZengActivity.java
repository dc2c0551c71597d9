/*
 * Screen for passing a reward coupon to someone else, with two tabs in a ViewPager: a friend
 * fragment and a list fragment that receives rewardCode. The RadioGroup buttons and the pager
 * pages follow each other both ways, and an underline image one tab wide slides with the pager's
 * scroll offset. A choice reported through onTransferSelected, the TransferSelectListener
 * callback, sends a BrokerageRewardGiftRequest. On success the screen broadcasts the "jiangliresh"
 * action and closes.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.BrokerageRewardGiftRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.fragment.JiangLi_ZhuanZengFriendFragment;
import com.dranevex.xzbx.ui.fragment.JiangLi_ZhuanZengListFragment;
import com.dranevex.xzbx.ui.fragment.listener.TransferSelectListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

public class JiangLiZhuanZengActivity extends BaseActivity implements View.OnClickListener, TransferSelectListener {

    private ViewPager vp;
    private ArrayList<Fragment> fragments;
    private RadioGroup radioGroup; 
    private MyFragmentPagerAdapter pagerAdapter;
    private ImageView bottomLine;
    private int screenWidth;
    private String rewardCode;
    /**
     * Number of tabs, used for the underline's width and offset; it has to equal the two fragments
     * added in initPager.
     */
    private int page_num = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianglizhuanzeng);
        rewardCode = getIntent().getStringExtra("rewardCode");
        onReset();
    }

    private void onReset() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("转赠奖励券");
        bottomLine = (ImageView) findViewById(R.id.activity_jianglizhuanzeng_tab_line);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // 取下划线控件当前的布局参数
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        // 控件的宽强制设成屏幕的一半
        linearParams.width = screenWidth / page_num;
        // 使用ImageView的setLayoutParams方法将设置好的布局参数应用到ImageView
        bottomLine.setLayoutParams(linearParams);
        radioGroup = (RadioGroup) findViewById(R.id.activity_jianglizhuanzeng_radioGroup);
        // The listener is set before vp exists, but it only fires on a change. The first change
        // comes from setChecked below, after initPager has assigned vp.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.activity_jianglizhuanzeng_tab1:
                        vp.setCurrentItem(0);
                        break;
                    case R.id.activity_jianglizhuanzeng_tab2:
                        vp.setCurrentItem(1);
                        break;
                }
            }
        });
        initPager();
        RadioButton rb = (RadioButton) radioGroup.getChildAt(0);
        // Checking the first button fires the listener, which selects page 0 and marks the first
        // tab as current.
        rb.setChecked(true);
    }
    private void initPager() {
           /*
         * radioGroup根据viewPager的左右滑动调整状态
         */
        vp = (ViewPager) findViewById(R.id.activity_jianglizhuanzeng_viewpager);
        fragments = new ArrayList<>();
        // The friend fragment gets an empty bundle; only the list fragment receives rewardCode.
        JiangLi_ZhuanZengFriendFragment fragment = JiangLi_ZhuanZengFriendFragment.newInstance(new Bundle());
        Bundle bundle_list = new Bundle();
        bundle_list.putString("rewardCode",rewardCode);
        JiangLi_ZhuanZengListFragment fragment2 = JiangLi_ZhuanZengListFragment.newInstance(bundle_list);
        fragments.add(fragment);
        fragments.add(fragment2);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter); //设置界面
        vp.setCurrentItem(0);   //设置第一次进来显示项
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page positions map to RadioGroup children by index, so the order of the buttons
                // must match the order of the fragments.
                RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
                rb.setChecked(true);//底部radioButton跟着一起走
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // 取下划线控件当前的布局参数
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
                // 计算下划线的移动距离
                linearParams.leftMargin = (int) ((positionOffset + position) * screenWidth / page_num);
                // 把计算完毕的距离设置给底部下划线
                bottomLine.setLayoutParams(linearParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }


    /**
     * Exactly one of friendId and phoneNber is set, as chosen by onTransferSelected; the other is
     * passed as null.
     */
    private void submitTransfer(String rewardCode,String friendId,String phoneNber){
        BrokerageRewardGiftRequest request = new BrokerageRewardGiftRequest(getContext());
        request.send(JiangLiZhuanZengActivity.this, rewardCode, friendId, phoneNber);
        request.execute(new BaseApiCallback<StringResponse>(getContext()) {

            @Override
            public void onLogicFailure(String code, String errorMessage) {
                super.onLogicFailure(code, errorMessage);
                ToastUtils.show(JiangLiZhuanZengActivity.this, errorMessage);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The base activity's loading dialog stays up until onLogicFinish dismisses it.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onLogicSuccess(StringResponse response) {

                handleResponse(response);
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // Sends the "jiangliresh" action so any receiver registered for it can reload
                // before this screen closes.
                Intent intent = new Intent("jiangliresh");
                JiangLiZhuanZengActivity.this.sendBroadcast(intent);
                JiangLiZhuanZengActivity.this.finish();

            }
        });
    }

    /**
     * 处理选中好友操作返回的数据（转赠奖励）
     * @param friendIdOrPhone 选择的好友的code或者手机号
     * @param couponTransferType  转赠类型
     */
    @Override
    public void onTransferSelected(String friendIdOrPhone, int couponTransferType) {
        // Type 1 means the value is a phone number; any other type sends it as a friend id.
        if(couponTransferType==1)
            submitTransfer(rewardCode,null,friendIdOrPhone);
        else
            submitTransfer(rewardCode,friendIdOrPhone,null);
    }
}
