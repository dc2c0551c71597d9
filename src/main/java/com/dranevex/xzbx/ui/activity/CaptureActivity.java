/*
 * A camera scan screen shared by bank-card and ID-card recognition, chosen by the "code" extra.
 * After the CAMERA permission is granted, openCamera starts the camera driver and a
 * CaptureHandler; this happens either straight away in onResume, when a surface already exists, or
 * in surfaceCreated. Frames reach decodeScanResult, which drops them until canDecode is set two
 * seconds after creation. It then rotates each frame by 90°, displays it, base64-encodes it and
 * posts it to an OCR API. A recognised result is returned through setResult and the screen
 * finishes; an empty result or a failure schedules a preview restart after 4 s. initCrop maps the
 * on-screen crop view onto camera resolution for getFramingRect.
 */
package com.dranevex.xzbx.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.BaiduTokenPrefs;
import com.dranevex.xzbx.bean.SaoCarBean;
import com.dranevex.xzbx.bean.ShenFen;
import com.dranevex.xzbx.net.api.BankCardOcrApi;
import com.dranevex.xzbx.net.api.IdCardOcrApi;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.scanner.camera.CameraManager;
import com.scanner.utils.BeepManager;
import com.scanner.utils.CaptureHandler;
import com.scanner.utils.InactivityTimer;
import com.yanzhenjie.permission.PermissionListener;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Response;

