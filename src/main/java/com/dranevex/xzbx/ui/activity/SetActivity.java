/*
 * Runs the settings screen. onCreate reads the stored switch states, the installed version code
 * and the login info, then onReset looks up the views and wires their listeners, and finally the
 * cache size is computed into cacheText. Every clickable row goes through bindClicks, which
 * throttles taps and dispatches on the view id. latestVersion is shared between checkVersion,
 * which fills it from the server, and the version row, which reuses it. Logout clears cookies and
 * the per-user prefs, sends the logout request and returns to MainActivity after a short delay.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.persistentcookiejar.cache.SetCookieCache;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.AssetPrefs;
import com.dranevex.xzbx.account.BirthdayPrefs;
import com.dranevex.xzbx.account.CommunicatePrefs;
import com.dranevex.xzbx.account.IncomePrefs;
import com.dranevex.xzbx.account.QuestPrefs;
import com.dranevex.xzbx.account.RangePrefs;
import com.dranevex.xzbx.account.SignInPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.cache.CacheCalculator;
import com.dranevex.xzbx.cache.CacheClearTask;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.VersionBean;
import com.dranevex.xzbx.bean.VersionResponse;
import com.dranevex.xzbx.net.api.AppVersionRequest;
import com.dranevex.xzbx.net.api.LogoutRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.CustomBanbenDialog;
import com.dranevex.xzbx.ui.uitools.VersionUpdateDialog;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

import io.reactivex.functions.Consumer;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * Settings screen: version check, cache size and clearing, push and promotion switches, feedback,
 * rating and logout.
 */
public class SetActivity extends BaseActivity {
    /**
     * Shows the installed version name, or "检测到新版本" once a check finds a higher server version.
     */
    private TextView versionText;
    private TextView cacheText;
    private TextView titleText;
    private TextView exitButton;
    /**
     * Spinner that is visible only while a cache clear is running; it is hidden again on success
     * or on any exception.
     */
    private ProgressBar cacheProgress;
    private View clearCacheIcon;
    private CheckBox pushSwitch, promoSwitch;
    /**
     * Null until a version check returns data. The version row treats null as "not fetched yet"
     * and fetches again, so a response with null data makes the next tap fetch again.
     */
    private VersionBean latestVersion;
    /**
     * Installed version code, read once in onCreate and compared as an int against the server's
     * version number.
     */
    private int versionCode;

    /**
     * prefs and its single editor are created once in onCreate and shared by both switch
     * listeners.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Read once in onCreate. Null means no user is logged in, which hides the logout entry and
     * sends the feedback row to the login screen.
     */
    private LoginInfo loginInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs first so that the findViewById calls in onReset find the layout's
        // views.
        setContentView(R.layout.activity_set);
        super.onCreate(savedInstanceState);
        // The "set" preferences file holds the two switch states.
        prefs = getSharedPreferences("set", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        versionCode = ActivityUtils.getVersionCode(this);
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        // onReset must run before calculate, because it assigns cacheText and cacheProgress.
        // Calling calculate first would pass a null TextView, and the catch block would then fail
        // on the null cacheProgress.
        onReset();
        try {
            // calculate receives cacheText itself. If it throws, the progress bar is hidden and
            // the size shows "0".
            CacheCalculator.getInstance().calculate(this, cacheText);
        } catch (Exception e) {
            e.printStackTrace();
            cacheProgress.setVisibility(View.GONE);
            cacheText.setText("0");
        }


    }

