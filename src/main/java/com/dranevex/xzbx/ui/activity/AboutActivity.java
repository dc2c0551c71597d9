/*
 * Shows the About screen with the installed version name and links to the intro page, the
 * explanation page and the disclosure page. On creation it quietly asks the server for the latest
 * version and caches the reply in latestVersion. A later tap on the version row uses that cached
 * reply to decide between an update dialog and an "up to date" toast. If nothing is cached yet,
 * the tap re-requests with id_jump 1 so the reply itself gives that feedback. Every clickable row
 * goes through one throttled RxView subscription that dispatches on the view id.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.VersionBean;
import com.dranevex.xzbx.bean.VersionResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.AppVersionRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.VersionUpdateDialog;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 关于页面
 */

public class AboutActivity extends BaseActivity {
    // 最新的版本信息
    private VersionBean latestVersion;
    // 本地版本号
    private int localVersionCode;
    /**
     * Shows either the installed version name or the "new version found" label, depending on the
     * latest server reply.
     */
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Read once here and compared as an integer against the server's versionNum string after
        // parsing it.
        localVersionCode = ActivityUtils.getVersionCode(this);
        // Must run before requestVersion, because the response handler writes to versionText,
        // which is assigned only in onReset.
        onReset();
        // An argument of 0 makes this a silent check: only the label changes, with no dialog and
        // no toast.
        requestVersion(0);
    }

    private void onReset() {
        bindClickEvent(findViewById(R.id.title_back));
        bindClickEvent(findViewById(R.id.set_abstractLy));
        bindClickEvent(findViewById(R.id.set_explainLy));
        bindClickEvent(findViewById(R.id.set_versionLy));
        bindClickEvent(findViewById(R.id.set_disclosureLy));

        ((TextView) findViewById(R.id.title_text)).setText("关于");

        ((TextView) findViewById(R.id.about_now_version)).setText("当前版本号" + ActivityUtils.getVersionName(this));

        versionText = (TextView) findViewById(R.id.about_version_tv);

        versionText.setText(ActivityUtils.getVersionName(this) + "");

    }

    /**
     * Each view gets its own click stream, and one shared consumer switches on the view id. The
     * view parameter is captured by the anonymous class, so it must stay effectively final.
     */
    private void bindClickEvent(View view) {

        // throttleFirst lets the first click through and drops any further clicks within 2
        // seconds. For example, a quick double tap on a row starts only one activity.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;

                    case R.id.set_abstractLy: {
                        Intent intent = new Intent(AboutActivity.this, StaticWebActivity.class);
                        intent.putExtra("url", ApiConfig.INTRO_URL);
                        intent.putExtra("title", "小智保险简介");
                        startActivity(intent);
                        break;
                    }

                    case R.id.set_explainLy: {
                        Intent intent = new Intent(AboutActivity.this, ExplainActivity.class);
                        startActivity(intent);
                        break;
                    }

                    case R.id.set_disclosureLy: {
                        Intent intent = new Intent(AboutActivity.this, StaticWebActivity.class);
                        intent.putExtra("url", ApiConfig.DISCLOSURE_URL);
                        intent.putExtra("title", "小智信息披露");
                        startActivity(intent);
                        break;
                    }

                    case R.id.set_versionLy:
                        try {
                            // No reply is cached when the startup request failed or has not
                            // finished yet. The row then re-requests with id_jump 1, so the result
                            // ends in either a dialog or a toast.
                            if (latestVersion == null) {
                                customDialog.showLoading();
                                requestVersion(1);
                            } else {
                                // Worked example: with local code 12 and server versionNum "13",
                                // 12 < 13 is true, so the update dialog opens. With "12", the
                                // toast shows instead.
                                if (localVersionCode < Integer.parseInt(latestVersion.getVersionNum())) {
                                    showUpdateDialog(latestVersion);
                                } else {
                                    ToastUtils.show(getApplication(), "已是最新版本");
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the branch above, including a versionNum that
                            // parseInt cannot read, ends with the same "up to date" toast.
                            e.printStackTrace();
                            ToastUtils.show(getApplication(), "已是最新版本");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 版本更新
     */
    private void requestVersion(final int id_jump) {
        // fetch is called before execute to set up the request with this activity; execute then
        // runs it with the callback below.
        final AppVersionRequest appVersionRequest = new AppVersionRequest(AboutActivity.this);
        appVersionRequest.fetch(AboutActivity.this);
        appVersionRequest.execute(new BaseApiCallback<VersionResponse>(this) {
            @Override
            public void onLogicSuccess(VersionResponse response) {
                // Delegates to handleResponse, which calls super.onLogicSuccess itself before it
                // touches the UI.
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

            public void handleResponse(VersionResponse versionResponse) {
                super.onLogicSuccess(versionResponse);
                // Cached here so that later taps on the version row can decide locally, without
                // another request.
                latestVersion = versionResponse.getData();
                try {
                    // Null data leaves the label unchanged and gives no feedback, even when
                    // id_jump is 1.
                    if (latestVersion != null) {
                        if (localVersionCode < Integer.parseInt(latestVersion.getVersionNum())) {
                            //新版本
                            versionText.setTextColor(0xFF3A3A3A);
                            versionText.setText("发现新版本");
                            // id_jump is 1 only when the request came from a tap on the version
                            // row, so only user-started checks open the dialog.
                            if (id_jump == 1) {
                                showUpdateDialog(latestVersion);
                            }
                        } else {
                            versionText.setTextColor(0xFF999999);
                            versionText.setText(ActivityUtils.getVersionName(AboutActivity.this) + "");
                            if (id_jump == 1) {
                                ToastUtils.show(getApplication(), "已是最新版本");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLogicFailure(String code, String err) {
                super.onLogicFailure(code, err);
            }
        });
    }

    /**
     * The dialog is built from the bean passed in, not from the field of the same name.
     */
    private void showUpdateDialog(VersionBean latestVersion) {
        VersionUpdateDialog dialog = new VersionUpdateDialog(AboutActivity.this, latestVersion);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }
}
