/*
 * Runs the app's main screen: a four-tab bar hosting the home, customer, learning and self
 * fragments, plus the startup work done once in onCreate. onCreate reads launch flags from
 * "config", registers two broadcast receivers, reports device info and position, refreshes the
 * Baidu token when needed and builds the tabs. The server popups run in a fixed order:
 * checkVersion either shows VersionUpdateDialog or calls showPopupIfNeeded. showPopupIfNeeded then
 * runs loadWindowTop, which calls showPackageDialog. That method downloads the image on a worker
 * thread and passes it through messageHandler to PackageDialogActivity. The fields code, loginCode
 * and currentFragment are shared across lifecycle callbacks, and onNewIntent resets code and
 * loginCode on every new intent.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.finalteam.okhttpfinal.persistentcookiejar.cache.SetCookieCache;

import com.bumptech.glide.Glide;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.BaiduTokenPrefs;
import com.dranevex.xzbx.account.CustomerPrefs;
import com.dranevex.xzbx.account.LocationPrefs;
import com.dranevex.xzbx.account.PopupPrefs;
import com.dranevex.xzbx.account.SearchPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.BaiDuTokenBean;
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.TopBean;
import com.dranevex.xzbx.bean.TopBeanResponse;
import com.dranevex.xzbx.bean.VersionBean;
import com.dranevex.xzbx.bean.VersionResponse;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.net.api.AddUserDeviceRequest;
import com.dranevex.xzbx.net.api.AppVersionRequest;
import com.dranevex.xzbx.net.api.BaiduTokenRequest;
import com.dranevex.xzbx.net.api.DynamicExistDotApi;
import com.dranevex.xzbx.net.api.NewUserTopRequest;
import com.dranevex.xzbx.net.api.SavePositionRequest;
import com.dranevex.xzbx.net.api.WindowTopRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.receiver.FinishActivityReceiver;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.fragment.CustomerFragment;
import com.dranevex.xzbx.ui.fragment.DiscoverFragment;
import com.dranevex.xzbx.ui.fragment.HomeFragment;
import com.dranevex.xzbx.ui.fragment.SelfFragment;
import com.dranevex.xzbx.ui.fragment.callback.HomeCallback;
import com.dranevex.xzbx.ui.uitools.MainNavigateTabBar;
import com.dranevex.xzbx.ui.uitools.MessageClickHandler;
import com.dranevex.xzbx.ui.uitools.VersionUpdateDialog;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.DateUtils3;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Date;

/**
 * Fragments reach the tab bar through the HomeCallback methods, and tab clicks come back through
 * onTabSelected.
 */
public class MainActivity extends BaseActivity implements HomeCallback, MainNavigateTabBar.TabSelectListener {
    public MainNavigateTabBar mainTabBar;

    /**
     * Fragment of the selected tab. It is set in onCreate and on each tab selection, and
     * onActivityResult forwards every result to it, so it must not be null once results can
     * arrive.
     */
    private Fragment currentFragment;

    private MainActionReceiver mainActionReceiver;

    /**
     * Unread message count, last computed by refreshMessageTip.
     */
    private int unreadCount;

    private MessageDbHelper dbHelper;

    /**
     * Local version code, compared in checkVersion with the server's versionNum parsed as an int.
     */
    private int appCode;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always shows the toast.
     */
    private long lastBackPressTime = 0;

    private SharedPreferences.Editor loginEditor;

    private SharedPreferences loginPrefs;

    /**
     * Holds one key, "activity": onResume writes "main" and onPause writes an empty string.
     */
    private SharedPreferences activityPrefs;

    private SharedPreferences settingsPrefs;

    private FinishActivityReceiver finishReceiver;

    private long oldTime;

    /**
     * Taken once in onCreate. It is the "now" for the token expiry check and is also saved as the
     * fetch time of any new token.
     */
    private long tokenTime;

    private long expiresIn;

    private String pendingText = "";

    private VersionBean pendingVersion;

    /**
     * Routing code from the launching intent. onNewIntent maps 1 to tab 0, 2 to tab 3, 3 to tab 2
     * with a bundle, and any other value to a restart of this activity.
     */
    private int code = 0;

    private long pendingTime;