    /**
     * Looks up every view, sets the title and version label, registers the click handlers and
     * restores both switches. It reads loginInfo, so loginInfo must be loaded before it runs.
     */
    private void onReset() {
        cacheText = (TextView) findViewById(R.id.set_cacheTv);
        clearCacheIcon = findViewById(R.id.set_clearcacheIv);
        versionText = (TextView) findViewById(R.id.set_newTv);
        versionText.setText("" + ActivityUtils.getVersionName(this));

        titleText = (TextView) findViewById(R.id.title_text);
        // The shared title bar's right-hand text is not used on this screen, so it is hidden.
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        pushSwitch = (CheckBox) findViewById(R.id.set_pushSw);
        promoSwitch = (CheckBox) findViewById(R.id.set_xianshiSw);
        cacheProgress = (ProgressBar) findViewById(R.id.set_clearcachepro);
        titleText.setText("设置");
        bindClicks(findViewById(R.id.title_back));
        bindClicks(findViewById(R.id.set_aboutLy));
        bindClicks(findViewById(R.id.set_yijianLy));
        bindClicks(findViewById(R.id.set_banbenLy));
        exitButton = (TextView) findViewById(R.id.set_exitLy);
        // The logout entry is shown only when a user is logged in.
        if (loginInfo != null) {
            exitButton.setVisibility(View.VISIBLE);
        } else {
            exitButton.setVisibility(View.GONE);
        }
        bindClicks(exitButton);
        bindClicks(findViewById(R.id.set_clearcacheLy));
        bindClicks(findViewById(R.id.title_back));
        bindClicks(findViewById(R.id.set_haopingLy));
        // Both switches default to on when no value has been stored. Every change is written at
        // once with commit, which writes synchronously.
        pushSwitch.setChecked(prefs.getBoolean("set_push", true));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store isChecked itself; for example, unchecking the push switch
                // writes set_push=false.
                if (isChecked) {
                    prefsEditor.putBoolean("set_push", true);
                } else {
                    prefsEditor.putBoolean("set_push", false);
                }
                prefsEditor.commit();
            }
        });
        promoSwitch.setChecked(prefs.getBoolean("set_tuiguang", true));
        promoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putBoolean("set_tuiguang", true);
                } else {
                    prefsEditor.putBoolean("set_tuiguang", false);
                }
                prefsEditor.commit();
            }
        });

    }

    /**
     * Nothing is shown for success or failure. The local logout in the exit handler goes ahead
     * regardless of this request's outcome.
     */
    private void requestLogout() {
        LogoutRequest request = new LogoutRequest(this);
        request.logout(SetActivity.this);
        // Success only passes the response to the base class, and failure is swallowed, so the
        // caller never learns the outcome.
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
            public void onLogicFailure(String errCode, String errMsg) {
            }
        });
    }

    /**
     * A flag of 1 means the user asked: a newer version opens the update dialog, otherwise an
     * "already latest" toast appears. Any other flag only updates the version label.
     */
    private void checkVersion(final int flag) {
        // fetch prepares the request and execute runs it. onLogicStart and onLogicFinish bracket
        // the request with customDialog.showDefault and dismissSafely.
        AppVersionRequest request = new AppVersionRequest(this);
        request.fetch(this);
        request.execute(new BaseApiCallback<VersionResponse>(this) {

            @Override
            public void onLogicSuccess(VersionResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissSafely();
            }

            public void handleResponse(VersionResponse response) {
                super.onLogicSuccess(response);
                // latestVersion is overwritten on every successful response, including with null,
                // which leaves the label unchanged.
                latestVersion = response.getData();
                try {
                    if (latestVersion != null) {

                        // getVersionNum must parse as an int; for example versionCode 12 against
                        // "13" means a newer version exists. A non-numeric value throws, is caught
                        // below, and leaves the label unchanged.
                        if (versionCode < Integer.parseInt(latestVersion.getVersionNum())) {
                            versionText.setText("检测到新版本");
                            if (flag == 1) {
                                showUpdateDialog(latestVersion);
                            }
                        } else {
                            // An equal or lower server version restores the version name; for
                            // example, versionCode 13 against "13" takes this branch.
                            versionText.setText("" + ActivityUtils.getVersionName(SetActivity.this));
                            if (flag == 1) {
                                ToastUtils.show(getApplication(), "已是最新版本");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
            }
        });
    }

    private void showUpdateDialog(VersionBean bean) {
        // A new dialog is built for each call, from the bean it is given.
        VersionUpdateDialog dialog = new VersionUpdateDialog(this, bean);

        dialog.show();

    }

    private void bindClicks(final View view) {
        // throttleFirst passes the first tap in each two-second window and drops the rest; for
        // example, a second tap after one second is ignored. Each bindClicks call adds its own
        // subscription for that view.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back: // 返回
                        // Going back reports RESULT_OK to the caller.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case R.id.set_aboutLy:
                        startActivity(new Intent(SetActivity.this, AboutActivity.class));
                        break;
                    case R.id.set_yijianLy:
                        // Feedback opens only for a logged-in user whose UserInfoPrefs flag is not
                        // set. Otherwise the login screen opens with code 1.
                        if (loginInfo != null && !UserInfoPrefs.getInstance(SetActivity.this).isFlagSet()) {
                            startActivity(new Intent(SetActivity.this, YiJianActivity.class));
                        } else {
                            Intent intent = new Intent(SetActivity.this, LoginNewActivity.class);
                            intent.putExtra("code", 1);
                            startActivity(intent);
                        }
                        break;
                    case R.id.set_banbenLy:
                        try {
                            // The first tap fetches the version. Later taps reuse latestVersion
                            // without fetching again, and a parse failure is reported as up to
                            // date.
                            if (latestVersion == null) {
                                customDialog.showDefault();
                                checkVersion(1);
                            } else if (versionCode < Integer.parseInt(latestVersion.getVersionNum())) {
                                showUpdateDialog(latestVersion);
                            } else {
                                ToastUtils.show(getApplication(), "已是最新版本");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getApplication(), "已是最新版本");
                        }
                        break;

                    case R.id.set_clearcacheLy:
                        confirmClearCache();
                        break;
                    case R.id.set_exitLy:
                        // Logout order: broadcast "exit", clear WebView cookies, send the logout
                        // request, clear the stored login, clear the persisted HTTP cookies and
                        // the per-user prefs, then return to MainActivity.
                        Intent mIntent = new Intent("exit");
                        // The "exit" action is broadcast before any local data is cleared, so
                        // every receiver registered for it runs while the login data is still
                        // stored.
                        sendBroadcast(mIntent);
                        // A failure in CookieManager is only logged, so the rest of the logout
                        // still runs.
                        try {
                            CookieManager mCookieManager = CookieManager.getInstance();
                            mCookieManager.removeSessionCookie();
                            mCookieManager.removeAllCookie();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The logout request is built before clearLoginData runs.
                        requestLogout();
                        UserInfoPrefs.getInstance(SetActivity.this).clearLoginData();
                        // The cookie jar is built over the application context's shared-prefs
                        // cookie store, so the call on the next line works on the stored HTTP
                        // cookies rather than on any live client.
                        cn.finalteam.okhttpfinal.persistentcookiejar.PersistentCookieJar cookieJar = new cn.finalteam.okhttpfinal.persistentcookiejar.PersistentCookieJar(new SetCookieCache(),
                                new cn.finalteam.okhttpfinal.persistentcookiejar.persistence.SharedPrefsCookiePersistor(getApplicationContext()));
                        cookieJar.b();
                        SignInPrefs.getInstance(SetActivity.this).clearLastOpenSelf();
                        IncomePrefs.getInstance(SetActivity.this).clearLastOpenShouru();
                        AssetPrefs.getInstance(SetActivity.this).clearVisiable();
                        BirthdayPrefs.getInstance(SetActivity.this).clearOpen();
                        RangePrefs.getInstance(SetActivity.this).clearSelectRange();
                        CommunicatePrefs.getInstance(SetActivity.this).clearAll();
                        QuestPrefs.getInstance(SetActivity.this).clearQuest();

                        // Opens MainActivity after 200 ms with loginCode 0 and code 0, and closes
                        // this screen.
                        Handler handler = new Handler();
                        // The handler is created on the click thread, and finish is called inside
                        // the runnable, so this screen stays open for the 200 ms delay.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SetActivity.this, MainActivity.class);
                                intent.putExtra("loginCode", 0);
                                intent.putExtra("code", 0);
                                startActivity(intent);
                                finish();
                            }
                        }, 200);

                        break;
                    case R.id.set_haopingLy:
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(myIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });

    }
    /**
     * The positive button is labelled cancel and only dismisses. Clearing runs from the negative
     * button, labelled confirm.
     */
    private void confirmClearCache() {
        // The title is "提示" and the message asks for confirmation before deleting the cache.
        CustomBanbenDialog.Builder builder = new CustomBanbenDialog.Builder(this);
        builder.setMessage("确定要删除缓存吗？");
        builder.setIconResource(0);
        builder.setTitle("提示");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the views change, so the spinner is visible
                // behind no dialog.
                dialog.dismiss();
                // The size and icon are hidden and the spinner shown while clearing.
                // onCacheCleared hides the spinner and recalculates the size into cacheText.
                cacheText.setVisibility(View.GONE);
                clearCacheIcon.setVisibility(View.GONE);
                cacheProgress.setVisibility(View.VISIBLE);
                try {
                    // The callback is created before the task so the task can call it when
                    // clearing finishes. The task also receives this activity.
                    CacheClearTask task = new CacheClearTask(new CacheClearTask.CacheClearCallback() {

                        @Override
                        public void onCacheCleared() {
                            ToastUtils.show(SetActivity.this, "清除成功");
                            cacheProgress.setVisibility(View.GONE);
                            try {
                                // The size is recalculated into the same cacheText that was hidden
                                // when clearing started.
                                CacheCalculator.getInstance().calculate(SetActivity.this, cacheText);
                            } catch (Exception e) {
                                e.printStackTrace();
                                cacheProgress.setVisibility(View.GONE);
                                cacheText.setText("0");
                            }
                        }
                    }, SetActivity.this);
                    ToastUtils.show(SetActivity.this, "正在清除缓存");
                    // Clearing the cache also removes all WebView cookies before the task starts.
                    CookieManager mCookieManager = CookieManager.getInstance();

                    mCookieManager.removeSessionCookie();
                    mCookieManager.removeAllCookie();
                    // The cookies are removed before execute runs, so they are gone even if the
                    // task itself fails later.
                    task.execute();
                } catch (Exception e) {
                    // If building or starting the task throws, the code still shows the "清除成功"
                    // toast, hides the spinner and sets the size to "0".
                    e.printStackTrace();
                    ToastUtils.show(SetActivity.this, "清除成功");
                    cacheProgress.setVisibility(View.GONE);
                    cacheText.setText("0");
                }

            }
        });

        builder.create().show();
    }

    @Override
    protected void onResume() {
        // Each time the screen comes to the front, PageTracker records a page view for this
        // activity.
        super.onResume();
        PageTracker.trackPageResume((Context) this);
    }
}
