/*
 * Hosts the login screen: a login form, a registration form and a WeChat form share one container,
 * and they are swapped with fragment hide/show while the title text changes and the title
 * background slides. WeChat sign-in runs as a chain of UMShareAPI callbacks: clear the old
 * authorization, authorize, read the profile, then send it to the server through LoginRequest.
 * Every successful login passes through onLoginSuccess, which saves the account and reports the
 * device and its location. Depending on the "code" extra and the isLoginPage flag, it then opens
 * MainActivity, returns RESULT_OK, or asks for a top banner whose image is downloaded on a worker
 * thread and handed back through messageHandler.
 */
package com.dranevex.xzbx.ui.activity;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.IncomePrefs;
import com.dranevex.xzbx.account.LocationPrefs;
import com.dranevex.xzbx.account.PopupPrefs;
import com.dranevex.xzbx.account.SignInPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.account.WeChatLoginRemindPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.TopBean;
import com.dranevex.xzbx.bean.TopBeanResponse;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.AddUserDeviceRequest;
import com.dranevex.xzbx.net.api.LoginRequest;
import com.dranevex.xzbx.net.api.NewUserTopRequest;
import com.dranevex.xzbx.net.api.SavePositionRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.fragment.LoginFragment;
import com.dranevex.xzbx.ui.fragment.LoginWechatFragment;
import com.dranevex.xzbx.ui.fragment.RegisteFragment;
import com.dranevex.xzbx.ui.fragment.callback.LoginCallback;
import com.dranevex.xzbx.ui.uitools.WeChatLoginDialog;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.DateUtils3;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Date;
import java.util.Map;

