/*
 * Base for the app's fragments: it holds the host activity, a loading dialog, a data cache and the
 * signed-in user's token and code, and copies each into several alias fields so pages can use any
 * of those names. onActivityCreated builds these objects and subscribes to the app-wide RxBus.
 * Each bus event is cast to EventMessage<T> and passed to the onEventReceived hook, and
 * onDestroyView disposes that subscription. onResume and onPause report page start and end to the
 * analytics trackers under the class's simple name, and onResume also re-reads the user's token
 * and code.
 */
package com.dranevex.xzbx.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.storage.AppConfig;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.uitools.LoadingDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.IOException;

/**
 * 对Fragment进行思想封装
 */
public class BaseFragment<T> extends Fragment implements ApiContextCallback {

    /**
     * Set in onSubscribe when subscribeEvents runs and disposed in onDestroyView. Each
     * subscription made in onActivityCreated replaces the previous handle.
     */
    protected Disposable subscription;

    public LoadingDialog uiHelper;

    public Bundle initArgs;

    public String userAccount;

    public String userId;

    public Activity attachedActivity;

    /**
     * Other names the pages use for the host activity, the loading dialog, the data cache, the
     * per-user cache key prefix (the user code) and the init arguments; each is set with the
     * field it stands for.
     */
    public Activity activity;
    public Activity context;
    public Activity mContext;
    public Activity hostActivity;
    public LoadingDialog loadingDialog;
    public LoadingDialog loadingHelper;
    public LoadingDialog loadingView;
    protected DataCache cache;
    protected DataCache cacheStore;
    protected DataCache localCache;
    protected String cacheKeyPrefix;
    protected String cachePrefix;
    public Bundle extraBundle;

    /**
     * Built once from this instance's hashCode, for example "HttpTaskKey_12345". getHttpTaskKey
     * returns it unchanged, and onDestroyView uses it again.
     */
    protected final String taskKey = "HttpTaskKey_" + hashCode();

    /**
     * Stays null when opening the cache throws; the three cache aliases copied from it are then
     * null too.
     */
    protected DataCache dataCache;

    /**
     * Keeps initArgs and extraBundle on the same Bundle. MainNavigateTabBar passes null here when
     * a tab is shown by a tap or on attach.
     */
    public void setInitArgs(Bundle initArgs) {
        this.initArgs = initArgs;
        this.extraBundle = initArgs;
    }

    /**
     * Fills every activity alias, and onDetach nulls them all, so they hold a value only while the
     * fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
        this.activity = activity;
        context = activity;
        mContext = activity;
        hostActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedActivity = null;
        activity = null;
        context = null;
        mContext = null;
        hostActivity = null;
    }

    @Override
    public String getHttpTaskKey() {
        return taskKey;
    }

    /**
     * Returns the host activity, or null when the fragment is not attached, because getActivity
     * does so.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * The user code read here becomes both cache key prefixes. The dialog and cache aliases are
     * copied only after both objects are built, so every alias points at the same instance.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uiHelper = new LoadingDialog(getActivity(), new Handler());
        try {
            dataCache = new DataCache(getActivity(), AppConfig.CacheKeys);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        userAccount = UserInfoPrefs.getInstance(getActivity()).getToken();
        userId = UserInfoPrefs.getInstance(getActivity()).getUserCode();
        loadingDialog = uiHelper;
        loadingHelper = uiHelper;
        loadingView = uiHelper;
        cache = dataCache;
        cacheStore = dataCache;
        localCache = dataCache;
        cacheKeyPrefix = userId;
        cachePrefix = userId;
        // Subscribes last, after every field an event handler may read has been set.
        subscribeEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops onEventReceived from running for a view that is gone.
        if(subscription != null && !subscription.isDisposed()){
            subscription.dispose();
        }
        cn.finalteam.okhttpfinal.j.a().a(taskKey);
    }

    /**
     * Re-reads the token and user code on every resume, so a sign-in change made while paused
     * reaches userAccount, userId and both prefixes. The cache and dialog are not rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.init(getContext());
        MobclickAgent.onPageStart(getClass().getSimpleName());
        EventTracker.onStart(getClass().getSimpleName());
        EventTracker.onStart(getContext(), getClass().getSimpleName());
        userAccount = UserInfoPrefs.getInstance(getActivity()).getToken();
        userId = UserInfoPrefs.getInstance(getActivity()).getUserCode();
        cacheKeyPrefix = userId;
        cachePrefix = userId;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        EventTracker.onEnd(getClass().getSimpleName());
        EventTracker.onEnd(getContext(), getClass().getSimpleName());
    }

    /**
     * Uses attachedActivity, so the fragment must be attached. The OK callback sends the user back
     * to login, and the other button's callback does nothing.
     */
    public void showConfirmDialog(String content) {

        MessageDialog messageDialog = new MessageDialog(attachedActivity, content, 0, new MessageDialog.ButtonCallback() {

            @Override
            public void doOk() {
                ActivityUtils.backToLogin(attachedActivity);
            }

            @Override
            public void doFalse() {

            }

        });
        messageDialog.show();
    }

    /**
     * Every object posted on the bus reaches map. Because T is erased, the cast checks only that
     * the object is an EventMessage, and onError and onComplete do nothing.
     */
    private void subscribeEvents() {
        RxBus.getInstance()
                .asObservable()
                .map(new Function<Object, EventMessage<T>>() {

                    @Override
                    public EventMessage<T> apply(Object event) throws Exception {
                        return castEvent(event);
                    }

                    public EventMessage<T> castEvent(Object event) throws Exception {
                        return (EventMessage<T>) event;
                    }
                })
                .subscribe(new Observer<EventMessage<T>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        subscription = disposable;
                    }

                    @Override
                    public void onNext(@NonNull EventMessage<T> event) {
                        dispatchEvent(event);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void dispatchEvent(@NonNull EventMessage<T> event) {
                        if (event != null) {
                            onEventReceived(event);
                        }
                    }
                });
    }

    /**
     * Empty hook. Subclasses override it to react to bus events while their view exists.
     */
    public void onEventReceived(EventMessage<T> event) {

    }
}
