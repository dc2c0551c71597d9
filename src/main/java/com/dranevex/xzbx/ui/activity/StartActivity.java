/*
 * Runs the splash screen and routes the user onward from it. onCreate starts StatisticsService and
 * then chains four permission requests, each moving on whether granted or denied; only the last
 * one calls onReset. onReset arms a 5-second fallback jump, logs in again with stored credentials,
 * and for a returning user on an unchanged version checks for upgrades and loads an ad banner. A
 * banner that loads swaps the fallback for a visible countdown. enterApp sends the user to
 * MainActivity (carrying notification data or handling a URI deep link) or to GuideActivity, and
 * the handlers and click code coordinate through the autoJumpEnabled, countdownActive and
 * canEnterMain flags.
 */
package com.dranevex.xzbx.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.bean.TopBean;
import com.dranevex.xzbx.bean.TopBeanResponse;
import com.dranevex.xzbx.bean.VersionBean;
import com.dranevex.xzbx.bean.VersionResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.AppVersionRequest;
import com.dranevex.xzbx.net.api.LoginRequest;
import com.dranevex.xzbx.net.api.StartUpPageRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.service.StatisticsService;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 启动页面
 */

public class StartActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Opened in onCreate on the "config" file; "fiststa" and "appCode" are read from it to decide
     * whether the user is returning on the same version.
     */
    private SharedPreferences prefs;
    /**
     * Set from the banner response and read by onClick; it stays null when there is no banner, and
     * the ad click then does nothing.
     */
    private TopBean topBean;

    private ImageView adImage;
    private TextView skipText;

    /**
     * 广告图片加载成功后置为false，不再5秒后自动跳转
     */
    private boolean autoJumpEnabled = true;
    /**
     * Cleared by enterApp and by the ad click so that a countdown message already queued stops
     * without entering the app a second time.
     */
    private boolean countdownActive = true;
    /**
     * The countdown starts at 4: the first message turns it to 3 and shows "跳过3s", later ones show
     * 2 and then 1, and the message after that calls enterApp, about three seconds after the image
     * loads.
     */
    private int countdownSeconds = 4;

    /**
     * Cleared by checkVersion for a mandatory upgrade; only the ad image click in onClick checks
     * it.
     */
    private boolean canEnterMain = true;

    /**
     * Forwarded by enterApp so MainActivity can act on the notification that launched the app.
     */
    private boolean fromNotification; // 是否从通知跳转

    /**
     * Gets one message, 5000 ms after initAdView; it enters the app only if no banner image has
     * loaded by then, because onResourceReady clears autoJumpEnabled.
     */
    private Handler jumpHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(autoJumpEnabled) {
                enterApp();
            }
        };
    };

    /**
     * Each message reschedules the next one a second later while countdownActive holds, which
     * makes the skip label tick down.
     */
    private Handler countdownHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(countdownActive) {
                if(countdownSeconds > 1) {
                    countdownSeconds--;
                    skipText.setText("跳过" + countdownSeconds + "s");
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    enterApp();
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The extra key is spelled "isNotifction"; the sender must use the same spelling.
        fromNotification = getIntent().getBooleanExtra("isNotifction", false);
        prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
        startService(new Intent(StartActivity.this, StatisticsService.class));
        // Views, login and network calls all wait until the permission chain ends, because onReset
        // runs only from the last permission callback.
        requestPhonePermission();
    }

    /**
     * @Title: onReset
     * @Description: 初始化控件和参数
     */
    private void onReset() {
        // Must run first, because the banner and version callbacks touch adImage and skipText.
        initAdView();
        //自动登陆
        autoLogin();
        //非第一次使用且版本未升级时检查版本并加载启动页广告
        if(!prefs.getBoolean("fiststa", true) && ActivityUtils.getVersionCode(this) <= prefs.getInt("appCode", 0)){
            checkVersion();
            fetchTopBanner();
        }
    }

    private void initAdView() {
        adImage = (ImageView) findViewById(R.id.imageView2);
        skipText = (TextView) findViewById(R.id.text);
        skipText.setOnClickListener(this);

        // Fallback jump in case no banner shows, for example when the request fails or the user is
        // new.
        jumpHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * //自动登入方法实现
     */
    private void autoLogin() {
        // Login is attempted only when both the stored username and the password are non-empty.
        String mobile = UserInfoPrefs.getInstance(this).getUsername();
        String passWord = UserInfoPrefs.getInstance(this).getPassword();
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(passWord)) {
            registerAndLogin(mobile, passWord);
        }
    }

    private void fetchTopBanner(){
        StartUpPageRequest startUpPageRequest = new StartUpPageRequest(this);
        // The request is prepared with sendStartUp before execute sends it.
        startUpPageRequest.sendStartUp(this);
        startUpPageRequest.execute(new BaseApiCallback<TopBeanResponse>(this){

            @Override
            public void onLogicSuccess(TopBeanResponse response) {
                // Delegates to showBanner, which calls super.onLogicSuccess itself.
                showBanner(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void showBanner(TopBeanResponse response){
                super.onLogicSuccess(response);
                topBean = response.getData();
                // A null banner or an empty style leaves the default screen and the 5-second
                // fallback in place.
                if (topBean != null && !TextUtils.isEmpty(topBean.getStyle())){
                    ImageLoader.getInstance().loadForActivityWithOptions(StartActivity.this, topBean.getUrlpath(), adImage,
                            R.mipmap.start_cent, null, new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            // On load failure the ad stays unclickable and the skip label stays
                            // hidden; autoJumpEnabled is still true, so the 5-second jump still
                            // fires.
                            adImage.setOnClickListener(null);
                            skipText.setVisibility(View.GONE);
                            // Returning false lets Glide go on with its own handling of the
                            // failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Turns off the fallback jump, makes the ad clickable, shows the skip
                            // label and starts the countdown at once.
                            autoJumpEnabled = false;
                            adImage.setOnClickListener(StartActivity.this);
                            skipText.setVisibility(View.VISIBLE);
                            countdownHandler.sendEmptyMessage(0);
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    private void registerAndLogin(final String mobile, final String passWord) {
        LoginRequest mobileLoginRequest = new LoginRequest(this);
        // Sends only the stored mobile and password; the other arguments are passed empty or null.
        mobileLoginRequest.login(this, mobile, passWord, "", "", "", null);
        mobileLoginRequest.execute(new BaseApiCallback<DoRegistBeanResponse>(this) {

            @Override
            public void onLogicSuccess(DoRegistBeanResponse response) {
                saveLogin(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            // Saves the credentials that were sent, together with the login data the server
            // returned.
            public void saveLogin(final DoRegistBeanResponse response) {
                super.onLogicSuccess(response);
                LoginInfo loginInfo = response.getData();
                UserInfoPrefs.getInstance(StartActivity.this).saveLoginInfo(mobile, passWord, "", loginInfo);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    /**
     * @Title: requestPhonePermission
     * @Description: 请求phone
     */
    private void requestPhonePermission() {
        // Both callbacks continue to the next request, so denying a permission never halts
        // startup.
        AndPermission.with(this).permission(new String[]{Manifest.permission.READ_PHONE_STATE}).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                requestStoragePermission();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                requestStoragePermission();
            }
        }).start();
    }

    /**
     * @Title: requestStoragePermission
     * @Description: 请求存储器访问权限
     */
    private void requestStoragePermission() {
        AndPermission.with(this).permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                requestCoarseLocation();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                requestCoarseLocation();
            }
        }).start();
    }

    /**
     * @Title: requestCoarseLocation
     * @Description: 请求模糊定位权限
     */
    private void requestCoarseLocation() {
        AndPermission.with(this).permission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                requestFineLocation();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                requestFineLocation();
            }
        }).start();
    }

    /**
     * @Title: requestFineLocation
     * @Description: 请求精确定位权限
     */
    private void requestFineLocation() {
        // The last link of the chain; onReset runs whatever the answer.
        AndPermission.with(this).permission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                onReset();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                onReset();
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking on every resume, not only on first creation.
        PageTracker.trackPage(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView2:
                if(!canEnterMain) {
                    return;
                }
                // The ad click acts only when a banner exists and its style is not "0"; it opens
                // MainActivity, lets ActivityNavigator open the banner's target, stops the
                // countdown and closes the splash screen.
                if(topBean != null && !"0".equals(topBean.getStyle())) {
                    startActivity(new Intent(this, MainActivity.class));
                    if("0".equals(topBean.getStyle())){
                        return;
                    }
                    ActivityNavigator navigator = new ActivityNavigator(this);
                    navigator.handleTopBeanClick(topBean);
                    countdownActive = false;
                    finish();
                }
                break;
            case R.id.text:
                // The skip label bypasses the countdown and enters at once.
                enterApp();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so the splash screen can't be left while it routes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void enterApp(){
        // Cleared first so a queued countdown message can't call enterApp again.
        countdownActive = false;
        // Uses the same returning-user test as onReset; new or upgraded installs go to
        // GuideActivity.
        if(!prefs.getBoolean("fiststa", true) && ActivityUtils.getVersionCode(StartActivity.this) <= prefs.getInt("appCode", 0)){
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            if (fromNotification){//如果从通知启动app，则携带通知的数据
                // Passes the notification's MessageBean and flag on to MainActivity.
                intent.putExtra("messageBean", (MessageBean) getIntent().getSerializableExtra("messageBean"));
                intent.putExtra("isNotifction", fromNotification);
            }
            startActivity(intent);
            //处理H5的跳转
            if (!TextUtils.isEmpty(getIntent().getScheme())){
                if(!handleDeepLink()){
                    finish();
                }
            }else {
                finish();
            }
        }else {
            //引导界面
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * H5跳转到native页面
     */
    private boolean handleDeepLink(){
        // Logs an analytics event for every launch from a web link.
        MobclickAgent.onEvent(StartActivity.this, "Action_startAppFromH5");
        Uri uri = getIntent().getData();
        // The style query parameter picks the target screen; an unknown or missing style opens
        // nothing extra and returns false.
        String style = uri.getQueryParameter("style");
        if ("1".equals(style)){
            String code = uri.getQueryParameter("commidityCode");
            ActivityNavigator navigator = new ActivityNavigator(this);
            navigator.startProductNewTask(code);
        }else if ("2".equals(style)){
            String code = uri.getQueryParameter("commidityCode");
            String urlString = uri.getQueryParameter("H5Url");
            // A URL that ApiConfig.isOwnPage rejects is not opened; returning false makes enterApp
            // finish, with MainActivity already started.
            if (!ApiConfig.isOwnPage(urlString)) {
                return false;
            }
            ActivityNavigator navigator = new ActivityNavigator(this);
            navigator.startProductWebNewTask(urlString, code);
        }else if("3".equals(style)){
            // 未登录时先登录，登录返回后再处理跳转
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode()) || UserInfoPrefs.getInstance(this).isFlagSet()){
                Intent intent = new Intent(this, LoginNewActivity.class);
                intent.putExtra("code",1);
                // Request code 2000 is the one onActivityResult handles.
                startActivityForResult(intent, 2000);
                return true;
            }
            ActivityNavigator navigator = new ActivityNavigator(this);
            navigator.openSpeedLifting(true);
        }else if("4".equals(style)){
            String h5url = uri.getQueryParameter("H5Url");
            if (!ApiConfig.isOwnPage(h5url)) {
                return false;
            }
            Intent intent = new Intent(this, StaticWebActivity.class);
            // URLs matching ApiConfig.ZHINENG_URL get the extra "iszhiNeng" flag for
            // StaticWebActivity.
            if (UrlUtils.matchesApi(h5url, ApiConfig.ZHINENG_URL)){
                intent.putExtra("iszhiNeng", 1);
            }
            intent.putExtra("url", h5url);
            intent.putExtra("code",1);
            intent.putExtra("title","活动详情");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if("5".equals(style)){
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode()) || UserInfoPrefs.getInstance(this).isFlagSet()){
                Intent intent = new Intent(this, LoginNewActivity.class);
                intent.putExtra("code",1);
                startActivityForResult(intent, 2000);
                return true;
            }
            ActivityNavigator navigator = new ActivityNavigator(this);
            navigator.verifyAndContinue(0, null);
        }else if("6".equals(style)){
            Intent intentCustomer = new Intent(this, CustomerActivity.class);
            intentCustomer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentCustomer);
        }else if("7".equals(style)){
            Intent hongbaoActivity = new Intent(this, HongBaoActivity.class);
            hongbaoActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(hongbaoActivity);
        }else if("8".equals(style)){
            Intent tuijianActivity = new Intent(this, TuiJianActivity.class);
            tuijianActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(tuijianActivity);
        }else if("9".equals(style)){
            Intent vipCommandActivity = new Intent(this, VipCommandActivity.class);
            vipCommandActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(vipCommandActivity);
        }
        // Every branch that opens a target directly ends here, so enterApp finishes the splash
        // screen.
        return false;
    }

    private void checkVersion(){
        AppVersionRequest versionRequest = new AppVersionRequest(this);
        versionRequest.fetch(this);
        versionRequest.execute(new BaseApiCallback<VersionResponse>(this) {

            @Override
            public void onLogicSuccess(VersionResponse response) {
                checkUpgrade(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void checkUpgrade(VersionResponse response) {
                super.onLogicSuccess(response);
                VersionBean versionBean = response.getData();
                if(versionBean != null){
                    try {
                        // A version number that isn't numeric throws here and is caught below,
                        // which leaves entry allowed.
                        int vCode = Integer.parseInt(versionBean.getVersionNum());
                        if (ActivityUtils.getVersionCode(StartActivity.this) < vCode){
                            // Only a mandatory upgrade to a higher version code blocks the ad
                            // click; the countdown, skip label and fallback jump still call
                            // enterApp.
                            if (versionBean.getIsMandatoryUpgrade() == 1){
                                adImage.setOnClickListener(null);
                                canEnterMain = false;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with no data opens MainActivity; with data and request 2000 the deep link is
        // handled again now that the user is logged in, then the splash screen closes.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
            switch (requestCode) {
                case 2000:
                    handleDeepLink();
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            // A cancelled or failed login still brings the user into MainActivity.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
