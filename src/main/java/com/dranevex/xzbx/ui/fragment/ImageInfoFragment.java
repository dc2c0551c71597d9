/*
 * Collects the three identity images an application needs: the front and back of an ID card picked
 * from the gallery, and a face photo taken by a live-detection activity. Each picked image is
 * previewed at once, then sent Base64-encoded through uploadImage, and the string the server
 * returns is kept in the matching URL field. validateImages later copies those fields into
 * imageInfo. loadSavedImages prefills the fields and previews from the host's shenQingBean, so the
 * host context must be a JiSuShenQingActivity. Gallery and live-detection results come back
 * through onActivityResult, told apart by request codes 6666 and 2.
 */
package com.dranevex.xzbx.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.ShenQingImageInfoBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.UploadIdCardImageRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.JiSuShenQingActivity;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.ImagePickerHelper;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.livedetect.LiveDetectActivity;
import com.livedetect.utils.ResourceUtil;
import com.livedetect.utils.StringUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 描述: 影像信息
 */

public class ImageInfoFragment extends BaseFragment {

    private View rootView;
    private TextView idNumberText;
    private ImageView upImageView, downImageView, faceImageView;
    /**
     * These fields hold the strings returned by the server or prefilled from the saved
     * application, never local paths. A preview shown from a gallery path leaves its field
     * unchanged until the upload succeeds, so validateImages still rejects that side until then.
     */
    private String upImageUrl, downImageUrl, faceImageUrl;
    /**
     * This is the code for the back side in selectedSide, and defaultSide - 1 gives the front, 1.
     * These values differ from the side codes uploadImage takes (0 front, 1 back, 2 face), and
     * onActivityResult converts between them.
     */
    private final int defaultSide = 2;
    // 1: 证件正面, 2: 证件背面
    private int selectedSide;

