/*
 * Scans QR codes from the live camera preview or from a gallery image, then opens the decoded text
 * in another screen. The scan-line animator is built in onWindowFocusChanged, once the crop area
 * has a measured height, and that first build triggers the camera permission request. After that,
 * onResume restarts scanning only when the animator exists and permission has not been refused.
 * Camera results arrive through scanCallback, and gallery picks return through onActivityResult
 * and are decoded off the main thread. Both routes stop scanning, choose the target screen with
 * CookieSyncUtil.isExemptUrl and finish this activity.
 */
package com.dranevex.xzbx.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.net.url.CookieSyncUtil;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.QrDecoder;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.ImagePickerHelper;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.jakewharton.rxbinding2.view.RxView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ZbarScanActivity extends BaseActivity {
    private CameraPreview cameraPreview;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private ValueAnimator scanAnimator;
    private ImageView backButton;
    private TextView titleText;
    private TextView titleRightText;
    private TextView capturePreviewText;
    /**
     * Set when the camera permission request fails, so onResume does not ask again on every
     * return; cleared when the user chooses to open the app settings, so the next resume retries.
     */
    private boolean permissionDenied;
    static {
        // Loads the native iconv library when the class is initialized, before any preview or
        // decode code runs.
        System.loadLibrary("iconv");
    }
    /**
     * Receives decoded text from the camera preview. Scanning is stopped first, so a null result
     * leaves the camera and scan line stopped with no navigation.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(String url) {
            stopScanning();
            if (url!=null){
                // Exempt links go to StaticWebActivity with code 1 and any other text goes to
                // ScanResultActivity; either way this activity finishes and leaves the back stack.
                if (CookieSyncUtil.isExemptUrl(url)){
                    Intent intent = new Intent(ZbarScanActivity.this,StaticWebActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("code",1);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ZbarScanActivity.this,ScanResultActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                }
                finish();


            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);

        cameraPreview = (CameraPreview) findViewById(R.id.capture_preview);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("扫一扫");
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.GONE);
        capturePreviewText = (TextView) findViewById(R.id.capture_preview_text);

        backButton = (ImageView) findViewById(R.id.title_back);

        cameraPreview.setScanCallback(scanCallback);
        bindDebouncedClick(backButton);
        bindDebouncedClick(capturePreviewText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage((Context) this);
        // scanAnimator stays null until the first focus change, which starts scanning on its own,
        // so this branch only covers later resumes.
        if (scanAnimator != null && !permissionDenied) {
            onReset();
        }
    }

    @Override
    public void onPause() {
        // Halts camera and animation whenever the screen leaves the foreground; onResume starts
        // them again.
        stopScanning();
        super.onPause();
    }

    /**
     * On grant the preview and animation start; on refusal the flag blocks automatic retries and a
     * dialog offers the settings screen.
     */
    private void onReset() {
        AndPermission.with(this)
                .permission(new String[]{Manifest.permission.CAMERA})
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        startScanning();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        permissionDenied = true;
                        showPermissionDialog("在设置-应用-示例应用-权限中开启相机权限，以正常使用示例应用各项功能");
                    }
                })
                .start();
    }

    private void startScanning() {
        // If cameraPreview.start() reports failure, the settings dialog is shown instead and the
        // scan line is not animated.
        if (cameraPreview.start()) {
            scanAnimator.start();
        } else {
            showPermissionDialog("在设置-应用-示例应用-权限中开启相机权限，以正常使用示例应用各项功能");
        }
    }

    private void showPermissionDialog(String message) {
        // OK opens the system app settings and clears permissionDenied so the following onResume
        // asks again; the other button does nothing.
        new MessageDialog(this, message, 0, new MessageDialog.ButtonCallback() {
            @Override
            public void doOk() {
                ActivityUtils.openAppSettings(ZbarScanActivity.this);
                permissionDenied = false;
            }

            @Override
            public void doFalse() {
            }
        }).show();
    }

    private void stopScanning() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Built only once; by the first focus change the crop view has been laid out, so its
        // measured height is real. The line moves from 0 to the crop height minus 25 px (0 to 575
        // for a 600 px crop) over 3 s, then reverses without end.
        if (scanAnimator == null) {
            int height = cropView.getMeasuredHeight() - 25;
            scanAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0, height).setDuration(3000);
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
            onReset();
        }
    }

    private void decodeImage(final String path) {
        // QrDecoder.decode runs on a background thread and its result reaches onResult on the main
        // thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return QrDecoder.decode(path);
            }

            @Override
            protected void onPostExecute(String result) {
                onResult(result);
            }

            protected void onResult(String result) {
                // An empty or null result only shows a toast and leaves the live scan running;
                // otherwise the same stop-and-navigate steps as scanCallback follow.
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(ZbarScanActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                } else {
                    stopScanning();
                    if (result!=null){
                        if (CookieSyncUtil.isExemptUrl(result)){
                            Intent intent = new Intent(ZbarScanActivity.this,StaticWebActivity.class);
                            intent.putExtra("url",result);
                            intent.putExtra("code",1);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(ZbarScanActivity.this,ScanResultActivity.class);
                            intent.putExtra("url",result);
                            startActivity(intent);
                        }
                        finish();
                    }
                }
            }
        }.execute();
    }

    /**
     * throttleFirst passes the first click and drops further clicks on the view for 2 seconds. The
     * preview caption opens the gallery with request code 8888, which onActivityResult matches.
     */
    private void bindDebouncedClick(View view) {
        // 点击防抖
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                        case R.id.capture_preview_text:
                            ImagePickerHelper.openGallery(ZbarScanActivity.this,8888,false);
                            break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data and request code 8888 is decoded, and only when a
        // non-empty first path can be read from it.
        if (resultCode==RESULT_OK&&data!=null){
            if (requestCode==8888){
                String filePathFromAlbum = ImagePickerHelper.getFirstPath(data);
                if (!TextUtils.isEmpty(filePathFromAlbum)){
                    decodeImage(filePathFromAlbum);
                }
            }
        }

    }


}
