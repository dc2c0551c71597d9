/*
 * Lets the user fill in a bank card, ID card or vehicle licence, either by opening a camera
 * capture screen or by picking one gallery image and sending it to an OCR service. The intent
 * extra "code" picks the kind and is put back into every RESULT_OK intent. For ID cards,
 * "listCode" and "benesPosison" are also passed through unchanged. Camera results come back under
 * request code 1 and are forwarded. Gallery picks come back under 8888 and go to one of three
 * recognize methods, whose async callbacks set RESULT_OK and finish only on a successful
 * recognition.
 */
package com.dranevex.xzbx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.dranevex.utilframe.HttpUtils;
import com.dranevex.utilframe.exception.HttpException;
import com.dranevex.utilframe.http.HttpParams;
import com.dranevex.utilframe.http.ResponseInfo;
import com.dranevex.utilframe.http.callback.RequestCallback;
import com.dranevex.utilframe.http.client.HttpRequest;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.BaiduTokenPrefs;
import com.dranevex.xzbx.bean.AliOutsBean;
import com.dranevex.xzbx.bean.SaoCarBean;
import com.dranevex.xzbx.bean.ShenFen;
import com.dranevex.xzbx.bean.XingShi;
import com.dranevex.xzbx.net.api.BankCardOcrApi;
import com.dranevex.xzbx.net.pushmode.AliImageBean;
import com.dranevex.xzbx.net.pushmode.ShenFenListBean;
import com.dranevex.xzbx.net.pushmode.ShenFenPushBean;
import com.dranevex.xzbx.net.pushmode.XingShiListBean;
import com.dranevex.xzbx.net.pushmode.XingShiPushBean;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.ImagePickerHelper;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.Response;

import org.apache.http.entity.StringEntity;