    /**
     * It is set from the host's saved application in loadSavedImages, or created and filled by
     * validateImages.
     */
    public ShenQingImageInfoBean imageInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_imageinfo, null);
        return rootView;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        idNumberText = (TextView) rootView.findViewById(R.id.imageInfo_no);
        upImageView = (ImageView) rootView.findViewById(R.id.imageInfo_shenfen_up);
        downImageView = (ImageView) rootView.findViewById(R.id.imageInfo_shenfen_down);
        faceImageView = (ImageView) rootView.findViewById(R.id.imageInfo_shenfen_face);
        bindClicks(upImageView);
        bindClicks(downImageView);
        bindClicks(faceImageView);
        // This runs after the views are looked up, since loadSavedImages writes into idNumberText
        // and the three image views.
        loadSavedImages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadSavedImages() {
        // The ID number label comes from stored login info and is left unset when none is stored.
        LoginInfo info = UserInfoPrefs.getInstance(context).getLoginInfo();
        if (null != info) {
            idNumberText.setText("身份证号码：" + info.getIdNumber());
        }
        // Casting context requires the fragment to sit in JiSuShenQingActivity. With no
        // shenQingBean or no image info, the URL fields stay empty and the placeholders remain.
        if (null != ((JiSuShenQingActivity) context).shenQingBean) {
            imageInfo = ((JiSuShenQingActivity) context).shenQingBean.getImageInfo();
            if (null == imageInfo) return;
            if (!TextUtils.isEmpty(imageInfo.getiDCardCorrectSideUrl())) {
                upImageUrl = imageInfo.getiDCardCorrectSideUrl();
                // Each non-empty saved URL fills its field, so validateImages accepts it without a
                // new upload. It also loads into its view with the matching placeholder and
                // rounded corners of radius 16 and margin 0.
                ImageLoader.getInstance().loadForFragment(this, upImageUrl, upImageView, R.mipmap.shenfen_up,
                        new RoundedCornersTransformation(context, 16, 0, RoundedCornersTransformation.CornerType.ALL));
            }

            if (!TextUtils.isEmpty(imageInfo.getiDCardOppositeSideUrl())) {
                downImageUrl = imageInfo.getiDCardOppositeSideUrl();
                ImageLoader.getInstance().loadForFragment(this, downImageUrl, downImageView, R.mipmap.shenfen_down,
                        new RoundedCornersTransformation(context, 16, 0, RoundedCornersTransformation.CornerType.ALL));
            }

            if (!TextUtils.isEmpty(imageInfo.getiDCardAndFaceUrl())) {
                faceImageUrl = imageInfo.getiDCardAndFaceUrl();
                ImageLoader.getInstance().loadForFragment(this, faceImageUrl, faceImageView, R.mipmap.shenfen_face,
                        new RoundedCornersTransformation(context, 16, 0, RoundedCornersTransformation.CornerType.ALL));
            }
        }
    }

    /**
     * Checks front, back and face in that order and stops at the first missing one with a toast.
     * Sides checked before that have already been written into imageInfo, so a false result can
     * leave it partly filled. Example: with front and back set and face empty, two setters run,
     * then the face toast shows and false is returned.
     */
    public boolean validateImages() {
        if (imageInfo == null) imageInfo = new ShenQingImageInfoBean();
        if (!TextUtils.isEmpty(upImageUrl)) {
            imageInfo.setiDCardCorrectSideUrl(upImageUrl);
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请上传证件正面");
            return false;
        }

        if (!TextUtils.isEmpty(downImageUrl)) {
            imageInfo.setiDCardOppositeSideUrl(downImageUrl);
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请上传证件背面");
            return false;
        }

        if (!TextUtils.isEmpty(faceImageUrl)) {
            imageInfo.setiDCardAndFaceUrl(faceImageUrl);
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请进行人脸识别");
            return false;
        }
        return true;
    }

    /**
     * side selects the field and view to update: 0 front, 1 back, 2 face. imgUrl carries the
     * Base64 image data, not a URL. The loading helper is shown from the start of the request
     * until it finishes.
     */
    private void uploadImage(final int side, String imgUrl) {
        UploadIdCardImageRequest request = new UploadIdCardImageRequest(context);
        request.upload(this, side, imgUrl);
        request.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                ImageInfoFragment.this.loadingHelper.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                ImageInfoFragment.this.loadingHelper.hide();
            }

            // onLogicSuccess routes here, and the base success handling runs from here through
            // super. The response data is taken as the stored image URL and the view is reloaded
            // from it. A side outside 0 to 2 updates nothing but still shows the success toast.
            private void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                String imgUrl = response.getData();
                if (side == 0) { //正面
                    upImageUrl = imgUrl;
                    ImageLoader.getInstance().loadForActivity((Activity) ImageInfoFragment.this.context, upImageUrl,
                            upImageView, R.mipmap.shenfen_up,
                            new RoundedCornersTransformation(ImageInfoFragment.this.context, 16, 0, RoundedCornersTransformation.CornerType.ALL));
                } else if (side == 1) {
                    downImageUrl = imgUrl;
                    ImageLoader.getInstance().loadForActivity((Activity) ImageInfoFragment.this.context, downImageUrl,
                            downImageView, R.mipmap.shenfen_down,
                            new RoundedCornersTransformation(ImageInfoFragment.this.context, 16, 0, RoundedCornersTransformation.CornerType.ALL));
                } else if (side == 2) {
                    faceImageUrl = imgUrl;
                    ImageLoader.getInstance().loadForActivity((Activity) ImageInfoFragment.this.context, faceImageUrl,
                            faceImageView, R.mipmap.shenfen_face,
                            new RoundedCornersTransformation(ImageInfoFragment.this.context, 16, 0, RoundedCornersTransformation.CornerType.ALL));
                }
                ToastUtils.show(MyApplication.getInstance(), "上传成功");
            }

            @Override
            public void onLogicFailure(String responseCode, String responseMessage) {
                super.onLogicFailure(responseCode, responseMessage);
                // On failure the URL field for that side keeps its previous value and the server
                // message is shown as given.
                ToastUtils.show(MyApplication.getInstance(), responseMessage);
            }
        });
    }

    private void bindClicks(final View view) {
        // throttleFirst lets only the first click in each two-second window through, so a quick
        // double tap starts the gallery or camera flow once. Front and back record selectedSide
        // before opening the gallery, because the gallery result does not say which view asked.
        // The face view goes through the permission chain instead.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.imageInfo_shenfen_down:
                        selectedSide = defaultSide;
                        pickImage();
                        break;
                    case R.id.imageInfo_shenfen_up:
                        selectedSide = defaultSide - 1;
                        pickImage();
                        break;
                    case R.id.imageInfo_shenfen_face:
                        requestCameraPermission();
                        break;
                }
            }
        });
    }

    private void requestCameraPermission() {
        // Asks for the camera, and only once that is granted asks for storage. Live detection
        // starts only after both are granted, and a denial at either step passes a text message to
        // showFailureHint.
        AndPermission.with(ImageInfoFragment.this).permission(Manifest.permission.CAMERA).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> perms) {
                AndPermission.with(ImageInfoFragment.this.context).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> perms) {
                        startLiveDetect();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPerms) {
                        showFailureHint("在设置-应用-示例应用-权限中开启存储权限，以正常使用示例应用各项功能");
                    }
                }).start();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPerms) {
                showFailureHint("在设置-应用-示例应用-权限中开启相机权限，以正常使用示例应用各项功能");
            }
        }).start();
    }

    private void startLiveDetect() {
        // Options go in a Bundle under the extra comprehensive_set, with numbers passed as
        // strings. Request code 2 is the one onActivityResult matches for the face result.
        Intent intent = new Intent(context, LiveDetectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRandomable", true);
        String actions = "01279";
        bundle.putString("actions", actions);
        // 动作选择-3个
        bundle.putString("selectActionsNum", "3");
        /*
         * 每个动作检测时间
         */
        bundle.putString("singleActionDectTime", "8");
        /*
         * 是否有水印
         */
        bundle.putBoolean("isWaterable", false);
        /*
         * 是否有声音
         */
        bundle.putBoolean("openSound", true);

        intent.putExtra("comprehensive_set", bundle);
        startActivityForResult(intent, 2);
    }


    private void pickImage() {
        // Request code 6666 must match the gallery branch in onActivityResult.
        ImagePickerHelper.openGallery(getActivity(), 6666, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6666: 相册选图, 2: 活体检测
        if (requestCode == 6666) {
            // Only a successful result with data is used; any other result leaves the previous
            // preview and URL untouched.
            if (resultCode == getActivity().RESULT_OK && data != null) {
                String path = ImagePickerHelper.getFirstPath(data);
                if (!TextUtils.isEmpty(path)) {
                    // selectedSide 1 (front) previews in upImageView and uploads as side 0.
                    // selectedSide 2 (back) previews in downImageView and uploads as side 1.
                    if (selectedSide == defaultSide - 1) {
                        ImageLoader.getInstance().loadForActivity((Activity) context, path, upImageView, R.mipmap.shenfen_up,
                                new RoundedCornersTransformation(context, 16, 0, RoundedCornersTransformation.CornerType.ALL));
                        uploadImage(0, BitmapUtils.imageToBase64(path));
                    }
                    if (selectedSide == defaultSide) {
                        ImageLoader.getInstance().loadForActivity((Activity) context, path, downImageView, R.mipmap.shenfen_down,
                                new RoundedCornersTransformation(context, 16, 0, RoundedCornersTransformation.CornerType.ALL));
                        uploadImage(1, BitmapUtils.imageToBase64(path));
                    }
                }
            }
        } else if (requestCode == 2) {
            // -1 is Activity.RESULT_OK. The face counts as captured only when check_pass is true
            // and the picture bytes are non-empty. Anything else passes the reason string mRezion
            // to showFailureHint.
            if (resultCode == -1 && null != data) {
                Bundle bundle = data.getBundleExtra("result");
                if (bundle != null) {
                    String mMove = bundle.getString("mMove");
                    String mRezion = bundle.getString("mRezion");
                    boolean mPass = bundle.getBoolean("check_pass");
                    byte[] picArray = bundle.getByteArray("pic_result");

                    if (mPass && picArray != null && picArray.length > 0) {
                        // The face preview is loaded straight from the returned bytes, with the
                        // same rounded corners used for the card images.
                        Glide.with((Activity) context).load(picArray).bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, 16, 0, RoundedCornersTransformation.CornerType.ALL)}).into(faceImageView);
                        // Base64.DEFAULT wraps lines in its output. The encoded text is uploaded
                        // as side 2, and faceImageUrl is set only when that upload succeeds.
                        String imgUrl = Base64.encodeToString(picArray, Base64.DEFAULT);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            uploadImage(2, imgUrl);
                        }
                    } else {
                        showFailureHint(mRezion);
                    }
                }
            }
        }
    }

    private void showFailureHint(String err) {
        // Maps known result codes to string resources looked up by name, for example -1002 to
        // htjc_fail_remind_noface. For any code not listed, pos stays -1 and no dialog is shown.
        int pos;
        if (StringUtil.isEqual(err, "-1012"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_default");
        else if (StringUtil.isEqual(err, "-1002"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_noface");
        else if (StringUtil.isEqual(err, "-1003"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_moreface");
        else if (StringUtil.isEqual(err, "-1004"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_notlive");
        else if (StringUtil.isEqual(err, "-1005"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_badmovementtype");
        else if (StringUtil.isEqual(err, "-1006"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_timeout");
        else if (StringUtil.isEqual(err, "-1007"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_pgp_fail");
        else if (StringUtil.isEqual(err, "-1008"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_3d");
        else if (StringUtil.isEqual(err, "-1009"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_badcolor");
        else if (StringUtil.isEqual(err, "-1010"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_badcontinuity");
        else if (StringUtil.isEqual(err, "-1011"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_fail_remind_abnormality");
        else if (StringUtil.isEqual(err, "14"))
            pos = ResourceUtil.getIdentifier(context.getApplicationContext(), "string", "htjc_guide_time_out");
        else
            pos = -1;

        if (pos != -1) {
            showRetryDialog(getResources().getString(pos));
        }
    }

    /**
     * Retry restarts the whole flow through requestCameraPermission, so both permissions are
     * checked again before live detection reopens; Cancel runs nothing.
     */
    private void showRetryDialog(String msg) {
        MessageDialog dialog = new MessageDialog(context, msg, 0,
                new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        requestCameraPermission();
                    }

                    @Override
                    public void doFalse() {

                    }
                });
        dialog.setPositiveText("重试");
        dialog.setNegativeText("取消");
        dialog.show();
    }

}
