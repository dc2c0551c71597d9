/*
 * Lets the user pick a WeChat QR image from the gallery, compress it off the main thread and
 * upload it, then caches the value the server returns. onReset shows any cached QR and binds the
 * back, pick and save views. Picking opens the gallery with request code 6666; onActivityResult
 * stores the chosen path in imagePath and previews it. Save checks that imagePath is set and the
 * file still exists, then shows loading and starts uploadQrImage. That compresses the image on the
 * io scheduler and hands the result to updateWechatQr. On success, updateWechatQr stores the
 * response data as the QR in the cached LoginInfo and closes the screen.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.ContactInfoBean;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.UploadWechatQrRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ImagePickerHelper;
import com.dranevex.xzbx.utils.common.FileUtils;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UpPersonInfoWechatQRActivity extends BaseActivity {

    private TextView titleText, rightText;
    private ImageView qrImage;

    private String type;
    private LoginInfo loginInfo;
    /**
     * Empty until a gallery result arrives; it is cleared again if the file has vanished by save
     * time.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upperson_wechatqr);
        this.type = getIntent().getStringExtra("type");

        onReset();
    }

    private void onReset() {
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();

        qrImage = (ImageView) findViewById(R.id.person_wechatQR_Iv);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightText.setText("保存");

        bindClicks(findViewById(R.id.title_back));
        bindClicks(findViewById(R.id.person_wechatQR_sava));
        bindClicks(rightText);


        titleText.setText("二维码");

        ContactInfoBean contactInfoBean = loginInfo.getContactInfo();
        // Loads only when a QR value is stored; the mipmap is passed as the placeholder image.
        // With nothing stored, the view keeps the layout's image.
        if (contactInfoBean != null && !TextUtils.isEmpty(contactInfoBean.getWechatQR())) {
            ImageLoader.getInstance().load(this, contactInfoBean.getWechatQR(), qrImage, R.mipmap.person_info_wechatqr, null);
        }
    }

    /**
     * Re-reads LoginInfo, creates the contact bean if it is missing and changes only the QR field
     * before storing the whole object.
     */
    private void saveWechatQr(String wechatQr) {
        LoginInfo loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        ContactInfoBean contactInfoBean = loginInfo.getContactInfo();
        if (contactInfoBean == null) {
            contactInfoBean = new ContactInfoBean();
        }
        contactInfoBean.setWechatQR(wechatQr);

        loginInfo.setContactInfo(contactInfoBean);
        UserInfoPrefs.getInstance(this).updateLoginInfo(loginInfo);
    }

    private void bindClicks(final View view) {
        // The first tap passes and later taps on the same view are dropped for 2 seconds, which
        // keeps a double tap from starting two uploads.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.person_wechatQR_sava:
                        // The 6666 request code must match the case in onActivityResult, or the
                        // picked image is ignored.
                        ImagePickerHelper.openGallery(UpPersonInfoWechatQRActivity.this, 6666, true);
                        break;
                    case R.id.title_right_text:
                        if(TextUtils.isEmpty(imagePath)){
                            ToastUtils.showToast(UpPersonInfoWechatQRActivity.this, "请选择您的微信二维码！");
                            return;
                        }

                        // Covers a file deleted after it was picked. The path and preview are
                        // reset so that the next save asks for a new pick.
                        if(!FileUtils.fileExists(imagePath)){
                            ToastUtils.showToast(UpPersonInfoWechatQRActivity.this, "您选择的图片已被从相册中删除");
                            imagePath = "";
                            qrImage.setImageResource(R.mipmap.person_info_wechatqr);
                            return;
                        }

                        // Loading is shown here, before compression starts, because onLogicStart
                        // does not show it. onLogicFinish, or a failed compression, dismisses it.
                        customDialog.showLoading();
                        uploadQrImage();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the previous selection and preview.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 6666:
                // The path is stored even when empty; in that case the preview is not reloaded.
                imagePath = ImagePickerHelper.getFirstPath(data);
                if (!TextUtils.isEmpty(imagePath)) {
                    ImageLoader.getInstance().load(this, imagePath, qrImage, R.mipmap.person_info_wechatqr, null);
                }
                break;
        }
    }

    private void uploadQrImage() {
        // Emits imagePath once. Because of subscribeOn(io), the emission, the compression and the
        // call to updateWechatQr all run on an io thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(imagePath);
            }
        }).subscribeOn(Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                return compressImage(s);
            }

            public String compressImage(@NonNull String s) throws Exception {
                // Compresses the file named by the imagePath field and returns the path of the
                // result.
                return BitmapUtils.compressBitmap(imagePath);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                onImageCompressed(s);
            }

            public void onImageCompressed(String compressedImagePath) throws Exception {
                updateWechatQr(compressedImagePath);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A compression error only dismisses the loading shown by the save click; no
                // message is shown.
                customDialog.dismissLoading();
            }
        });

    }

    private void updateWechatQr(final String newQr) {
        UploadWechatQrRequest uploadAvatarRequest = new UploadWechatQrRequest(this);
        uploadAvatarRequest.upload(this, newQr);
        // The upload may take up to 30 000 ms before timing out. Its file is the compressed copy,
        // not the originally picked image.
        uploadAvatarRequest.executeWithTimeout(30 * 1000L, new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void handleSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.showToast(UpPersonInfoWechatQRActivity.this, "修改成功");
                // Caches the value returned by the server, not the local path, so onReset can
                // reload it on a later visit.
                saveWechatQr(response.getData());
                finish();
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                // The base handler runs, then the server message is shown. imagePath is kept, so
                // tapping save again retries with the same image.
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.showToast(UpPersonInfoWechatQRActivity.this, errMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page to PageTracker each time the screen resumes, including on return from
        // the gallery.
        PageTracker.trackPage((Context) this);
    }
}
