/*
 * Collects an agent's real name, ID-card number, an optional province and city, and a face photo
 * from a live-detection screen, then submits them for identity certification. The "code" extra
 * picks the mode: 1 shows the certified view and fetches certificate details, and any other value
 * shows the entry form. Clicks on the submit button, back arrow, location text and face image all
 * go through one throttled handler. Tapping submit without a photo starts a camera-then-storage
 * permission chain; when both are granted, live detection starts, and its result stores the photo
 * as Base64 for the next submit. Province data is parsed from an asset XML on a background thread
 * and must finish loading before the location picker will open.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CityModel;
import com.dranevex.xzbx.bean.GetCertificateViewBean;
import com.dranevex.xzbx.bean.GetCertificateViewResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.PracticeResponseBean;
import com.dranevex.xzbx.bean.PracticeResponseBeanResponse;
import com.dranevex.xzbx.bean.ProvinceModel;
import com.dranevex.xzbx.net.api.CertificateViewRequest;
import com.dranevex.xzbx.net.api.SubmitFaceCertRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.CityPickerDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.AreaXmlParser;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.livedetect.LiveDetectActivity;
import com.livedetect.utils.ResourceUtil;
import com.livedetect.utils.StringUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 提交实名认证信息
 */
public class PracticeActivity extends BaseActivity {
    private TextView titleText, titleRightText, realNameText, idPracticeText, dateText, companyText, locationText;
    private EditText realNameEdit, idCardEdit;
    private Button submitButton;
    private ImageView backImage, faceImage;
    private View unPracticeLayout, practiceLayout;
    /**
     * Mode read from the launching intent's "code" extra, 0 when absent; 1 means the certified
     * view, and every other value means the entry form.
     */
    private int code;
    private LoginInfo loginInfo;
    /**
     * True from the start of submitPractice until its request reaches onLogicFinish, so a second
     * submit tap in that time shows a wait toast instead of sending again.
     */
    private boolean submitting = false;
    /**
     * Base64 of the last photo that passed live detection; null until then, and while it is empty
     * a submit tap opens the camera flow instead of submitting.
     */
    private String faceImageBase64;
    private PracticeResponseBean practiceResponse;
    private GetCertificateViewBean certificateBean;
    /**
     * Starts as empty strings so a submit made without using the picker sends "" rather than null
     * for both names.
     */
    private String cityName = "", provinceName = "";
    /**
     * Written by the background parse thread and left null if parsing fails; the location tap
     * checks it before opening the picker.
     */
    List<ProvinceModel> provinces;
    /**
     * Request code used to start live detection and matched again in onActivityResult.
     */
    private final int requestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        code = getIntent().getIntExtra("code", 0);
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        // Starts the asynchronous asset parse; the UI does not wait for it, and the location tap
        // covers the case where it hasn't finished yet.
        loadProvinceData();
        // onReset reads code and loginInfo, so both must be set before it runs.
        onReset();
        if (code == 1) {
            loadCertificate();
        }
        // certificateBean is only set in the loadCertificate success callback, which calls this
        // method again, so this call shows data only if that callback has already run.
        fillCertificateInfo();
    }

    /**
     * Binds every view, sets the title, picks the certified or entry layout from code, and
     * attaches the throttled click handler to the four clickable views.
     */
    private void onReset() {
        faceImage = (ImageView) findViewById(R.id.practice_iv_renlian);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        realNameText = (TextView) findViewById(R.id.practice_tv_realname);
        idPracticeText = (TextView) findViewById(R.id.practice_tv_id_practice);
        dateText = (TextView) findViewById(R.id.practice_tv_date2);
        companyText = (TextView) findViewById(R.id.practice_tv_company);
        realNameEdit = (EditText) findViewById(R.id.practice_et_realname);
        idCardEdit = (EditText) findViewById(R.id.practice_et_idCard);
        submitButton = (Button) findViewById(R.id.btnPractice);
        backImage = (ImageView) findViewById(R.id.title_back);
        unPracticeLayout = findViewById(R.id.ll_unPractice);
        practiceLayout = findViewById(R.id.ll_practice);
        locationText = (TextView) findViewById(R.id.practice_tv_idPracticeLocation);
        titleText.setText("认证代理人身份");
        titleRightText.setVisibility(View.GONE);
        if (code == 1) {
            unPracticeLayout.setVisibility(View.GONE);
            practiceLayout.setVisibility(View.VISIBLE);
        } else {
            unPracticeLayout.setVisibility(View.VISIBLE);
            practiceLayout.setVisibility(View.GONE);
        }
        // A user who is already real-name checked gets the name and ID fields prefilled from the
        // stored login and made non-focusable so they can't be edited; with no stored login,
        // neither branch runs and focusability stays as the layout sets it.
        if (loginInfo != null) {
            if (loginInfo.getIsRealCheck() == 1) {
                realNameEdit.setFocusable(false);
                idCardEdit.setFocusable(false);
                realNameEdit.setText(loginInfo.getUserName());
                idCardEdit.setText(loginInfo.getIdNumber());
            } else {
                realNameEdit.setFocusable(true);
                idCardEdit.setFocusable(true);
            }
        }
        bindClick(submitButton);
        bindClick(backImage);
        bindClick(locationText);
        bindClick(faceImage);
    }

    /**
     * Does nothing while certificateBean is null; otherwise copies the four certificate fields
     * into their text views.
     */
    private void fillCertificateInfo() {
        if (certificateBean != null) {
            realNameText.setText(certificateBean.getUserName());
            idPracticeText.setText(certificateBean.getCertificateNo());
            dateText.setText(certificateBean.getValidateTimeEnd());
            companyText.setText(certificateBean.getBranchCompany());
        }
    }

    private void bindClick(final View view) {
        // throttleFirst passes the first click and drops the rest for two seconds: taps at 0 s, 1
        // s and 2.5 s are handled at 0 s and 2.5 s. One switch on the view id serves all four
        // bound views.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.btnPractice:
                        // Checks run in order: empty name, then the ID validation message, then a
                        // missing photo; only when all three pass is the form submitted. A missing
                        // photo starts the camera flow rather than showing an error.
                        if (!submitting) {
                            // checkIdCard returns "" on success; any other value is the message
                            // shown to the user.
                            String result = ValidationUtils.checkIdCard(idCardEdit.getText().toString());
                            if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
                                ToastUtils.show(PracticeActivity.this, "请输入您的真实姓名");
                            } else if (!"".equals(result)) {
                                ToastUtils.show(PracticeActivity.this, result);
                            } else if (TextUtils.isEmpty(faceImageBase64)) {
                                requestCameraPermission();
                            } else {
                                // clipWay is "1" only when the clipboard holds plain text whose
                                // first item equals the untrimmed ID field text, and "0"
                                // otherwise. For example, a clipboard of "1234" with the field
                                // "1234" gives "1", while a field of "1234 " gives "0".
                                String clipWay = "0";// 默认是手动输入
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                if (!clipboard.hasPrimaryClip()) {
                                    clipWay = "0";
                                } else if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                    ClipData cdText = clipboard.getPrimaryClip();
                                    ClipData.Item item = cdText.getItemAt(0);
                                    if (item.getText() == null) {
                                        clipWay = "0";
                                    } else {
                                        if (item.getText().equals(idCardEdit.getText().toString())) {
                                            clipWay = "1";
                                        } else {
                                            clipWay = "0";
                                        }
                                    }
                                }
                                // The ID is trimmed before sending, but the name is sent exactly
                                // as typed.
                                submitPractice(realNameEdit.getText().toString().toString(), idCardEdit.getText().toString().trim(), faceImageBase64, clipWay);
                            }
                        } else {
                            ToastUtils.show(PracticeActivity.this, "正在提交信息，请稍后~");
                        }
                        break;
                    case R.id.practice_iv_renlian:
                        requestCameraPermission();
                        break;
                    case R.id.practice_tv_idPracticeLocation:
                        // The picker needs the parsed province list; until the background parse
                        // has set a non-empty list, a toast is shown instead.
                        if (provinces != null && provinces.size() > 0) {
                            showAddressPicker();
                        } else {
                            ToastUtils.show(PracticeActivity.this, "数据拉取中");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Asks for the camera permission first and only asks for storage once camera is granted;
     * startLiveDetect runs only when both are granted. A denial at either step shows the settings
     * dialog for that permission and ends the chain.
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .permission("android.permission.CAMERA")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        AndPermission.with(PracticeActivity.this).permission("android.permission.WRITE_EXTERNAL_STORAGE").callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                startLiveDetect();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                showStDialog("在设置-应用-小智保险-权限中开启存储权限，以正常使用小智保险各项功能", false);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        showStDialog("在设置-应用-小智保险-权限中开启相机权限，以正常使用小智保险各项功能", false);
                    }
                }).start();
    }

    private void startLiveDetect() {
        // Passes the detection options in a Bundle under "comprehensive_set": random selection on,
        // "3" actions drawn from the given action list, a per-action detection time of "8",
        // watermark off and sound on. The result comes back to onActivityResult under requestCode.
        Intent intent = new Intent(this, LiveDetectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRandomable", true);
        bundle.putString("actions", "01279");// 动作检测列表
        bundle.putString("selectActionsNum", "3");// 随机选取的动作个数
        bundle.putString("singleActionDectTime", "8");// 单个动作检测时长
        bundle.putBoolean("isWaterable", false);
        bundle.putBoolean("openSound", true);
        intent.putExtra("comprehensive_set", bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Called only in mode 1. The loading dialog spans onLogicStart to onLogicFinish; on failure
     * nothing beyond the base callback's handling happens here.
     */
    private void loadCertificate() {
        CertificateViewRequest request = new CertificateViewRequest(this);
        request.get(this);
        request.execute(new BaseApiCallback<GetCertificateViewResponse>(this) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onLogicSuccess(GetCertificateViewResponse baseResponse) {
                handleSuccess(baseResponse);
            }

            // Runs the base success handling first, then stores the certificate and fills the
            // certificate text views.
            public void handleSuccess(GetCertificateViewResponse response) {
                super.onLogicSuccess(response);
                certificateBean = response.getData();
                fillCertificateInfo();
            }

            @Override
            public void onLogicFailure(String retCode, String message) {
                super.onLogicFailure(retCode, message);
            }
        });
    }

    private void submitPractice(String userName, final String idNumber, final String faceCert, final String isCopyed) {
        // Set before the request is built and cleared only in onLogicFinish, so the flag covers
        // the whole request.
        submitting = true;
        SubmitFaceCertRequest request = new SubmitFaceCertRequest(this);
        // The province and city names come from the picker fields and are empty strings if the
        // picker was never used.
        request.submitFaceCert(this, userName, idNumber, provinceName, cityName, faceCert, isCopyed);
        request.execute(new BaseApiCallback<PracticeResponseBeanResponse>(this) {

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                submitting = false;
                customDialog.dismissLoading();
            }

            @Override
            public void onLogicSuccess(PracticeResponseBeanResponse baseResponse) {
                handleSuccess(baseResponse);
            }

            public void handleSuccess(PracticeResponseBeanResponse response) {
                super.onLogicSuccess(response);
                practiceResponse = response.getData();
                // The "refresh" broadcast goes out on every success, before either branch below.
                Intent intent = new Intent("refresh");
                sendBroadcast(intent);
                // An auto-review value of "1" just closes this screen. Any other value, null
                // included, opens PracticeStateActivity in its in-review mode (code 1) with the
                // returned certificate URL and then closes this screen.
                if ("1".equals(practiceResponse.getIsAutoReview())) {
                    finish();
                } else {
                    Intent i = new Intent(PracticeActivity.this, PracticeStateActivity.class);
                    i.putExtra("code", 1);
                    i.putExtra("cerActivityUrl", practiceResponse.getCerActivityUrl());
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onLogicFailure(String retCode, String message) {
                super.onLogicFailure(retCode, message);
                // A failed submit shows the server's message in a toast; submitting is still
                // cleared in onLogicFinish.
                ToastUtils.show(PracticeActivity.this, message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    private void showAddressPicker() {
        // When a selection is made, each missing province or city becomes "", and the location
        // text is the two names joined with no separator: province "A" and city "B" show as "AB".
        new CityPickerDialog(PracticeActivity.this, provinces, null, null, null,
                new CityPickerDialog.OnCitySelectedListener() {
                    @Override
                    public void onSelected(ProvinceModel pro, CityModel city) {
                        provinceName = pro != null ? pro.getName() : "";
                        cityName = city != null ? city.getName() : "";
                        String location = provinceName + cityName;
                        locationText.setText(location);
                    }
                }).show();
    }

    private void loadProvinceData() {
        // The SAX handler builds the province list from the bundled asset; provinces is assigned
        // only after a full parse, so any exception leaves it null and the location tap keeps
        // showing its loading toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager am = getAssets();
                try {
                    InputStream is = am.open("province_data.xml");
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    AreaXmlParser handler = new AreaXmlParser();
                    parser.parse(is, handler);
                    is.close();
                    provinces = handler.getProvinces();
                } catch (Exception e) {
                    // 解析失败时省市数据保持为空
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCodeL, int resultCode, Intent data) {
        super.onActivityResult(requestCodeL, resultCode, data);
        // Acts only on an OK result with data from the request made by startLiveDetect; a
        // cancelled detection or a result with no "result" bundle leaves the photo unchanged.
        if (requestCodeL == requestCode && resultCode == RESULT_OK && data != null) {
            Bundle resultBundle = data.getBundleExtra("result");
            if (resultBundle != null) {
                String mMove = resultBundle.getString("mMove");
                String region = resultBundle.getString("mRezion");
                boolean check_pass = resultBundle.getBoolean("check_pass");
                byte[] pic_result = resultBundle.getByteArray("pic_result");
                // A pass needs both the check_pass flag and a non-empty image. The image is shown
                // with 16-pixel rounded corners, and its Base64 form (DEFAULT flags, which insert
                // line breaks) is kept for submission. Any other outcome passes the "mRezion"
                // value to showFailureReason as the error code.
                if (check_pass && pic_result != null && pic_result.length > 0) {
                    // 检测活体成功，可以获取pic_result，为活体比对提供图片数据
                    Glide.with(this).load(pic_result).bitmapTransform(new RoundedCornersTransformation(this, 16, 0, RoundedCornersTransformation.CornerType.ALL)).into(faceImage);
                    faceImageBase64 = Base64.encodeToString(pic_result, Base64.DEFAULT);
                } else {
                    // 检测活体失败原因
                    showFailureReason(region);
                }
            }
        }
    }

    /**
     * 检测活体失败原因
     */
    private void showFailureReason(String errCode) {
        // Maps the detection error code to a string resource looked up by name. stringId starts at
        // -1, so an unknown or null code shows nothing. For example, "14" selects
        // htjc_guide_time_out, and that text is shown in the retry dialog.
        int stringId = -1;
        if (StringUtil.isEqual(errCode, "-1012")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_default");
        } else if (StringUtil.isEqual(errCode, "-1002")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_noface");
        } else if (StringUtil.isEqual(errCode, "-1003")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_moreface");
        } else if (StringUtil.isEqual(errCode, "-1004")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_notlive");
        } else if (StringUtil.isEqual(errCode, "-1005")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_badmovementtype");
        } else if (StringUtil.isEqual(errCode, "-1006")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_timeout");
        } else if (StringUtil.isEqual(errCode, "-1007")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_pgp_fail");
        } else if (StringUtil.isEqual(errCode, "-1008")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_3d");
        } else if (StringUtil.isEqual(errCode, "-1009")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_badcolor");
        } else if (StringUtil.isEqual(errCode, "-1010")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_badcontinuity");
        } else if (StringUtil.isEqual(errCode, "-1011")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_fail_remind_abnormality");
        } else if (StringUtil.isEqual(errCode, "14")) {
            stringId = ResourceUtil.getId(getApplicationContext(), "string", "htjc_guide_time_out");
        }
        if (stringId != -1) {
            showRetryDialog(getResources().getString(stringId));
        }
    }

    /**
     * 重试对话框
     */
    private void showRetryDialog(String errMessage) {
        // The OK button, labelled "重试", restarts the whole permission and detection chain; cancel
        // only closes the dialog.
        MessageDialog dialog = new MessageDialog(this, errMessage, 0, new MessageDialog.ButtonCallback() {
            @Override
            public void doOk() {
                requestCameraPermission();
            }

            @Override
            public void doFalse() {
            }
        });
        dialog.setOkText("重试");
        dialog.setCancelText("取消");
        dialog.showDialog();
    }
}
