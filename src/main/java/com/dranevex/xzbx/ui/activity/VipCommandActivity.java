/*
 * Shows the signed-in user's membership level page: a header image and colour scheme chosen by
 * level code, an animated experience progress bar, a cash reward button and a grid of membership
 * rights. onCreate binds the views, decides whether the cash row is visible from stored login
 * info, then starts two independent requests whose callbacks fill the rights grid and the level
 * section; their completion order is not fixed. The level response is kept in userLevelInfo, and
 * the click handlers read it later to build web page intents. The progress bar is animated by
 * progressHandler and progressRunnable posting to each other until the bar reaches progressTarget.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.MembershipRightsListBeanResponse;
import com.dranevex.xzbx.bean.UserLevelInfoBean;
import com.dranevex.xzbx.bean.UserLevelInfoBeanResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.UserLevelInfoApi;
import com.dranevex.xzbx.net.api.UserRightsApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MembershipRightsAdapter;
import com.dranevex.xzbx.utils.common.DateUtils3;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.GrideViewForScrollView;

import java.util.ArrayList;

public class VipCommandActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton, cashButton,titleBgImage;
    private TextView titleRightText,cashText;
    private TextView levelText,pointsText,upNumberText;
    private TextView levelNameText,validDateText,maxNumberText,minNumberText;
    private GrideViewForScrollView rightsGridView;
    private MembershipRightsAdapter rightsAdapter;
    private ProgressBar progressBar;
    /**
     * Whole-percent value (0 to 100 when experience does not exceed the level maximum) that the
     * progress animation climbs toward; written only by bindUserLevel.
     */
    private int progressTarget;
    private View progressLayout;
    /**
     * Null until the level request succeeds; the cash and level click handlers do nothing while it
     * is null.
     */
    private UserLevelInfoBean userLevelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_command);
        rightsAdapter = new MembershipRightsAdapter(this);
        // Views must be looked up before anything else here, because the visibility switch,
        // setAdapter and both request callbacks use the fields assigned in onReset.
        onReset();
        //原生判断-控制现金礼券是否显示
        if(UserInfoPrefs.getInstance(this).getLoginInfo() != null&&
                !"1".equals(UserInfoPrefs.getInstance(this).getLoginInfo().getPersonalCenterIsIcon())){
            // The cash row is hidden only when login info exists and its flag is not "1"; with no
            // stored login info, or with the flag "1", the row is shown.
            findViewById(R.id.activity_vip_command_cash_Ly).setVisibility(View.GONE);
        }else{
            findViewById(R.id.activity_vip_command_cash_Ly).setVisibility(View.VISIBLE);
        }
        rightsGridView.setAdapter(rightsAdapter);
        // Both requests run on their own; neither callback depends on the other's data.
        requestUserLevel();
        requestRights();

    }

    /**
     * 初始化控件
     */
    private void onReset() {
        // Assigns every view field and registers this activity as click listener for back, cash
        // button, level text and points text, which are the ids onClick switches on.
        levelText = (TextView) findViewById(R.id.activity_vip_command_level_content);
        titleBgImage = (ImageView) findViewById(R.id.activity_vip_command_title_bg);
        cashText  = (TextView) findViewById(R.id.vip_command_cash_tv);
        cashButton = (ImageView) findViewById(R.id.vip_command_cash_button_iv);
        progressLayout = findViewById(R.id.activity_vip_command_pb_ll);
        minNumberText = (TextView) findViewById(R.id.activity_vip_command_min_number);
        upNumberText = (TextView) findViewById(R.id.activity_vip_command_up_number);
        maxNumberText = (TextView) findViewById(R.id.activity_vip_command_max_number);
        rightsGridView = (GrideViewForScrollView) findViewById(R.id.vip_command_gridview);
        backButton = (ImageView) findViewById(R.id.title_back);
        pointsText = (TextView) findViewById(R.id.activity_vip_command_vip_number);
        levelNameText = (TextView) findViewById(R.id.activity_vip_command_vip_tv);
        validDateText = (TextView) findViewById(R.id.activity_vip_command_vip_date);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.activity_vip_command_vip_pro);
        backButton.setOnClickListener(this);
        cashButton.setOnClickListener(this);
        levelText.setOnClickListener(this);
        pointsText.setOnClickListener(this);

    }

    /**
     * Loads the membership rights list and hands it to the adapter that onCreate already attached
     * to the grid, so the grid refreshes from setItems.
     */
    private void requestRights() {
        UserRightsApi userRightsApi = new UserRightsApi(this);
        userRightsApi.setContext(this);
        userRightsApi.loadUserRights(new BaseApiCallback<MembershipRightsListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(MembershipRightsListBeanResponse response) {
                MembershipRightsListBeanResponse memberShipResponse = (MembershipRightsListBeanResponse) response;
                handleResponse(memberShipResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
            }

            // Calls the base success handling first, then passes the response data, cast to a raw
            // ArrayList, straight to the adapter.
            public void handleResponse(MembershipRightsListBeanResponse memberShipResponse) {
                super.onLogicSuccess(memberShipResponse);
                ArrayList rightsList = (ArrayList) memberShipResponse.getData();
                rightsAdapter.setItems(rightsList);
            }
        });
    }


    /**
     * Loads the user's level information; on success the data is cached in userLevelInfo and
     * rendered by bindUserLevel.
     */
    private void requestUserLevel() {
        UserLevelInfoApi userLevelInfoApi = new UserLevelInfoApi(this);
        userLevelInfoApi.setContext(this);
        userLevelInfoApi.loadUserLevelInfo(new BaseApiCallback<UserLevelInfoBeanResponse>(this) {
            @Override
            public void onLogicSuccess(UserLevelInfoBeanResponse basebBaseApiResponse) {
                UserLevelInfoBeanResponse userLevelInfoResponse = (UserLevelInfoBeanResponse) basebBaseApiResponse;
                handleResponse(userLevelInfoResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
            }

            // Runs the base success handling, stores the data for later clicks, then draws the
            // level section from it.
            public void handleResponse(UserLevelInfoBeanResponse userLevelInfoResponse){
                super.onLogicSuccess(userLevelInfoResponse);
                userLevelInfo = (UserLevelInfoBean) userLevelInfoResponse.getData();
                bindUserLevel();

            }
        });

    }
    //设置等级相关信息
    private void bindUserLevel() {
        // Does nothing when the response carried no data, leaving the progress layout in its
        // layout-file state.
        if(null!=userLevelInfo){
            ImageLoader.getInstance().load(getContext(),userLevelInfo.getIconNew(), titleBgImage,R.mipmap.vip_command_moren,
                    new com.bumptech.glide.load.resource.bitmap.FitCenter(getContext()));
            if("1".equals(userLevelInfo.getUserLevelCode())){//1普通--2白银3黄金4钻石
                pointsText.setTextColor(0xffc3cff9);
                levelNameText.setTextColor(0xddffffff);
                validDateText.setTextColor(0x99ffffff);
                minNumberText.setTextColor(0x99ffffff);
                maxNumberText.setTextColor(0x99ffffff);
                upNumberText.setTextColor(0x99ffffff);
                pointsText.setBackgroundResource(R.drawable.normal_vip_record_bg);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_vip_normal));
            }else if("2".equals(userLevelInfo.getUserLevelCode())){
                pointsText.setTextColor(0xfff6faff);
                levelNameText.setTextColor(0xff878d91);
                validDateText.setTextColor(0xff878d91);
                minNumberText.setTextColor(0xff878d91);
                maxNumberText.setTextColor(0xff878d91);
                upNumberText.setTextColor(0xff878d91);
                pointsText.setBackgroundResource(R.drawable.silver_vip_record_bg);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_vip_silver));
            }else if("3".equals(userLevelInfo.getUserLevelCode())){
                pointsText.setTextColor(0xfffde8a1);
                levelNameText.setTextColor(0xffd39429);
                validDateText.setTextColor(0xffd39429);
                minNumberText.setTextColor(0xffd39429);
                maxNumberText.setTextColor(0xffd39429);
                upNumberText.setTextColor(0xffd39429);
                pointsText.setBackgroundResource(R.drawable.gold_vip_record_bg);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_vip_gold));
            }else if("4".equals(userLevelInfo.getUserLevelCode())){
                pointsText.setTextColor(0xffe8d3ff);
                levelNameText.setTextColor(0xffe6d1ff);
                validDateText.setTextColor(0xffe6d1ff);
                minNumberText.setTextColor(0xffe6d1ff);
                maxNumberText.setTextColor(0xffe6d1ff);
                upNumberText.setTextColor(0xffe6d1ff);
                pointsText.setBackgroundResource(R.drawable.diamonds_vip_record_bg);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_vip_diamonds));
            }
            progressLayout.setVisibility(View.VISIBLE);
            // A maximum of zero or less would make the ratio meaningless, so that case pins the
            // target to 0 and the bar stays empty.
            if(userLevelInfo.getUserLevelMaxExperience()>0){
                // Example: experience 350 with a level maximum of 1000 gives 350 / 1000.0 * 100 =
                // 35.0, truncated to 35.
                progressTarget = (int)(userLevelInfo.getUserExperience()/(double)userLevelInfo.getUserLevelMaxExperience()*100);
                Message message = new Message();
                message.what = 0;
                // The first message carries what = 0, so the bar is reset to 0 and the animation
                // starts from there whenever the target is above 0.
                progressHandler .sendMessage(message);
            }else{
                progressTarget = 0;
                Message message = new Message();
                message.what = 0;
                progressHandler .sendMessage(message);
            }

            // Picks which of two images the cash button shows depending on whether getIsCanGet
            // returns "1".
            if("1".equals(userLevelInfo.getIsCanGet())){
                cashButton.setImageResource(R.mipmap.vipcommand_unhas_cash);
            }else{
                cashButton.setImageResource(R.mipmap.vipcommand_has_cash);
            }
            cashText.setText(userLevelInfo.getRewardAmount());
            upNumberText.setText(userLevelInfo.getText());
            maxNumberText.setText(""+userLevelInfo.getUserLevelMaxExperience());
            levelNameText.setText(userLevelInfo.getUserLevel());
            // A time of -1 is shown as the fixed text 不限 instead of being formatted as a date; the
            // same rule applies to the end time.
            String startTime = userLevelInfo.getUserLevelStartTime() ==-1?"不限":
                    DateUtils3.formatDate(userLevelInfo.getUserLevelStartTime());
            String endTime = userLevelInfo.getUserLevelEndTime() ==-1?"不限":
                    DateUtils3.formatDate(userLevelInfo.getUserLevelEndTime());
            validDateText.setText("有效期："+startTime+" - "+ endTime);
            pointsText.setText("积分 "+userLevelInfo.getUserExperience()+"");
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view ids registered in onReset.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.vip_command_cash_button_iv:
                // The web page URL comes from the loaded level data, so before it arrives the tap
                // is ignored.
                if (null != userLevelInfo) {
                    Intent intentCash = new Intent(getContext(), StaticWebActivity.class);
                    intentCash.putExtra("url", userLevelInfo.getGetRewardUrl());
                    intentCash.putExtra("code", 1);
                    startActivity(intentCash);
                }
                break;
            case R.id.activity_vip_command_level_content:
                if (null != userLevelInfo) {
                    Intent intentLevel = new Intent(getContext(), StaticWebActivity.class);
                    intentLevel.putExtra("url", userLevelInfo.getLevelUrl());
                    intentLevel.putExtra("code", 1);
                    startActivity(intentLevel);
                }
                break;
            case R.id.activity_vip_command_vip_number:
                // The points record page needs no level data, so it opens even before the level
                // request finishes.
                Intent intent = new Intent(getContext(), IntegralRecordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so its messages are
     * handled there and can touch the progress bar directly.
     */
    private Handler progressHandler = new Handler(){
        public void handleMessage(Message msg){
            // The message's what field carries the progress value to draw, not a message type.
            progressBar.setProgress(msg.what);
            // keep animating only until the target has been reached
            if (msg.what < progressTarget) {
                // Posting the runnable again after each draw is what keeps the animation going;
                // once a value at or above the target arrives, nothing more is posted.
                progressHandler.post(progressRunnable);
            }
        }
    };

    /**
     * Counter i lives in this single runnable instance and steps by 2 per run. Example with target
     * 7: messages carry 2, 4, 6, 8, and the handler stops after drawing 8, so an odd target ends
     * one above it.
     */
    private Runnable progressRunnable = new Runnable() {
        int i = 0;
        @Override
        public void run() {
            Message msg = Message.obtain();
            if(i<progressTarget)
                i += 2;
            msg.what = i;
            try {
                // Pauses for 1 ms on the thread running the runnable before sending the next step.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            progressHandler.sendMessage(msg);
            if(i>= progressTarget) {
                // Removes any queued copies of this runnable once the target is reached.
                progressHandler.removeCallbacks(progressRunnable);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page to PageTracker on each resume, including returns from the pages opened
        // in onClick.
        PageTracker.trackPage(this);
    }
}
