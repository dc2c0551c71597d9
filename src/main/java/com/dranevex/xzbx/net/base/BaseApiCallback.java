/*
 * Turns okhttpfinal callbacks for API responses into overridable hooks: onLogicStart,
 * onLogicFinish, onLogicSuccess and onLogicFailure. A response that carries encrypted data is
 * decrypted and parsed on a new thread, and the parsed object is posted to the main thread through
 * mainHandler. An unencrypted response goes straight to dispatchLogic. dispatchLogic routes by
 * result code: a set of codes counts as success, 3000 opens the login screen, 2500 shows a message
 * dialog, and any other code is a failure. Transport failures are reported as code "500" with an
 * empty message.
 */
package com.dranevex.xzbx.net.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.CryptoUtil;
import com.dranevex.xzbx.utils.common.JsonUtils;

import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.Response;

public class BaseApiCallback<T extends BaseApiResponse> extends BaseHttpRequestCallback<T> {
    Context context;
    /**
     * Bound to the main looper, so results decrypted on the worker thread reach the hooks on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseApiCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        onLogicStart();
    }

    @Override
    public void onFinish() {
        onLogicFinish();
    }

    @Override
    protected void onSuccess(final T response) {
        // Non-empty encrypted data takes the decrypt path; otherwise the received response object
        // is dispatched as is.
        if (!TextUtils.isEmpty(response.getEncryptData())) {
            // encrypted payloads are decrypted off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String decryptdata = null;
                    try {
                        decryptdata = CryptoUtil.decrypt(response.getEncryptData(), "");
                        if (!TextUtils.isEmpty(decryptdata)) {
                            // Parses into the type field inherited from BaseHttpRequestCallback,
                            // so the result is the callback's T.
                            final T result = JSON.parseObject(decryptdata, (Type) type, new Feature[0]);
                            // A null parse result posts nothing, so no hook fires for it.
                            if (result != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dispatchLogic(result);
                                    }
                                });
                            }
                        } else {
                            // Decryption that returns empty text is reported as code "500" with no
                            // message.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onLogicFailure("500", "");
                                }
                            });
                        }
                    } catch (Exception e) {
                        // If decryption itself threw, decryptdata is still null and the "500"
                        // branch runs. If the text decrypted but failed to parse as T, it is read
                        // as a StringResponse so that its own code and message can be reported.
                        if (!TextUtils.isEmpty(decryptdata)) {
                            final StringResponse sr = JsonUtils.fromJson(decryptdata, StringResponse.class);
                            if (sr != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLogicFailure(sr.getCode(), sr.getMsg());
                                    }
                                });
                            }
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onLogicFailure("500", "");
                                }
                            });
                        }
                    }
                }
            }).start();
        } else {
            dispatchLogic(response);
        }
    }

    private void dispatchLogic(T response) {
        final String code = response.getCode();

        // Nine codes count as success: 0000, 4000, 7000, 5000, 6000, 9005, 6666, 0005 and 0007.
        // onLogicSuccess must tell these apart itself from the response.
        if (ResultCodes.CODE_SUCCESS.equals(code) || ResultCodes.CODE_4000.equals(code)
                || ResultCodes.CODE_7000.equals(code) || ResultCodes.CODE_5000.equals(code)
                || ResultCodes.CODE_6000.equals(code) || ResultCodes.CODE_9005.equals(code)
                || ResultCodes.CODE_6666.equals(code) || ResultCodes.CODE_0005.equals(code)
                || ResultCodes.CODE_0007.equals(code)
                ) {
            onLogicSuccess(response);
        } else if (ResultCodes.CODE_LOGIN_EXPIRED.equals(code)) {
            // Marks the stored user state before opening the login screen with the extra code=1.
            UserInfoPrefs.getInstance(context).setFlagTrue();
            Intent intent = new Intent(context, LoginNewActivity.class);
            intent.putExtra("code", 1);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity Context, which the stored context may be.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (ResultCodes.CODE_MSG_DIALOG.equals(code)) {
            // Both dialog buttons do the same thing: open MainActivity with the extra code=1.
            MessageDialog dialog = new MessageDialog(
                    context,
                    response.getMsg(),
                    0,
                    new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("code", 1);
                            context.startActivity(intent);
                        }

                        @Override
                        public void doFalse() {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("code", 1);
                            context.startActivity(intent);
                        }
                    });
            dialog.show();
        } else {
            // A null or empty message is passed as "", so code 1500 with a null message arrives as
            // onLogicFailure("1500", "").
            if (TextUtils.isEmpty(response.getMsg())) {
                onLogicFailure(code, "");
            } else {
                onLogicFailure(code, response.getMsg());
            }
        }
    }

    @Override
    public void onResponse(Response response, String result, Headers call) {
        super.onResponse(response, result, call);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The library's error code and message are dropped, so every transport failure looks like
        // ("500", "").
        onLogicFailure("500", "");
    }

    /**
     * The hooks are empty, so a subclass overrides only the ones it needs.
     */
    public void onLogicStart() {
    }

    public void onLogicFinish() {
    }

    public void onLogicSuccess(T response) {
    }

    public void onLogicFailure(String resultCode, String errorMsg) {
    }

}