/**
 * 扫一扫
 *
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener{

    private Button cameraButton;
    private Button galleryButton;
    private Button cancelButton;
    private String savedText;

    /**
     * Values outside 0–2 still finish with just "code" on the camera path, but on the gallery path
     * they match no branch and leave the screen open.
     */
    private int scanType = 0;//0 银行卡  1 身份证     2 行驶证
    /**
     * Returned unchanged, and only in ID-card results, whether they come from the camera or the
     * gallery.
     */
    private int listCode = 0;
    /**
     * Read and written under the extra key "benesPosison", so callers must use that exact
     * spelling.
     */
    private int benesPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // 页面创建统计数据
        PageTracker.onPageCreated(this);
        // All three extras default to 0, so a caller that passes no extras gets bank-card mode.
        scanType = getIntent().getIntExtra("code", 0);
        listCode = getIntent().getIntExtra("listCode", 0);
        benesPosition = getIntent().getIntExtra("benesPosison", 0);
        cameraButton = (Button) findViewById(R.id.btn_pop_camera);
        ((Button)cameraButton).setText("扫描");
        galleryButton = (Button) findViewById(R.id.btn_pop_gallery);
        cancelButton = (Button) findViewById(R.id.btn_pop_cancle);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A tap on the outer layout is handled like cancel in onClick.
        findViewById(R.id.job_pop_ly).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the CaptureActivity started from onClick. Its result already
        // holds the recognized data, which is copied into a fresh intent for this screen's caller.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("code",scanType);
                if(scanType == 0){
                    String carnumString = data.getStringExtra("carNum");
                    intent.putExtra("carNum", carnumString);
                }else if( scanType == 1){
                    //身份证
                    ShenFen shenFen = (ShenFen) data.getSerializableExtra("shenFen");
                    // Only the ID-card branch adds listCode and benesPosison.
                    intent.putExtra("shenFen", shenFen);
                    intent.putExtra("listCode",listCode);
                    intent.putExtra("benesPosison",benesPosition);
                }else if( scanType == 2){
                    //行驶证
                    ShenFen shenFen = (ShenFen) data.getSerializableExtra("shenFen");
                    intent.putExtra("shenFen", shenFen);
                }
                // A non-OK result from the capture screen falls through and leaves this screen
                // open.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }else if (requestCode == 8888){
            if (data == null || resultCode != RESULT_OK) {
                finish();
                return;
            }
            // Only the first picked path is used. A null or empty path leaves the screen open with
            // no feedback.
            String path = ImagePickerHelper.getFirstPath(data);
            if (!TextUtils.isEmpty(path)) {
                if (scanType == 0) {
                    // Bank-card OCR needs a token stored in BaiduTokenPrefs. With no stored token
                    // the pick is ignored and the screen stays open.
                    String accessToken = BaiduTokenPrefs.getInstance(this).getAccessToken();
                    if (accessToken != null) {
                        recognizeCard(path, accessToken);
                    }
                }else if( scanType == 1){
                    //身份证
                    recognizeIdCard(path);
                }else if( scanType == 2){
                    //行驶证
                    recognizeVehicle(path);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without a result and without the push_bottom_out animation that the other close
        // paths use.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_pop_camera:
                // The capture screen gets the same scan type, and its result returns to
                // onActivityResult under request code 1.
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("code",scanType);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_pop_gallery:
                // The picked image returns to onActivityResult under request code 8888.
                ImagePickerHelper.openGallery(this, 8888, false);
                break;
            case R.id.btn_pop_cancle:
                // Cancel and the outer-layout tap both finish with no result and use the
                // push_bottom_out exit animation.
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.job_pop_ly:
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 银行卡识别
     */
    private void recognizeCard(final String path, final String token) {
        // The image is encoded to a string by BitmapUtils and handed, with the token, to
        // BankCardOcrApi. That call must come before execute, which sends the request and reports
        // to the callback below.
        BankCardOcrApi api = new BankCardOcrApi();
        String strbase = BitmapUtils.encodeImage(path);
        api.recognizeBankCard(ScanActivity.this,strbase,token);
        api.execute(new BaseHttpRequestCallback<SaoCarBean>(){
            @Override
            protected void onSuccess(SaoCarBean item) {
                super.onSuccess(item);
                // A null item or missing result counts as failure. On success the card number is
                // returned under "carNum", the same key the camera path uses, after a toast
                // showing the log id and number.
                if(item != null && item.getResult() != null){
                    ToastUtils.show(ScanActivity.this, item.getLog_id()+  "正确" + item.getResult().getBank_card_number());
                    Intent intent = new Intent();
                    intent.putExtra("code",scanType);
                    intent.putExtra("carNum", item.getResult().getBank_card_number());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    ToastUtils.show(ScanActivity.this, "识别失败");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is dismissed in onFinish.
                customDialog.showLoading();
            }

            @Override
            public void onResponse(Response call, String response, Headers headers) {
                super.onResponse(call, response, headers);
            }

            @Override
            public void onResponse(String response, Headers headers) {
                super.onResponse(response, headers);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The screen stays open after a failure, so the user can try again.
                ToastUtils.show(ScanActivity.this, "识别失败");
            }
        });
    }

    /**
     * 身份证识别
     */
    private void recognizeIdCard(final String path){
        // Builds a JSON body with one input: an image entry holding the encoded picture, and a
        // configure entry asking for the face side.
        ShenFenPushBean shenFenPushBean = new ShenFenPushBean();
        ArrayList<ShenFenListBean> inputs = new ArrayList<>();
        ShenFenListBean shenFenListBean = new ShenFenListBean();
        AliImageBean imageBean = new AliImageBean();
        imageBean.setDataType(50L);
        imageBean.setDataValue(BitmapUtils.encodeImage(path));
        shenFenListBean.setImage(imageBean);
        AliImageBean configImage = new AliImageBean();
        configImage.setDataType(50L);
        configImage.setDataValue("{\"side\":\"face\"}");
        shenFenListBean.setConfigure(configImage);
        inputs.add(shenFenListBean);
        shenFenPushBean.setInputs(inputs);
        String json = JsonUtils.toJson(shenFenPushBean);

        HttpUtils httpRequest = new HttpUtils();
        HttpParams httpParams = new HttpParams();
        // The OCR endpoint is authenticated with an APPCODE Authorization header. The body is the
        // JSON above, sent as UTF-8.
        httpParams.addHeader("Authorization", "APPCODE " + "YOUR_APPCODE");
        httpParams.setContentType("application/json; charset=UTF-8");
        StringEntity entity = null;
        try {
            entity = new StringEntity(json, "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        httpParams.setBodyEntity(entity);
        // The loading dialog is shown in onStart and dismissed in both onSuccess and onFailure.
        httpRequest.send(com.dranevex.utilframe.http.client.HttpRequest.HttpMethod.POST, "https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json", httpParams,  new RequestCallback<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> tResponseInfo) {
                customDialog.dismissLoading();
                try {
                    // The response is parsed into AliOutsBean, and the first output is cast to
                    // ShenFenZhengBean2. That output's dataValue is itself a JSON string, which is
                    // parsed again into ShenFen. A null or empty outputs list, a failed cast or a
                    // parse error all land in the catch and show the failure toast.
                    AliOutsBean outsBean = JsonUtils.fromJson(tResponseInfo.result, AliOutsBean.class);
                    AliOutsBean.ShenFenZhengBean2 o = (AliOutsBean.ShenFenZhengBean2) outsBean.getOutputs().get(0);
                    ShenFen shenFen = JsonUtils.fromJson(o.getOutputValue().getDataValue(), ShenFen.class);
                    // Only a successful recognition ends the screen. The result carries the same
                    // extras as the camera ID-card path.
                    if (shenFen.isSuccess()){
                        Intent intent = new Intent();
                        intent.putExtra("code",scanType);
                        intent.putExtra("listCode",listCode);
                        intent.putExtra("benesPosison",benesPosition);
                        intent.putExtra("shenFen", shenFen);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else{
                        ToastUtils.show(ScanActivity.this,"识别失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(ScanActivity.this,"识别失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                customDialog.dismissLoading();
                ToastUtils.show(ScanActivity.this,"识别失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                customDialog.showLoading();
            }
        });

    }

    /**
     * 行驶证识别
     */
    private void recognizeVehicle(final String path){
        // Same request shape as recognizeIdCard, but the single input has no configure entry.
        XingShiPushBean xingShiPushBean = new XingShiPushBean();
        ArrayList<XingShiListBean> inputs = new ArrayList<>();
        XingShiListBean xingShiListBean = new XingShiListBean();
        AliImageBean imageBean = new AliImageBean();
        imageBean.setDataType(50L);
        imageBean.setDataValue(BitmapUtils.encodeImage(path));
        xingShiListBean.setImage(imageBean);
        inputs.add(xingShiListBean);
        xingShiPushBean.setInputs(inputs);
        String json = JsonUtils.toJson(xingShiPushBean);

        HttpUtils httpRequest = new HttpUtils();
        HttpParams httpParams = new HttpParams();
        httpParams.addHeader("Authorization", "APPCODE " + "YOUR_APPCODE");
        httpParams.setContentType("application/json; charset=UTF-8");
        StringEntity entity = null;
        try {
            entity = new StringEntity(json, "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        httpParams.setBodyEntity(entity);
        // Posts to the vehicle OCR endpoint with the same header and dialog handling as the
        // ID-card request.
        httpRequest.send(com.dranevex.utilframe.http.client.HttpRequest.HttpMethod.POST, "https://dm-53.data.aliyun.com/rest/160601/ocr/ocr_vehicle.json", httpParams,  new RequestCallback<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> tResponseInfo) {
                customDialog.dismissLoading();
                try {
                    // Parsed the same two-step way as the ID-card response, but into XingShi. Any
                    // exception shows the failure toast.
                    AliOutsBean outsBean = JsonUtils.fromJson(tResponseInfo.result, AliOutsBean.class);
                    AliOutsBean.ShenFenZhengBean2 o = (AliOutsBean.ShenFenZhengBean2) outsBean.getOutputs().get(0);
                    XingShi xingShi = JsonUtils.fromJson(o.getOutputValue().getDataValue(), XingShi.class);
                    if (xingShi.isSuccess()){
                        Intent intent = new Intent();
                        intent.putExtra("code",scanType);
                        // Returned under "xingShi", with "code" as the only other extra.
                        intent.putExtra("xingShi", xingShi);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else{
                        ToastUtils.show(ScanActivity.this,"识别失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(ScanActivity.this,"识别失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                customDialog.dismissLoading();
                ToastUtils.show(ScanActivity.this,"识别失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                customDialog.showLoading();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key-down is consumed here so that closing by key uses the slide-down animation.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with PageTracker.onPageCreated in onCreate for page statistics.
        PageTracker.onPageResumed((Context) this);
    }
}
