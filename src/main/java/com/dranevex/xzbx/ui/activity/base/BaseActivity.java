/*
 * Base for the app's pages. onCreate tells the Umeng push agent the app started, builds a loading
 * dialog and a DataCache, reads the token and user code from UserInfoPrefs, and then subscribes to
 * RxBus so each non-null event reaches the overridable onNextRxBus. The token and user code are
 * read again on every resume, so values changed while the page was hidden are picked up. As an
 * ApiContextCallback the page returns itself as the Context and returns a key built from its own
 * hashCode. onDestroy disposes the bus subscription and passes that same key to the call there.
 */
package com.dranevex.xzbx.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.storage.AppConfig;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.uitools.LoadingDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.umeng.message.PushAgent;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.IOException;

public class BaseActivity<T> extends RootActivity implements ApiContextCallback {
    public LoadingDialog customDialog;
    public String token;
    public String userCode;
    /**
     * Fixed at construction from this object's hashCode, so getHttpTaskKey and the call in
     * onDestroy always use the same string.
     */
    protected final String taskKey = "HttpTaskKey_" + hashCode();
    // 数据缓存
    protected DataCache httpTask;
    /**
     * Set in the RxBus observer's onSubscribe and null until that runs, which is why onDestroy
     * checks it before disposing.
     */
    protected Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //友盟推送统计
        PushAgent.getInstance(this).onAppStart();
        customDialog = new LoadingDialog(this, new Handler());
        // If DataCache throws IOException, the trace is printed and httpTask stays null, so
        // subclasses must allow for a null cache.
        try {
            httpTask = new DataCache(this, AppConfig.CacheKeys);
        } catch (IOException e) {
            e.printStackTrace();
        }

        token = UserInfoPrefs.getInstance(this).getToken();
        userCode = UserInfoPrefs.getInstance(this).getUserCode();
        subscribeRxBus();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getHttpTaskKey() {
        return taskKey;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops bus events from reaching a destroyed page; the check skips a
        // subscription that never started or has already ended.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        cn.finalteam.okhttpfinal.j.a().a(taskKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume((Context) this);
        token = UserInfoPrefs.getInstance(this).getToken();
        userCode = UserInfoPrefs.getInstance(this).getUserCode();
    }

    /**
     * OK opens this app's system settings (every caller asks for a permission there), and closes
     * this page too only when finish is true. The other button does nothing.
     */
    public void showStDialog(String message, final boolean finish) {
        MessageDialog mMessageDialog = new MessageDialog(this, message, 0,
                new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        ActivityUtils.openAppSettings(BaseActivity.this);
                        if (finish) {
                            BaseActivity.this.finish();
                        }
                    }

                    @Override
                    public void doFalse() {

                    }
                }
        );

        mMessageDialog.show();
    }

    /**
     * RxBus 事件回调，子类按需重写
     *
     * @param eventMessage
     */
    public void onNextRxBus(EventMessage<T> eventMessage) {
    }

    private void subscribeRxBus() {
        // map casts each bus item to EventMessage, and only the class is checked because the type
        // argument is erased. An item of another class makes map throw; RxJava routes that to the
        // empty onError, which ends this page's subscription.
        RxBus.getInstance().asObservable()
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return this.castResponse(o);
                    }

                    public EventMessage<T> castResponse(Object response) throws Exception {
                        return (EventMessage<T>) response;
                    }

                })
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Object response) {
                        dispatchRxBus((EventMessage<T>) response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Items reach subclasses only through here, and nulls are dropped before
                    // onNextRxBus is called.
                    public void dispatchRxBus(@NonNull EventMessage<T> response) {
                        if (response != null) {
                            onNextRxBus(response);
                        }
                    }
                });
    }
}