/**
 * Acts as the LoginCallback for its fragments, so a fragment's WeChat button reaches
 * loginWithWechat.
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener, LoginCallback {

    private LoginFragment loginFragment;
    private RegisteFragment registeFragment;
    private LoginWechatFragment wechatFragment;
    /**
     * Read from the "loginType" extra, default 0; the value 1 selects the WeChat fragment as the
     * first page.
     */
    private int loginType;
    /**
     * Decides what back does: true closes the activity, false returns to the login form. onReset,
     * showLoginPage, showWechatLoginFragment and setLoginPage keep it in step with the fragment on
     * screen.
     */
    private boolean isLoginPage = true;
    private View titleBgLayout;
    /**
     * Read from the "code" extra, default 0; only the value 1 makes onLoginSuccess choose among
     * returning a result, restarting MainActivity and fetching the top banner.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        code = getIntent().getIntExtra("code", 0);
        loginType = getIntent().getIntExtra("loginType", 0);
        // Looking fragments up by tag reuses the instances the FragmentManager restored after
        // recreation, so a restored screen does not get a second copy.
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("login");
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance(new Bundle());
        }
        registeFragment = (RegisteFragment) getSupportFragmentManager().findFragmentByTag("registe");
        if (registeFragment == null) {
            registeFragment = RegisteFragment.newInstance(new Bundle());
        }
        initViews();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are added only on a fresh start, because after recreation the FragmentManager
        // has already restored them into the container; the register fragment is added later, on
        // first use in onReset.
        if (savedInstanceState == null) {
            if (loginType == 1) {
                if (!wechatFragment.isAdded()) {
                    ft.add(R.id.login_new_content_ll, wechatFragment).commit();
                }
            } else {
                if (!loginFragment.isAdded()) {
                    ft.add(R.id.login_new_content_ll, loginFragment, "login").commit();
                }
            }
        }
        // Runs on every creation, recreation included, so the stored day check is what limits the
        // prompt.
        showDailyPromptIfNeeded();
    }

    /**
     * Shows the WeChat prompt when no time was ever stored (0) or when the stored time falls on a
     * different day than now, as judged by DateUtils3.isSameDay. The current time is stored
     * afterwards whether or not the prompt appeared, so the prompt shows at most once per day.
     */
    private void showDailyPromptIfNeeded() {
        long lastOpenTime = WeChatLoginRemindPrefs.getInstance(getContext()).getLastOpenLogin();
        if (lastOpenTime == 0) {
            showWechatPrompt();
        } else {
            Date lastOpenDate = new Date(lastOpenTime);
            if (!DateUtils3.isSameDay(lastOpenDate, new Date())) {
                showWechatPrompt();
            }
        }
        WeChatLoginRemindPrefs.getInstance(getContext()).setLastOpenLogin(new Date().getTime());
    }

    private void showWechatPrompt() {
        WeChatLoginDialog dialog = new WeChatLoginDialog(this);
        dialog.setCallback(new WeChatLoginDialog.WeChatLoginCallback() {
            @Override
            public void onLogin() {
                // Starts the same WeChat chain as loginWithWechat.
                logoutWechatOauth(SHARE_MEDIA.WEIXIN);
            }
        });
        dialog.show();
    }

    private void initViews() {
        titleBgLayout = findViewById(R.id.login_new_title_bg_Ly);
        View back = findViewById(R.id.title_back);
        back.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("登录");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Switches to registration: the register fragment is added with tag "registe" the first time
     * and only shown afterwards, so repeated calls never stack copies. Clearing isLoginPage makes
     * back return to login, and the title background slides up by 70dp.
     */
    public void onReset() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!registeFragment.isAdded()) {
            ft.hide(loginFragment).add(R.id.login_new_content_ll, registeFragment, "registe").commit();
        } else {
            ft.hide(loginFragment).show(registeFragment).commit();
        }
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("注册");
        isLoginPage = false;
        animateViewShift(titleBgLayout, true);
    }

    /**
     * Reverses onReset: the login form is shown again, back will close the activity, and the
     * background slides down by the same 70dp. If the two are called in turn, the background ends
     * where it started.
     */
    public void showLoginPage() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!loginFragment.isAdded()) {
            ft.hide(registeFragment).add(R.id.login_new_content_ll, loginFragment, "login").commit();
        } else {
            ft.hide(registeFragment).show(loginFragment).commit();
        }
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("登录");
        isLoginPage = true;
        animateViewShift(titleBgLayout, false);
    }

    /**
     * Each call replaces any WeChat fragment that is already attached with a new instance carrying
     * this profile. The fragment gets the whole map as a JSON string and "openid" on its own. It
     * is added without a tag, so the lookups in onCreate do not find it.
     */
    public void showWechatLoginFragment(Map<String, String> wxInfo) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (wechatFragment != null && wechatFragment.isAdded()) {
            ft.remove(wechatFragment);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("wxInfo", JSON.toJSONString(wxInfo));
        bundle.putSerializable("openid", wxInfo.get("openid"));
        wechatFragment = LoginWechatFragment.newInstance(bundle);
        ft.hide(loginFragment).add(R.id.login_new_content_ll, wechatFragment).commit();
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("登录");
        // The WeChat form counts as a login page, so back closes the activity instead of calling
        // showLoginPage.
        isLoginPage = true;
    }

    /**
     * Slides the view vertically from where it is right now: up subtracts the 70dp dimension and
     * otherwise adds it. Example: at a density where 70dp resolves to 140px, a view at y=200 moves
     * to y=60 when up is true and to y=340 when up is false, over 1000 ms.
     */
    private void animateViewShift(final View view, boolean up) {
        PointF start = new PointF(view.getX(), view.getY());
        int dimension = up ? -(int) getResources().getDimension(R.dimen.dimen_70dp) : (int) getResources().getDimension(R.dimen.dimen_70dp);
        PointF end = new PointF(view.getX(), view.getY() + dimension);
        // Both points use the same x, so only y changes; the evaluator returns a new PointF for
        // each frame.
        ValueAnimator animator = ValueAnimator.ofObject(new PointFEvaluator(), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                view.setX(pointF.x);
                view.setY(pointF.y);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    // Linearly interpolates between two points.
    class PointFEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF startPoint = (PointF) startValue;
            PointF endPoint = (PointF) endValue;
            // Example: at fraction 0.5 between (0,200) and (0,60), x stays 0 and y = 200 + 0.5 ×
            // (60 − 200) = 130.
            float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
            float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
            return new PointF(x, y);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(getContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key on its down event and returns true, so the default back handling
        // never finishes the activity while the register form is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            handleBackPress();
        }
    }

    private void handleBackPress() {
        if (isLoginPage) {
            this.finish();
        } else {
            showLoginPage();
        }
    }

    /**
     * Lets other code change the back behaviour without switching fragments.
     */
    public void setLoginPage(boolean loginPage) {
        isLoginPage = loginPage;
    }

    /**
     * A null loginInfo does nothing at all: nothing is saved and the activity stays open.
     * Otherwise the activity always broadcasts and finishes, whichever branch runs. Example paths:
     * code 0 always opens MainActivity. With code 1 on a login page, a previous user "A" and a new
     * user "B" clears both last-open markers and opens MainActivity, while no previous user (or
     * the same user) just sets RESULT_OK. With code 1 on the register form, a previous user opens
     * MainActivity with loginCode 1; otherwise the top banner is requested.
     */
    public void onLoginSuccess(LoginInfo loginInfo, final String username, String password, final String loginType) {
        if (loginInfo != null) {
            // Read before saveLoginInfo, because saving would overwrite it and the later
            // comparison with the new user code would always match.
            String previousUserCode = UserInfoPrefs.getInstance(getContext()).getUserCode();
            UserInfoPrefs.getInstance(getContext()).saveLoginInfo(username, password, loginType, loginInfo);

            // These two requests and the one in requestTopBanner are started here and not awaited;
            // the finish() at the end of this method runs before they reply.
            requestLogin();
            reportDevice();

            if (code != 1) {
                Intent intent = new Intent(getContext(), com.dranevex.xzbx.ui.activity.MainActivity.class);
                intent.putExtra("code", 0);
                startActivity(intent);
            } else {
                if (isLoginPage) {
                    // An empty previous code means no earlier account, so that case is treated
                    // like the same user and only returns a result.
                    if (!TextUtils.isEmpty(previousUserCode) && !previousUserCode.equals(loginInfo.getUserCode())) {
                        SignInPrefs.getInstance(this).clearLastOpenSelf();
                        IncomePrefs.getInstance(this).clearLastOpenShouru();
                        Intent intent = new Intent(this, com.dranevex.xzbx.ui.activity.MainActivity.class);
                        intent.putExtra("code",0);
                        startActivity(intent);
                    } else {
                        setResult(RESULT_OK, new Intent());
                    }
                } else {
                    if (!TextUtils.isEmpty(previousUserCode)) {
                            Intent intent = new Intent(this, com.dranevex.xzbx.ui.activity.MainActivity.class);
                            intent.putExtra("loginCode", 1);
                        intent.putExtra("code",0);
                        startActivity(intent);
                    } else {
                        requestTopBanner();
                    }
                }
            }

            // The three broadcasts and the RxBus event 1006 tell other listeners that login state
            // changed; they are sent before finish so they go out even when a new activity was
            // started.
            sendBroadcast(new Intent("refreshRecord"));
            sendBroadcast(new Intent("sign"));
            sendBroadcast(new Intent("login"));
            EventMessage message = new EventMessage<>(1006);
            RxBus.getInstance().post(message);
            this.finish();
        }
    }

    /**
     * Sends a device record: the value 1, IMEI, MAC address, OS version, model, an empty string
     * and the stored location text. Each callback override defers to BaseApiCallback, so the reply
     * has no further effect here.
     */
    private void requestLogin() {
        AddUserDeviceRequest request = new AddUserDeviceRequest(this);
        request.addUserDevice(this, 1, ActivityUtils.getImei(this), ActivityUtils.getMacAddress(this), ActivityUtils
                .getOsVersion(this), ActivityUtils.getDeviceModel(this), "", LocationPrefs.getInstance(this).getAllLocation());
        request.execute(new BaseApiCallback<StringResponse>(this) {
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

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    /**
     * Uploads the stored location with its commas replaced by hyphens (for example "a,b,c" becomes
     * "a-b-c") together with the stored latitude and longitude; the reply only goes through the
     * base callback handling.
     */
    private void reportDevice() {
        SavePositionRequest request = new SavePositionRequest(this);
        request.save(this,
                LocationPrefs.getInstance(this).getAllLocation().replace(",", "-"),
                LocationPrefs.getInstance(this).getLatitudeAndLongitude());
        request.execute(new BaseApiCallback<StringResponse>(this) {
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

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    /**
     * Reached only with code 1 from the register form when no earlier user code existed.
     */
    private void requestTopBanner() {
        NewUserTopRequest request = new NewUserTopRequest(this);
        request.queryNewUserTop(this);
        request.execute(new BaseApiCallback<TopBeanResponse>(this) {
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

            public void handleResponse(TopBeanResponse response) {
                super.onLogicSuccess(response);
                TopBean data = response.getData();
                // The popup time is recorded and the download started only when the data and both
                // its H5 URL and image path are non-null; download code 0 is what
                // PackageDialogActivity later receives.
                if (data != null && data.getH5Url() != null && data.getUrlpath() != null) {
                    long now = new Date().getTime();
                    PopupPrefs.getInstance(LoginNewActivity.this.getApplicationContext()).setLastOpen(now);
                    downloadTopImage(data, 0);
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    /**
     * With a WeChat profile, wxInfo is sent as JSON and every other field is blank; a null map
     * sends null instead. The callback shows and hides the BaseActivity loading dialog around the
     * request.
     */
    private void registerUser(final String username, String password, String phone, String code, final String loginType, final Map<String, String> wxInfo) {
        LoginRequest request = new LoginRequest(getContext());
        request.login(this, username, password, phone, code, loginType, wxInfo == null ? null : JsonUtils.toJson(wxInfo, Map.class));
        request.execute(new BaseApiCallback<DoRegistBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(DoRegistBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            public void handleResponse(DoRegistBeanResponse response) {
                super.onLogicSuccess(response);
                LoginInfo loginInfo = response.getData();
                // The password passed on is empty, so saveLoginInfo stores an empty password for
                // this login.
                onLoginSuccess(loginInfo, username, "", loginType);
            }

            @Override
            public void onLogicFailure(String errCode, String msg) {
                super.onLogicFailure(errCode, msg);
                // Error code "2002" does not end the flow: the WeChat fragment is opened with the
                // same profile map. Any other error only shows the server message.
                if ("2002".equals(errCode)) {
                    showWechatLoginFragment(wxInfo);
                } else {
                    ToastUtils.show(MyApplication.getInstance(), msg);
                }
            }
        });
    }

    /**
     * Created with no explicit Looper, so it uses the looper of the thread that builds the
     * activity; messages sent from the download thread therefore run handleMessage on that thread,
     * which may start activities.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only "what" 0 is handled; any other message only reaches the base handler.
                case 0:
                    String path = msg.getData().getString("path");
                    int code = msg.getData().getInt("code");
                    TopBean topBean = (TopBean) msg.getData().getSerializable("bean");
                    Intent intent = new Intent(LoginNewActivity.this, PackageDialogActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("topBean", topBean);
                    intent.putExtra("path", path);
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Glide's get() blocks until the file is ready, which is why the download runs on a separate
     * thread; a null bean or an empty URL starts nothing.
     */
    private void downloadTopImage(final TopBean topBean, final int code){
        if (topBean != null && !TextUtils.isEmpty(topBean.getUrlpath())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Downloads the image at its original size and hands its cached file path to the handler.
                        File file = (File) com.bumptech.glide.Glide.with(getApplicationContext())
                                .load(topBean.getUrlpath())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        String path = file.getPath();
                        // A download failure throws into the catch below and only prints the stack
                        // trace, so no dialog appears.
                        if (!TextUtils.isEmpty(path)) {
                            Message message = new Message();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putString("path", path);
                            bundle.putInt("code", code);
                            bundle.putSerializable("bean", topBean);
                            message.setData(bundle);
                            messageHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void loginWithWechat() {
        logoutWechatOauth(SHARE_MEDIA.WEIXIN);
    }

    /**
     * Removing the earlier WeChat authorization first means doOauthVerify always asks for a new
     * authorization instead of reusing a cached one. An error shows its message; a cancel stops
     * the chain without any message.
     */
    private void logoutWechatOauth(final SHARE_MEDIA plat) {
        UMShareAPI.get(getContext()).deleteOauth(this, plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                authorizeWechat(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show(MyApplication.getInstance(), throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    private void authorizeWechat(final SHARE_MEDIA plat) {
        UMShareAPI.get(getContext()).doOauthVerify(this, plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The authorization result map is not used; the profile is fetched in a separate
                // call.
                fetchWechatInfo(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show(MyApplication.getInstance(), throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    private void fetchWechatInfo(SHARE_MEDIA plat) {
        UMShareAPI.get(getContext()).getPlatformInfo(this, plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> info) {
                // The profile map is the only data sent; username, password, phone, code and login
                // type are all empty strings.
                registerUser("", "", "", "", "", info);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show(MyApplication.getInstance(), throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the UMShareAPI listeners in the WeChat chain receive what the WeChat
        // app sends back; without it the chain would not continue.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
