/*
 * Wraps a platform Dialog for subclasses that supply a layout, bind their views, and choose
 * back-key and outside-touch behaviour. The constructor inflates getLayoutId() and calls
 * initViews() before any subclass constructor body or field initializer runs, so subclass fields
 * set there are still unset inside initViews. show() reapplies the key, dismiss and outside-touch
 * settings on every call, then sets the content view and shows the dialog. The class also serves
 * as an ApiContextCallback, exposing its context and a per-instance task key.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.net.base.ApiContextCallback;

public abstract class BaseDialog implements ApiContextCallback {

    protected Context mContext;
    protected Dialog mDialog;
    protected View mContentView;
    /** The same view as mContentView, under the name some dialogs use. */
    protected View mRootView;
    protected final String mHttpTaskKey;
    public LoadingDialog mRequestHandler;

    public BaseDialog(Context context) {
        // Built from hashCode, so each instance gets its own key, for example HttpTaskKey_123456.
        mHttpTaskKey = "HttpTaskKey" + "_" + hashCode();
        init(context);
    }

    public void cancel() {

        mDialog.cancel();
    }

    public void dismissIfShowing() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void init(Context context) {
        mDialog = new Dialog(context, R.style.banben_dialog);
        mContext = context;
        // new Handler() binds to the looper of the thread running the constructor.
        mRequestHandler = new LoadingDialog(context, new Handler());
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        mRootView = mContentView;
        initViews();
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismissIfShowing();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * 显示Dialog
     */
    public void show() {

        // Showing an already visible dialog first dismisses it, which also runs the dismiss
        // listener from the previous show. Any exception during setup or show is swallowed, and
        // the dialog is cancelled instead.
        try {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mDialog.setCanceledOnTouchOutside(isOutsideCancelable());
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key so the dialog stays open. Returning
                    // false lets the platform cancel it.
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return isBackKeyEnabled();
                    return false;
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismissed();
                }
            });
            mDialog.setContentView(mContentView);
            mDialog.show();


        } catch (Exception e) {
            mDialog.cancel();
        }
    }

    /**
     * Hook run on each dismissal once show() has installed the listener. It is empty by default so
     * subclasses can override it.
     */
    public void onDismissed() {

    }

    @Override
    public String getHttpTaskKey() {
        return mHttpTaskKey;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 初始化Dialog中相关布局组件的控件
     */
    public abstract void initViews();

    /**
     * 该Dialog的布局文件id
     */
    public abstract int getLayoutId();

    /**
     * 返回true时拦截后退键（back），Dialog不会被取消
     */
    public abstract boolean isBackKeyEnabled();

    /**
     * Dialog的外侧区域是否可以点击取消
     */
    public abstract boolean isOutsideCancelable();

}