    /**
     * When 1, checkNewUserTop runs and the daily window popup is skipped after the version check.
     */
    private int loginCode;

    /**
     * Set only when the "fiststa" flag was still true, meaning this is the first run after it was
     * cleared or never written.
     */
    private boolean firstLaunch = false;

    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // The whole "login" file is cleared and then login=true is written. Together with onResume
        // this marks the app as running, and onKeyDown writes false when the user exits with two
        // back presses.
        loginPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        loginEditor = loginPrefs.edit();
        loginEditor.clear();
        loginEditor.putBoolean("login", true);
        loginEditor.commit();
        activityPrefs = getSharedPreferences("activity", Context.MODE_PRIVATE);
        SharedPreferences settings = getSharedPreferences("config", MODE_PRIVATE);
        // On a first launch, checkVersion is reached in this branch only through the tip's click
        // listener. On later launches it runs at once when no tip is shown.
        if (settings.getBoolean("fiststa", true)) {
            firstLaunch = true;
            if (settings.getBoolean("homeFist", true)&&!TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
            	//第一次进入有tips，检查更新在tip之后
                findViewById(R.id.home_tishi).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.home_tishi).setVisibility(View.GONE);
            }
        } else {
            if (settings.getBoolean("homeFist", true)&&!TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
            	//有tips，检查更新在tip之后
                findViewById(R.id.home_tishi).setVisibility(View.VISIBLE);
            } else {
            	//没有tips，直接检查更新
                findViewById(R.id.home_tishi).setVisibility(View.GONE);
                checkVersion();
            }

        }
        // Tapping the tip hides it and then starts the version check, so the update dialog and
        // popups always come after the tip.
        findViewById(R.id.home_tishi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.home_tishi).setVisibility(View.GONE);
                checkVersion();
            }
        });
        // The flags are written after they are read above. Every later launch therefore takes the
        // non-first branch without a tip.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("fiststa", false);
        editor.putBoolean("homeFist", false);
        editor.putBoolean("exit", true);
        // 获取当前的版本号
        appCode = ActivityUtils.getAppCode(this);
        editor.putInt("appCode", appCode);
        editor.commit();
        dbHelper = new MessageDbHelper(this);
        // A missing extra falls back to 0, which is neither a route code nor loginCode 1.
        code = getIntent().getIntExtra("code", 0);
        loginCode = getIntent().getIntExtra("loginCode", 0);
        fromNotification = getIntent().getBooleanExtra("isNotifction", false);

        // Both receivers registered here are unregistered in onDestroy. Adding a receiver without
        // a matching unregister would leak it.
        mainActionReceiver = new MainActionReceiver();
        IntentFilter mainFilter = new IntentFilter();
        mainFilter.addAction("main");
        registerReceiver(mainActionReceiver, mainFilter);

        finishReceiver = new FinishActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("exit");
        registerReceiver(finishReceiver, intentFilter);
        appCode = ActivityUtils.getAppCode(this);

        // The stored token time and lifetime come from BaiduTokenPrefs. oldTime == 0 means no
        // token was ever saved, so a fetch is forced without asking DateUtils3.
        oldTime = BaiduTokenPrefs.getInstance(this).getOldTime();
        expiresIn = BaiduTokenPrefs.getInstance(MainActivity.this).getExpiresIn();
        tokenTime = System.currentTimeMillis();
        reportDeviceInfo();
        // The position is reported only when userCode is non-empty.
        if (!TextUtils.isEmpty(userCode))
            reportPosition();
        if (oldTime == 0 || DateUtils3.isExpired(oldTime, tokenTime, expiresIn)) {
            fetchBaiduToken();
        }
        mainTabBar = (MainNavigateTabBar) findViewById(R.id.mainTabBar);
        // The tab state saved in onSaveInstanceState is restored before the tabs are added.
        mainTabBar.restoreState(savedInstanceState);
        mainTabBar.setTabSelectListener(this);
        // The order of the addTab calls fixes the tab indices 0 to 3 that onTabSelected,
        // onNewIntent and checkHomeTip (index 1) rely on.
        mainTabBar.addTab(HomeFragment.class,
                new MainNavigateTabBar.TabItem(R.mipmap.maintab_home_nor, R.mipmap.maintab_home_sel, "首页", null));
        mainTabBar.addTab(CustomerFragment.class, new MainNavigateTabBar.TabItem(R.mipmap.maintab_intelligent_nor,
                R.mipmap.maintab_intelligent_sel, "客户", null));
        mainTabBar.addTab(DiscoverFragment.class,
                new MainNavigateTabBar.TabItem(R.mipmap.maintab_find_nor, R.mipmap.maintab_find_sel, "学习", null));
        mainTabBar.addTab(SelfFragment.class,
                new MainNavigateTabBar.TabItem(R.mipmap.maintab_self_nor, R.mipmap.maintab_self_sel, "我的", null));
        currentFragment = mainTabBar.getFragment(mainTabBar.getSelectedTabHold().position);
        PushAgent.getInstance(this).getRegistrationId();
        // Push is enabled on every create, and both result callbacks are left empty. exitApp is
        // the only place that disables it.
        PushAgent.getInstance(this).enable(new IUmengCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errCode, String errDesc) {

            }
        });
        
        // The new-user popup runs only on a non-first launch that was opened with loginCode 1.
        if(!firstLaunch && loginCode==1)
        	checkNewUserTop();
        if(!TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode()))
        checkHomeTip();
        // When launched from a notification, the MessageBean in the intent is handled at once.
        if(fromNotification){
        	openMessageFromIntent();
        }
    }

    /**
     * Reads the "messageBean" extra from getIntent(). Because onNewIntent calls setIntent, this is
     * always the latest intent. Nothing happens when the extra is missing.
     */
    private void openMessageFromIntent() {
    	MessageClickHandler messageClickHandler = new MessageClickHandler(this);
		Intent intent = getIntent();
		MessageBean bean = (MessageBean) intent.getSerializableExtra("messageBean");
		if(bean!=null)
		messageClickHandler.handleMessageClick(bean, 2);
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mainTabBar.saveState(outState);
        CustomerPrefs.getInstance(this).clearCustomerCode();
    }


    @Override
    public void onTabSelected(MainNavigateTabBar.TabSelectEvent event) {
        currentFragment = mainTabBar.getFragment(event.position);
        switch (event.tabIndex) {
            case 0: {
                // 切换到新Fragment隐藏该tab提示
                event.view.setVisibility(View.GONE);
                trackTabClick("首页");
            }
            break;
            case 1: {
                // 切换到新Fragment隐藏该tab提示
                event.view.setVisibility(View.GONE);
                trackTabClick("客户");
            }
            break;


            case 2: {
                // 发现统计PV
                MobclickAgent.onEvent(this, "Page_discovery");
                trackTabClick("学习");
            }
            break;
            case 3: {
                // 切换到新Fragment隐藏该tab提示
                event.view.setVisibility(View.GONE);
                // 我的统计PV
                MobclickAgent.onEvent(this, "Page_mine");
                trackTabClick("我的");
            }
            break;
        }
    }

    /**
     * The event's page name is the simple class name "MainActivity", and the tab label is passed
     * as the target.
     */
    private void trackTabClick(String tabName) {
        EventTracker.trackEvent(this, this.getClass().getSimpleName(), "click", tabName, "tab");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
            case 2001:
				openMessageFromIntent();
				break;

			default:
				break;
			}
        }
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("main----onNewIntent");
        setIntent(intent);
        code = intent.getIntExtra("code", 0);
        loginCode = getIntent().getIntExtra("loginCode", 0);
        if (code == 1) {
            mainTabBar.switchTab(0, null);
            if(loginCode==1)
            	checkNewUserTop();
        } else if (code == 2) {
            mainTabBar.switchTab(3, null);
        } else if (code == 3) {
            Bundle bundle = intent.getBundleExtra("bundle");
            mainTabBar.switchTab(2, bundle);

        } else {
            finish();
            Intent modeintent = new Intent(MainActivity.this, MainActivity.class);
            modeintent.putExtra("code", code);
            modeintent.putExtra("loginCode", loginCode);
            startActivity(modeintent);
        }
        CustomerPrefs.getInstance(this).clearCustomerCode();

    }

    @Override
    protected void onResume() {

        PageTracker.trackResume(this);
        CustomerPrefs.getInstance(this).clearCustomerCode();
        SharedPreferences.Editor activityEditor = activityPrefs.edit();
        activityEditor.clear();
        activityEditor.putString("activity", "main");
        activityEditor.commit();
        SharedPreferences prefs = getSharedPreferences("login", 0);
        loginEditor = prefs.edit();
        loginEditor.clear();
        loginEditor.putBoolean("login", true);
        loginEditor.commit();
        boolean isHome=currentFragment instanceof HomeFragment;
        checkLocationChanged();
        super.onResume();
    }

    @Override
    protected void onPause() {
        SharedPreferences.Editor activityEditor = activityPrefs.edit();
        activityEditor.clear();
        activityEditor.putString("activity", "");
        activityEditor.commit();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 关闭数据库
        dbHelper.closeDatabase();

        unregisterReceiver(finishReceiver);
        unregisterReceiver(mainActionReceiver);
        super.onDestroy();

    }

    @Override
    public void switchTab(int index, Bundle params) {
        mainTabBar.switchTab(index, params);
    }

    @Override
    public void setTabVisibility(int index, int visibility) {
        mainTabBar.getTabHolder(index).view.setVisibility(visibility);
    }

    @Override
    public void setTabBarVisibility(int visibility) {
        mainTabBar.setVisibility(visibility);
    }

    /**
     * 统计未读消息数量，并显示或隐藏该tab的提示
     * 
     * @param index
     */
    private void refreshMessageTip(int index) {
        unreadCount = dbHelper.countMessagesByFlag(userCode, "0");
        if (unreadCount == 0) {
            mainTabBar.getTabHolder(index).view.setVisibility(View.GONE);
        } else {
            mainTabBar.getTabHolder(index).view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered in onCreate for the "main" action and unregistered in onDestroy.
     */
    public class MainActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("main".equals(intent.getAction())) {
                boolean isHome=currentFragment instanceof HomeFragment;
                    
            }
        }
    }

    /**
     * Result handling: with no data, nothing happens. A newer server version shows the update
     * dialog; otherwise the daily popup is tried unless loginCode is 1. A request failure also
     * tries the popup under the same loginCode rule.
     */
    private void checkVersion() {
        AppVersionRequest checkVersionRequest = new AppVersionRequest(this);
        checkVersionRequest.fetch(MainActivity.this);
        checkVersionRequest.execute(new BaseApiCallback<VersionResponse>(MainActivity.this) {
            @Override
            public void onLogicSuccess(VersionResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            protected void handleResponse(final VersionResponse response) {
                super.onLogicSuccess(response);
                final VersionBean version = response.getData();
                if (version != null) {
                    try {
                        // For example, appCode 12 with versionNum "13" shows the dialog, while
                        // "12" or "11" falls through to the popup. A non-numeric versionNum
                        // throws, is caught, and leads to neither the dialog nor the popup.
                        if (appCode < Integer.parseInt(version.getVersionNum())) {
                            showVersionDialog(version);
                        } else {
                        	if(loginCode!=1)
                            showPopupIfNeeded();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                if(loginCode!=1)
                showPopupIfNeeded();
            }
        });
    }

    /**
     * Asks the server whether the customer tab should show a dot. Only the exact response "1"
     * makes tab 1's badge visible, and failures are ignored.
     */
    private void checkHomeTip() {
    	DynamicExistDotApi api =new DynamicExistDotApi(this);
    	api.requestDynamicExistDot(this,"");
    	api.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicFailure(String code, String message) {

            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            protected void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                String responseData  = response.getData();
                if("1".equals(responseData))setTabVisibility(1, View.VISIBLE);
            }
        });
	}


    /**
     * The dismiss listener is set after show(), and it leads to the popup chain only when the
     * upgrade is not mandatory (0) and loginCode is not 1. A mandatory upgrade therefore never
     * opens the window popup.
     */
    private void showVersionDialog(final VersionBean version) {
        VersionUpdateDialog dlg = new VersionUpdateDialog(this, version);
        dlg.show();
        dlg.setDismissListener(new VersionUpdateDialog.DismissListener() {
            @Override
            public void onDismissed() {
                if (!(loginCode == 1) && (version.getIsMandatoryUpgrade() == 0)) {
                    showPopupIfNeeded();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(getApplication(), "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // On exit, login is set to false and saved searches are cleared. Then exitApp,
                // which turns push off, runs only when "set_push" is false; otherwise the activity
                // just finishes and push stays enabled.
                loginEditor = loginPrefs.edit();
                loginEditor.clear();
                loginEditor.putBoolean("login", false);
                loginEditor.commit();
                settingsPrefs = getSharedPreferences("set", Context.MODE_PRIVATE);
                //登出时要清除cookie
                new cn.finalteam.okhttpfinal.persistentcookiejar.PersistentCookieJar(
                		new SetCookieCache(), 
                		new cn.finalteam.okhttpfinal.persistentcookiejar.persistence.SharedPrefsCookiePersistor(getApplicationContext())).b();
                SearchPrefs.getInstance(this).clearSearch();
                if (!settingsPrefs.getBoolean("set_push", true))
                    exitApp();
                else
                    finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Push disable is only requested asynchronously, and then finish is followed straight away by
     * System.exit(0), which ends the whole process.
     */
    private void exitApp() {
        System.out.println("-----------stopService");
        PushAgent.getInstance(this).disable(new IUmengCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errCode, String errDesc) {

            }
        });

        finish();
        System.exit(0);
    }

    /**
     * 向服务器获取百度token
     */
    private void fetchBaiduToken() {
        BaiduTokenRequest baiduTokenRequest = new BaiduTokenRequest();
        baiduTokenRequest.send(this);
        baiduTokenRequest.execute(new cn.finalteam.okhttpfinal.BaseHttpRequestCallback<BaiDuTokenBean>() {
            @Override
            protected void onSuccess(BaiDuTokenBean data) {
                super.onSuccess(data);
                if (data != null && data.getAccess_token() != null) {
                    BaiduTokenPrefs.getInstance(MainActivity.this).saveToken(data.getAccess_token(), tokenTime,
                            data.getExpires_in(), data);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                ToastUtils.show(MainActivity.this, msg);
            }
        });
    }

    /**
     * Sends device id, MAC, system version, model and the stored location. The response is only
     * passed to the base callback.
     */
    private void reportDeviceInfo() {
        AddUserDeviceRequest request = new AddUserDeviceRequest(this);
        request.addUserDevice(this, 1, ActivityUtils.getDeviceId(this), ActivityUtils.getMacAddress(this), ActivityUtils.getSystemVersion(this), ActivityUtils.getDeviceModel(this), "", LocationPrefs.getInstance(MainActivity.this).getAllLocation());
        request.execute(new BaseApiCallback<StringResponse>(MainActivity.this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            protected void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
            }
        });
    }

    private void reportPosition() {
        SavePositionRequest positionRequest = new SavePositionRequest(this);
        // Commas in the stored location are replaced with dashes before sending, so "a,b" is sent
        // as "a-b".
        positionRequest.save(this, LocationPrefs.getInstance(MainActivity.this).getAllLocation().replace(",", "-"), LocationPrefs.getInstance(MainActivity.this).getLatitudeAndLongitude());
        positionRequest.execute(new BaseApiCallback<StringResponse>(MainActivity.this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            protected void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * The stored city is updated, and a toast is shown, only when the current city is non-empty
     * and differs from the stored one. For example, stored "" and current "X" saves X; stored X
     * and current "" changes nothing.
     */
    private void checkLocationChanged() {
        //检查地址是否发生了变化
        String nowLocation = LocationPrefs.getInstance(this).getNowLocation();
        String lastLocation = LocationPrefs.getInstance(this).getLocation();
        if (lastLocation == null || "".equals(lastLocation)) {
            if (nowLocation != null && !"".equals(nowLocation)) {
                LocationPrefs.getInstance(this).setLocation(nowLocation);
                ToastUtils.show(getApplicationContext(), "您当前所在城市为" + nowLocation);
            }
        } else if (!lastLocation.equals(nowLocation) && nowLocation != null && !"".equals(nowLocation)) {
            LocationPrefs.getInstance(this).setLocation(nowLocation);
            ToastUtils.show(getApplicationContext(), "您当前所在城市为" + nowLocation);
        }
    }

    /**
     * Daily window popup. The last-open time is recorded before the image download starts, so a
     * failed download still counts as today's popup. The dialog code passed on is 1.
     */
    private void loadWindowTop() {
        WindowTopRequest windowTopRequest = new WindowTopRequest(MainActivity.this);
        windowTopRequest.fetch(MainActivity.this);
        windowTopRequest.execute(new BaseApiCallback<TopBeanResponse>(MainActivity.this) {
            @Override
            public void onLogicSuccess(TopBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            protected void handleResponse(TopBeanResponse response) {
                super.onLogicSuccess(response);
                final TopBean topBean = response.getData();
                if (topBean != null && topBean.getH5Url() != null && topBean.getUrlpath() != null) {
                    PopupPrefs.getInstance(MainActivity.this).setLastOpen(new Date().getTime());
                    showPackageDialog(topBean, 1);
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * Same flow as loadWindowTop but from the new-user endpoint, with dialog code 0. It also
     * writes the last-open time, which suppresses the daily popup for the rest of that day.
     */
    private void checkNewUserTop() {
    	final NewUserTopRequest request = new NewUserTopRequest(MainActivity.this);
    	request.queryNewUserTop(MainActivity.this);
    	request.execute(new BaseApiCallback<TopBeanResponse>(MainActivity.this) {
    		@Override
    		public void onLogicSuccess(TopBeanResponse response) {
    			handleResponse(response);
    		}
    		
    		@Override
    		public void onLogicStart() {
    			super.onLogicStart();
    		}
    		
    		@Override
    		public void onLogicFinish() {
    			super.onLogicFinish();
    		}
    		
    		protected void handleResponse(TopBeanResponse response) {
    			super.onLogicSuccess(response);
    			final TopBean topBean = response.getData();
    			if (topBean != null && topBean.getH5Url() != null && topBean.getUrlpath() != null) {
    				PopupPrefs.getInstance(MainActivity.this).setLastOpen(new Date().getTime());
    				showPackageDialog(topBean, 0);
    			}
    		}
    		
    		@Override
    		public void onLogicFailure(String errorCode, String errorMessage) {
    			super.onLogicFailure(errorCode, errorMessage);
    		}
    	});
		
	}
    

    /**
     * 下载图片并弹出提示
     */
    private void showPackageDialog(final TopBean topBean, final int code) {

        // Without an image URL there is nothing to download, so no dialog opens.
        if (topBean == null || TextUtils.isEmpty(topBean.getUrlpath())) {
            return;
        }

        // Glide's get() blocks until the file is downloaded, so it runs on a worker thread. The
        // result reaches the UI only through messageHandler. Integer.MIN_VALUE for width and
        // height asks Glide for the original size.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    File file = (File) Glide.with(MainActivity.this).load(topBean.getUrlpath())
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    String path = file.getPath();
                    if(!TextUtils.isEmpty(path)) {
                        Message message = new Message();
                        message.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("path",path);
                        bundle.putInt("code",code);
                        bundle.putSerializable("bean",topBean);
                        message.setData(bundle);
                        messageHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
    /**
     * Created when the activity object is constructed, so it processes messages on that thread's
     * looper, where startActivity is called. Only what == 0 messages carrying path, code and bean
     * are handled.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0) {
                String path = msg.getData().getString("path");
                int code = msg.getData().getInt("code");
                TopBean bean = (TopBean) msg.getData().getSerializable("bean");
                Intent intent = new Intent(MainActivity.this,PackageDialogActivity.class);
                intent.putExtra("code",code);
                intent.putExtra("topBean",bean);
                intent.putExtra("path",path);
                startActivity(intent);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The popup is loaded when no open time was ever stored (0), or when the stored time falls on
     * a different day from now. For example, last open yesterday loads it, and last open earlier
     * today skips it.
     */
    private void showPopupIfNeeded() {
        long lastOpen = PopupPrefs.getInstance(MainActivity.this).getLastOpen();
        if (PopupPrefs.getInstance(MainActivity.this).getLastOpen() == 0) {
            loadWindowTop();
        } else {
            if(!DateUtils3.isSameDay(new Date(lastOpen), new Date())) {
                loadWindowTop();
            }
        }
    }

}
