/*
 * Shows a card with the user's avatar, account name and a WeChat mini-program code, and lets the
 * user save or share a screenshot of that card. onCreate binds the views and may replace the app
 * id, secret and page path with values from the SmallShareBean extra, decrypting the id and
 * secret. It then starts a two-step chain: requestAccessToken fetches a token and on success hands
 * it to fetchQrCode, which posts through requestQrCode and decodes the returned bytes into
 * qrBitmap. Save and share both need qrBitmap to be non-null, but both capture contentLayout
 * rather than using qrBitmap directly. The loading dialog opened when the token request starts
 * stays up until the code response or a failure closes it.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.CustomerPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.SmallShareBean;
import com.dranevex.xzbx.bean.WeiXinTokenBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.WechatAccessTokenRequest;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.CryptoUtil;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import jp.wasabeef.glide.transformations.d;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAppletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headImage;
    private ImageView closeButton;
    private ImageView saveButton;
    private ImageView shareButton;
    private ImageView photoImage;
    private TextView accountText;
    private View contentLayout;
    /**
     * Credentials and page used by the token and code requests, unless onCreate replaces them with
     * non-empty values from the intent's SmallShareBean.
     */
    private String appId = "YOUR_WECHAT_APP_ID";
    private String appSecret = "YOUR_WECHAT_APP_SECRET";
    /**
     * Sent as the code's target page and, for type "2" shares, as the smallPath extra.
     */
    private String pagePath = "pages/chat/chat";
    private SmallShareBean smallShareBean;
    /**
     * Set on the OkHttp callback thread from the decoded response; it is null if the request fails
     * or the bytes are not an image, and then save and share show an error toast instead.
     */
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_applet);
        PageTracker.init(this);
        smallShareBean = (SmallShareBean) getIntent().getSerializableExtra("smallShareBean");

        // Views must be bound before the requests start, because their callbacks use photoImage.
        // The credentials must also be settled before requestAccessToken, which reads appId and
        // appSecret when building its request.
        onReset();
        if (smallShareBean != null) {
            if (!TextUtils.isEmpty(smallShareBean.getAppid())) {
                // Only a non-empty field overrides its default, so a bean that carries just a path
                // keeps the default id and secret.
                appId = CryptoUtil.decrypt(smallShareBean.getAppid(), "YOUR_DECRYPT_KEY");
            }

            if (!TextUtils.isEmpty(smallShareBean.getSecret())) {
                appSecret = CryptoUtil.decrypt(smallShareBean.getSecret(), "YOUR_DECRYPT_KEY");
            }
            if (!TextUtils.isEmpty(smallShareBean.getPath())) {
                pagePath = smallShareBean.getPath();
            }
        }

        requestAccessToken();
        loadUserInfo();
    }

    private void onReset() {
        headImage = findViewById(R.id.weixin_dialog_head);
        closeButton = findViewById(R.id.weixin_dialog_close);
        saveButton = findViewById(R.id.weixin_dialog_save);
        shareButton = findViewById(R.id.weixin_dialog_share);
        photoImage = findViewById(R.id.weixin_dialog_photo);
        accountText = findViewById(R.id.weixin_dialog_tel);
        contentLayout = findViewById(R.id.weixin_dialog_content_ll);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // The avatar URL comes from the stored login info, and the wechat_icon mipmap is the
        // placeholder.
        ImageLoader.getInstance().loadForActivity(this, UserInfoPrefs.getInstance(this).getLoginInfo().getLinkHeadImg(), headImage, R.mipmap.wechat_icon, new d(this));

        LoginInfo loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        // Falls back to the mobile number when the user name is null or empty; for example, an
        // empty name with a mobile set shows the mobile.
        if (TextUtils.isEmpty(loginInfo.getUserName())) {
            accountText.setText(loginInfo.getMobile());
        } else {
            accountText.setText(loginInfo.getUserName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_dialog_close:
                finish();
                // Uses the same exit animation as the back key in onKeyDown.
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.weixin_dialog_save:
                MobclickAgent.onEvent(this, "Action_saveSmallProgram");
                // qrBitmap only gates the action; what gets saved is a capture of the whole
                // contentLayout, so the avatar and account text are in the image too.
                if(qrBitmap != null) {
                    try {
                        customDialog.showDefault();
                        String savePath = BitmapUtils.saveImage(this, BitmapUtils.captureView(contentLayout));
                        customDialog.dismissSafely();
                        // A null or empty path from saveImage counts as failure.
                        if(!TextUtils.isEmpty(savePath)){
                            ToastUtils.showToast(this, "保存成功");
                        }else{
                            ToastUtils.showToast(this, "保存失败");
                        }
                    } catch (Exception e) {
                        // The dialog is dismissed here too, because an exception from captureView
                        // or saveImage skips the dismiss above.
                        customDialog.dismissSafely();
                        ToastUtils.showToast(this, "保存失败");
                        e.printStackTrace();
                    }
                }else{
                    ToastUtils.showToast(this, "获取程序码失败");
                }
                break;
            case R.id.weixin_dialog_share:
                MobclickAgent.onEvent(this, "Action_shareSmallProgram");
                if(qrBitmap != null) {
                    try {
                        customDialog.showDefault();
                        String savePath = BitmapUtils.saveImage(this, BitmapUtils.captureView(contentLayout));
                        customDialog.dismissSafely();
                        if(!TextUtils.isEmpty(savePath)) {
                            Intent intent = new Intent(this, ShareActivity.class);
                            intent.putExtra("optModule", "miniPro");
                            intent.putExtra("type", 1);
                            intent.putExtra("path", savePath);
                            // Type "2" forwards the bean's link, text, image, scene and
                            // mini-program fields to ShareActivity. Any other type, or a missing
                            // bean, sends only fixed url and title strings along with the saved
                            // image path.
                            if (smallShareBean != null && "2".equals(smallShareBean.getType())) {
                                intent.putExtra("url", smallShareBean.getUrl());
                                intent.putExtra("title", smallShareBean.getShareTitle());
                                intent.putExtra("content", smallShareBean.getShareContent());
                                intent.putExtra("imgUrl", smallShareBean.getShareImg());
                                intent.putExtra("smallPath", pagePath);
                                intent.putExtra("scene", smallShareBean.getScene());
                                intent.putExtra("smallUserName", smallShareBean.getUserName());
                            } else {
                                intent.putExtra("url", "小程序");
                                intent.putExtra("title", "小智小程序");
                            }
                            startActivity(intent);
                        }else{
                            ToastUtils.showToast(this, "分享失败");
                        }
                    } catch (Exception e) {
                        customDialog.dismissSafely();
                        ToastUtils.showToast(this, "分享失败");
                        e.printStackTrace();
                    }
                }else{
                    ToastUtils.showToast(this, "获取程序码失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press closes the screen with the slide-out animation and is consumed, so the
        // default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获得access_token
     */
    private void requestAccessToken() {
        WechatAccessTokenRequest request = new WechatAccessTokenRequest(appId, appSecret);
        request.fetch(this);
        // onStart opens the transparent dialog and onFinish leaves it open, so the dialog spans
        // both this request and the chained code request.
        request.executeSimple(new BaseHttpRequestCallback<WeiXinTokenBean>() {
            @Override
            protected void onSuccess(WeiXinTokenBean response) {
                super.onSuccess(response);
                // A missing token ends the chain: the dialog closes and the server's errmsg is
                // shown, or no toast appears when the response itself is null.
                if(response != null && response.getAccess_token() != null){
                    fetchQrCode(response.getAccess_token());
                }else{
                    customDialog.dismissSafely();
                    if(response != null) {
                        ToastUtils.showToast(WeChatAppletActivity.this, response.getErrmsg());
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                customDialog.showTransparent();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                customDialog.dismissSafely();
                ToastUtils.showToast(WeChatAppletActivity.this, "网络不佳");
            }
        });
    }

    /**
     * 请求二维码
     *
     * @param accessToken
     * @param callback
     */
    private void requestQrCode(String accessToken, Callback callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        //scene	自定义参数
        //page	不带参url地址
        //width	二维码尺寸
        //auto_color	控制 true：自动配色，false：自定义配色
        JSONObject obj = new JSONObject();
        try {
            // 获取设置的客服工号
            String code = CustomerPrefs.getInstance(this).getCustomerCode();
            // The scene is userCode alone, or userCode and the stored customer code joined by "#";
            // for example, userCode "A12" with code "07" gives "A12#07".
            if(!TextUtils.isEmpty(code)){
                obj.put("scene", userCode+"#"+code);
            }else{
                obj.put("scene", userCode);
            }
            obj.put("page", pagePath);
            // Asks for a code 430 wide with automatic coloring off, so the line_color below (r, g
            // and b all "0", black) is applied.
            obj.put("width", 430);
            obj.put("auto_color", false);
            JSONObject colorObj = new JSONObject();
            colorObj.put("r", "0");
            colorObj.put("g", "0");
            colorObj.put("b", "0");
            obj.put("line_color", colorObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The access token goes in the query string and the parameters in a JSON body. A new
        // OkHttpClient is built for each call, and enqueue runs the callback on an OkHttp worker
        // thread.
        RequestBody requestBody = RequestBody.create(JSON, obj.toString());
        Request request = new Request.Builder()
                .post(requestBody)
                .url("https://api.weixin.qq.com/wxa/getwxacodeunlimit?access_token=" + accessToken)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 获取二维码，并显示到界面上
     *
     * @param token
     */
    private void fetchQrCode(String token) {
        requestQrCode(token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // OkHttp callbacks run off the main thread, so the dialog and toast are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        customDialog.dismissSafely();
                        ToastUtils.showToast(WeChatAppletActivity.this, "网络不佳");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                customDialog.dismissSafely();
                // The body is decoded as an image whatever the status. When it is not one,
                // decodeByteArray returns null, qrBitmap becomes null and photoImage keeps what it
                // showed before.
                byte[] Picture_bt = response.body().bytes();
                qrBitmap = BitmapFactory.decodeByteArray(Picture_bt, 0, Picture_bt
                        .length);
                if (qrBitmap != null) {
                    // Only the view update is posted to the UI thread; qrBitmap itself was
                    // assigned on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoImage.setImageBitmap(qrBitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track(this);
    }
}