public final class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Recreated in every onResume and closed in onPause.
     */
    private CameraManager cameraManager;
    /**
     * Null while paused and until openCamera builds it, so any message sent through
     * restartPreviewDelayed is skipped in that time.
     */
    private CaptureHandler captureHandler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private SurfaceView surfaceView = null;
    private RelativeLayout containerLayout;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private Rect cropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera at once or waits for the surface callback.
     */
    private boolean hasSurface = false;
    private ImageView captureImage;

    private int scanType; // code=0 银行卡识别 code=1 身份证识别 共用扫一扫界面

    private boolean canDecode; // 启动2秒后才处理扫描到的图片
    private boolean cameraDenied;// 相机权限被拒绝或已跳转到系统设置权限界面

    /**
     * Returns the current CaptureHandler, which is null while paused or before the camera opens.
     */
    public Handler onReset() {
        return this.captureHandler;
    }

    public CameraManager getCameraManager() {
        return this.cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the display awake for as long as this window is shown.
        this.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_capture);
        this.findViewById(R.id.title_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        captureImage = (ImageView) findViewById(R.id.capture_iv);
        this.findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) this.findViewById(R.id.title_text)).setText("扫一扫");
        this.surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        this.containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
        this.cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        this.scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        this.inactivityTimer = new InactivityTimer(this);
        this.beepManager = new BeepManager(this);
        // A missing extra defaults to 0, the bank-card mode.
        scanType = getIntent().getIntExtra("code", 0);

        // The scan line slides from the top of its parent to 90% of its height.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        // Repeats indefinitely for 4.5 s per pass, jumping back to the top each time.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        this.scanLine.startAnimation(animation);//启动动画
        // Once the delay passes, the handler enables decoding and asks for a preview restart 1 s
        // later, so decoding can begin about 3 s after creation.
        scanEnableHandler.sendEmptyMessageDelayed(0, 2000L);//2秒后开始处理扫描到的图片
    }

    /**
     * Created on the main thread, so it handles messages on the main looper. It never clears
     * canDecode, so decoding stays enabled for the rest of this screen's life.
     */
    private Handler scanEnableHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canDecode = true;
            restartPreviewDelayed(1000L);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        PageTracker.onPageResume((Context) this);
        this.cameraManager = new CameraManager(this.getApplication());
        // Cleared so that openCamera builds a fresh handler bound to the new cameraManager.
        this.captureHandler = null;
        // When permission was denied or the user was sent to settings, opening waits for
        // surfaceCreated instead. surfaceCreated opens the camera only if hasSurface is false.
        if (this.hasSurface && !cameraDenied) {
            this.openCamera(this.surfaceView.getHolder());
        } else {
            this.surfaceView.getHolder().addCallback(this);// 添加Surface回调，在surfaceCreated中打开相机
        }

        this.inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The handler is stopped first, so it asks for no more frames before the driver closes.
        if (this.captureHandler != null) {
            this.captureHandler.stop();
            this.captureHandler = null;
        }

        this.inactivityTimer.onPause();
        this.beepManager.close();
        this.cameraManager.closeDriver();
        // Removing the callback while no surface exists keeps a surfaceCreated that arrives while
        // paused from opening the camera.
        if (!this.hasSurface) {
            this.surfaceView.getHolder().removeCallback(this);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * SurfaceHolder.Callback监听
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A null holder is only logged here; if permission is then granted, openCamera's success
        // path throws IllegalStateException.
        if (surfaceHolder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The guard stops the camera being opened twice for one surface.
        if (!this.hasSurface) {
            this.hasSurface = true;
            this.openCamera(surfaceHolder);// 初始化打开相机
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 回调扫描图片数据
     */
    public void decodeScanResult(Bundle bundle) {
        // Frames that arrive before canDecode is set are discarded without being shown or sent.
        if (canDecode) {
            Bitmap bmp = null;
            // An empty array shows no image and passes a null bitmap on to encoding.
            byte[] data = bundle.getByteArray("barcode_bitmap");
            if (data.length != 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length,
                        opts);// 解码图片数据
                Matrix matrix = new Matrix();// 创建操作图片用的矩阵对象
                int width = bmp.getWidth();// 原始图片的宽
                int hight = bmp.getHeight();// 原始图片的高
                // Rotating by 90° swaps the dimensions, so a 1280x720 frame becomes 720x1280; the
                // true flag filters while resampling.
                matrix.setRotate(90);// 旋转图片 动作
                Bitmap bitmap_rotate = Bitmap.createBitmap(bmp, 0, 0, width,
                        hight, matrix, true);// 根据原始位图创建旋转后的新图片
                bmp = bitmap_rotate;
            } else {
                bmp = null;
            }
            captureImage.setImageBitmap(bmp);// 显示扫描到的图片

            // code=0 银行卡识别 code=1 身份证识别
            if(scanType == 0){
                // Without a stored access token, no bank-card request is sent and scanning resumes
                // after 4 s. A scanType other than 0 or 1 shows the frame but sends
                // nothing.
                String accessToken = BaiduTokenPrefs.getInstance(this).getAccessToken();
                if (accessToken != null) {
                    requestCarScan(BitmapUtils.toBase64(bmp),accessToken);
                } else {
                    restartPreviewDelayed(4000);
                }
            }else if(scanType == 1){
                // The ID-card request needs no stored access token.
                requestIdScan(BitmapUtils.toBase64(bmp));
            }
        }
    }

    /**
     * 银行卡识别
     */
    private void requestCarScan(String imgBase64 ,String accessToken){
        // Bank-card recognition runs only after a stored access token was found in
        // decodeScanResult.
        BankCardOcrApi api = new BankCardOcrApi();
        api.recognizeBankCard(this,imgBase64,accessToken);
        api.execute(new BaseHttpRequestCallback<SaoCarBean>(){
            @Override
            protected void onSuccess(SaoCarBean saoCarBean) {
                super.onSuccess(saoCarBean);
                // A response counts as a match only when it has a non-null result; otherwise
                // scanning resumes after 4 s.
                if (saoCarBean != null && saoCarBean.getResult() != null) {
                    inactivityTimer.onActivity();
                    beepManager.playBeepSoundAndVibrate();
                    Intent intent = new Intent();
                    // Only the card number is returned to the caller, under "carNum".
                    intent.putExtra("carNum",saoCarBean.getResult().getBank_card_number());
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    restartPreviewDelayed(4000);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown while the request runs and dismissed in onFinish.
                customDialog.showLoading(true);
            }

            @Override
            public void onResponse(Response response, String rawData, Headers headers) {
                super.onResponse(response, rawData, headers);
            }

            @Override
            public void onResponse(String rawData, Headers headers) {
                super.onResponse(rawData, headers);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Resumes scanning after 4 s; if the activity has paused meanwhile, captureHandler
                // is null and nothing is scheduled.
                restartPreviewDelayed(4000);
            }
        });
    }

    /**
     * 身份证识别
     * @param imgBase64  base64编码的图片
     */
    private void requestIdScan(String imgBase64){
        IdCardOcrApi api = new IdCardOcrApi();
        api.recognizeIdCard(this,imgBase64);
        api.execute(new BaseHttpRequestCallback<ShenFen>(){

            @Override
            protected void onSuccess(ShenFen shenFen) {
                super.onSuccess(shenFen);
                // Both a null body and isSuccess() being false count as no match and lead to a
                // retry after 4 s.
                if(shenFen != null && shenFen.isSuccess()){
                    inactivityTimer.onActivity();
                    beepManager.playBeepSoundAndVibrate();
                    Intent intent = new Intent();
                    // The whole ShenFen object travels as an extra, so its type must be Parcelable
                    // or Serializable for this putExtra overload to compile.
                    intent.putExtra("shenFen",shenFen);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    restartPreviewDelayed(4000);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                customDialog.showLoading(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                restartPreviewDelayed(4000);
            }
        });
    }

    /**
     * 初始化打开相机
     */
    private void openCamera(final SurfaceHolder surfaceHolder) {

        // Asks for CAMERA through AndPermission; the driver is opened only in onSucceed.
        com.yanzhenjie.permission.AndPermission.with(this)
                .permission(new String[]{Manifest.permission.CAMERA})
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        SurfaceHolder holder = surfaceHolder;
                        if (holder == null) {
                            throw new IllegalStateException("No SurfaceHolder provided");
                        }

                        // An already open camera is only logged, which covers a surface callback
                        // that arrives after the camera was opened from onResume.
                        if (cameraManager.isOpen()) {
                            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
                        } else {
                            try {
                                cameraManager.openDriver(holder);
                                // The handler is created only after openDriver succeeds, because
                                // it needs a working camera.
                                if (captureHandler == null) {
                                    captureHandler = new CaptureHandler(CaptureActivity.this, cameraManager, 768);
                                }
                                // initCrop must follow openDriver, since it reads the camera
                                // resolution.
                                initCrop();
                            } catch (IOException e) {
                                Log.w(TAG, e);
                                showPermissionDialog();
                            } catch (RuntimeException e) {
                                Log.w(TAG, "Unexpected error initializing camera", e);
                                showPermissionDialog();
                            }

                        }
                    }
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 没有相机权限，提示去设置中开启
                        cameraDenied = true;
                        showPermissionDialog();
                    }
                }).start();
    }

    /**
     * 相机权限提示对话框
     */
    private void showPermissionDialog() {
        MessageDialog dialog = new MessageDialog(CaptureActivity.this,
                "在设置-应用-示例应用-权限中开启相机权限，以正常使用示例应用各项功能", 0, new MessageDialog.ButtonCallback() {

            @Override
            public void doOk() {
                // Sends the user to this app's system settings page and marks the camera as
                // denied, so onResume does not reopen it straight away on return.
                ActivityUtils.openAppSettings(CaptureActivity.this);
                cameraDenied = true;
            }

            @Override
            public void doFalse() {
                // Declining closes the scan screen, because it cannot work without the camera.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Posts restart_preview to the CaptureHandler; this does nothing while the handler is null.
     */
    private void restartPreviewDelayed(long delayMS) {
        if (this.captureHandler != null) {
            this.captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * Null until initCrop has run after a successful camera open.
     */
    public Rect getFramingRect() {
        return this.cropRect;
    }

    private void initCrop() {
        // 获取相机分辨率
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        int cropLeft =location[0];
        // Subtracts the status bar height so the top edge is measured from below the status bar
        // rather than from the window top.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        // 获取布局容器的宽高
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();

        // 计算最终截取的矩形的左上角顶点x坐标
        int x = cropLeft * cameraWidth / containerWidth;
        // 计算最终截取的矩形的左上角顶点y坐标
        int y = cropTop * cameraHeight / containerHeight;
        // 计算最终截取的矩形的宽度
        int width = cropWidth * cameraWidth / containerWidth;
        // 计算最终截取的矩形的高度
        int height = cropHeight * cameraHeight / containerHeight;

        // 生成最终的截取的矩形
        cropRect = new Rect(x, y, x + width, y + height);
    }

    private int getStatusBarHeight(){
        int result = 0;
        try {
            // Reads the status_bar_height resource id by reflection from the internal dimen class,
            // then converts it to pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

}
