/*
 * Gates every share action on the stored login state and, for a logged-in user, builds a tracked
 * share URL and hands it to the UMeng ShareAction API for WeChat, Moments, QQ, QQ Zone, a WeChat
 * mini program, or the clipboard. Public entry points first call appendUserCode where they take a
 * link, then buildShareUrl, which adds tracking parameters and fires reportShare on every call.
 * The QQ Zone link path with a remote cover image takes a detour: a worker thread downloads the
 * image and posts a Message to the handler, which builds the share on the handler's thread.
 * Results from every ShareAction go through shareListener to the optional ShareCallback, together
 * with lastMessage, which the report callbacks write.
 */
package com.dranevex.xzbx.utils.common;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.CustomerPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.ShareRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * @desc:未登录=>跳转登录；已登录=>分享至微信、朋友圈、QQ、QQ空间或复制链接
 * </p>
 * </br>分享链接=>补全userCode与customerCode
 * </br>分享链接=>追加shareType、optModule、shareBusiCode、shareTime
 * </br>每次生成分享链接时上报分享
 * </p>
 * ---------------------------- 分享的业务id
 * </br>(新闻详情)articleId-shareBusiCode
 * </br>(计划书)shareCode-shareBusiCode
 * </br>(产品详情)commodityCode-shareBusiCode
 * </br>其它取传入的busiCode
 */

public class ShareHelper {
    /**
     * Host screen, used as the Context for prefs, toasts and UMImage, as the ShareAction owner,
     * and to launch the login screen for a result.
     */
    private BaseActivity activity;
    /**
     * Last message from a share report: the response msg on success or the failure msg. It is
     * written by the async report callbacks and read by shareListener, so it holds whichever
     * report reply has arrived most recently, possibly none yet (null).
     */
    private String lastMessage;
    /**
     * Optional receiver of share outcomes; every use in shareListener is null-checked, so leaving
     * it unset only suppresses the callback.
     */
    private ShareCallback listener;

    /**
     * Can be set or replaced at any time; the current value is read when a share result comes
     * back, not when the share starts.
     */
    public void setListener(ShareCallback listener) {
        this.listener = listener;
    }

    /**
     * The helper keeps this activity for its whole life, so one instance should not outlive the
     * screen that created it.
     */
    public ShareHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Created with the no-arg Handler constructor, so it binds to the Looper of the thread that
     * constructs ShareHelper; that thread must have a Looper, and the QQ Zone share built here
     * runs on it. Messages come only from loadThumbAndNotify.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // what 1 carries a downloaded file path in the bundle, what 2 signals a failed
            // download; both carry url, title, imgUrl and description.
            switch (message.what) {
                case 1:
                    // 下载成功
                    String path = message.getData().getString("path");
                    String url = message.getData().getString("url");
                    String title = message.getData().getString("title");
                    String imgUrl = message.getData().getString("imgUrl");
                    String description = message.getData().getString("description");
                    // The cover is decoded from the cached file; if there is no path or the file
                    // does not decode, the share falls back to passing the original image URL to
                    // UMImage.
                    if (path != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            shareQzoneWebWithBitmap(url, title, bitmap, description);
                        } else {
                            shareQzoneWebWithThumbUrl(url, title, imgUrl, description);
                        }
                    } else {
                        shareQzoneWebWithThumbUrl(url, title, imgUrl, description);
                    }
                    break;
                // On failure the remote image URL is still used as the thumbnail, leaving UMImage
                // to resolve it.
                case 2:
                    // 下载失败
                    String url1 = message.getData().getString("url");
                    String title1 = message.getData().getString("title");
                    String imgUrl1 = message.getData().getString("imgUrl");
                    String description1 = message.getData().getString("description");
                    shareQzoneWebWithThumbUrl(url1, title1, imgUrl1, description1);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };
    //using for share callback
    private UMShareListener shareListener = new UMShareListener() {
        // All three terminal callbacks toast the user and forward lastMessage; only onResult
        // reports success as true.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(activity, " 分享成功啦");
            if (listener != null) {
                listener.onShareResult(true, platform, lastMessage);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors and cancellations both reach the ShareCallback as false, so a caller cannot
            // tell them apart from the boolean alone, only from the platform and message.
            ToastUtils.show(activity, "分享失败");
            if (listener != null) {
                listener.onShareResult(false, platform, lastMessage);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(activity, " 分享取消啦");
            if (listener != null) {
                listener.onShareResult(false, platform, lastMessage);
            }
        }

        // Nothing is shown when the share sheet or target app starts; only end states are
        // reported.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * 描述：复制链接文本
     *
     * @param url
     * @param busiCode
     * @param module
     */
    public void copyUrl(String url, String busiCode, String module) {
        // Login gate shared by every public share method: an empty stored user code or isFlagSet()
        // being true sends the user to LoginNewActivity with extra code=1 and request code 1000,
        // and nothing is shared or reported. The calling activity must handle that result if it
        // wants to retry.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "复制失败");
                return;
            }
            // The clipboard receives the fully tracked URL, with userCode fixed and shareType=url,
            // and building it also fires a share report even though no platform is involved.
            String shareUrl = buildShareUrl(appendUserCode(url), "url", busiCode, module);
            copyToClipboard(shareUrl, activity);
            ToastUtils.show(activity, "复制成功");
        }
    }

    /**
     * 描述：分享图文至微信
     *
     * @param url
     * @param title
     * @param bitmap
     * @param busiCode
     * @param module
     */
    public void shareImageToWeixin(String url, String title, Bitmap bitmap, String busiCode, String module) {

        // Same login gate as copyUrl; an empty bitmap is checked only after login succeeds.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            // A null bitmap stops the share with a failure toast before any report is sent.
            if (bitmap == null) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            // Called for its side effect of sending the share report with shareType wechat; the
            // returned URL is not used because the image share carries no link. Unlike the link
            // methods, the URL is not passed through appendUserCode first.
            buildShareUrl(url, "wechat", busiCode, module);
            UMImage image = new UMImage(activity, bitmap);
            // Only the WeChat image share sets an explicit thumbnail, made from the same bitmap;
            // the Moments, QQ and Zone image shares do not.
            image.setThumb(new UMImage(activity, bitmap));
            // An empty or null title falls back to the fixed default text, so the share always
            // carries some text.
            if (TextUtils.isEmpty(title)) {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("小智保险")
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            } else {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            }
        }
    }

    /**
     * 描述：分享图文至朋友圈
     *
     * @param url
     * @param title
     * @param bitmap
     * @param busiCode
     * @param module
     */
    public void shareImageToMoments(String url, String title, Bitmap bitmap, String busiCode, String module) {
        // Mirror of shareImageToWeixin for Moments: same login gate and null-bitmap check,
        // reported as shareType moment, with no separate thumbnail.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            if (bitmap == null) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            // Return value unused; the call exists to report the share.
            buildShareUrl(url, "moment", busiCode, module);
            UMImage image = new UMImage(activity, bitmap);
            if (TextUtils.isEmpty(title)) {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("小智保险")
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            } else {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            }
        }
    }

    /**
     * 描述：分享图文至QQ
     *
     * @param url
     * @param title
     * @param bitmap
     * @param busiCode
     * @param module
     */
    public void shareImageToQq(String url, String title, Bitmap bitmap, String busiCode, String module) {
        // QQ image share: same flow as the WeChat variant, reported as shareType qq and sent to
        // SHARE_MEDIA.QQ.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            if (bitmap == null) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            // Return value unused; the call exists to report the share.
            buildShareUrl(url, "qq", busiCode, module);
            UMImage image = new UMImage(activity, bitmap);
            if (TextUtils.isEmpty(title)) {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText("小智保险")
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            } else {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            }
        }
    }

    /**
     * 描述：分享图文至QQ空间
     *
     * @param url
     * @param title
     * @param bitmap
     * @param busiCode
     * @param module
     */
    public void shareImageToQzone(String url, String title, Bitmap bitmap, String busiCode, String module) {
        // QQ Zone image share: same flow again, reported as shareType qzone.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            if (bitmap == null) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            // Return value unused; the call exists to report the share.
            buildShareUrl(url, "qzone", busiCode, module);
            UMImage image = new UMImage(activity, bitmap);
            if (TextUtils.isEmpty(title)) {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText("小智保险")
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            } else {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText(title)
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            }
        }
    }

    /**
     * 分享QQ空间使用bitmap
     *
     * @param url
     * @param title
     * @param bitmap
     * @param description
     */
    private void shareQzoneWebWithBitmap(String url, String title, Bitmap bitmap, String description) {
        // Reached only from the handler after a cover download, so the login state is checked a
        // second time, after the thread hop; the URL it receives has already been tracked and
        // reported.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            // Builds a web card whose title, thumbnail and description each fall back to fixed
            // defaults.
            UMWeb web = new UMWeb(url);
            if (TextUtils.isEmpty(title)) {
                web.setTitle("小智保险");//标题
            } else {
                web.setTitle(title);//标题
            }
            if (bitmap == null) {
                web.setThumb(new UMImage(activity, R.mipmap.share_icon));  //缩略图
            } else {
                web.setThumb(new UMImage(activity, bitmap));  //缩略图
            }
            // Only an exact empty string gets the default description; a null description is
            // passed to the card as is.
            if ("".equals(description)) {
                web.setDescription("小智保险");//描述
            } else {
                web.setDescription(description);//描述
            }
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 描述：分享链接至微信
     *
     * @param url
     * @param title
     * @param thumbUrl
     * @param description
     * @param busiCode
     * @param module
     */
    public void shareWeixinLink(String url, String title, String thumbUrl, String description, String busiCode, String module) {
        // Link share to a WeChat chat. Order matters: userCode is fixed first so that the
        // emptiness check and the tracking parameters both apply to the final URL.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            // appendUserCode returns an empty input unchanged, so an empty link ends here with a
            // failure toast and no report.
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            String method = "wechat";
            // appendUserCode has already put userCode into a query, so the platform marker is
            // joined with &. For example, x/a?userCode=YH1 becomes
            // x/a?userCode=YH1&platform=wechat before tracking is added.
            url += "&platform=wechat";
            // Adds customerCode and the shareType, optModule, shareBusiCode and shareTime
            // parameters, and sends the share report as a side effect.
            String shareUrl = buildShareUrl(url, method, busiCode, module);
            UMWeb web = new UMWeb(shareUrl);
            if (TextUtils.isEmpty(title)) {
                web.setTitle("小智保险");//标题
            } else {
                web.setTitle(title);//标题
            }
            // Thumbnail sentinels: an empty string selects the bundled share_icon, the string 1
            // selects smart_icon, and anything else, including null, is handed to UMImage as an
            // image URL.
            if ("".equals(thumbUrl)) {
                web.setThumb(new UMImage(activity, R.mipmap.share_icon));  //缩略图
            } else if ("1".equals(thumbUrl)) {
                web.setThumb(new UMImage(activity, R.mipmap.smart_icon));  //缩略图
            } else {
                web.setThumb(new UMImage(activity, thumbUrl));  //缩略图
            }
            // Only an exact empty description is replaced with the default; null goes through.
            if ("".equals(description)) {
                web.setDescription("小智保险");//描述
            } else {
                web.setDescription(description);//描述
            }
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * Same as shareWeixinLink but the thumbnail is always the given drawable resource id, so the
     * string sentinels for the thumbnail do not apply.
     */
    public void shareWeixinLinkWithResId(String url, String title, int thumbId, String description, String busiCode, String module) {
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            String method = "wechat";
            url += "&platform=wechat";
            String shareUrl = buildShareUrl(url, method, busiCode, module);
            UMWeb web = new UMWeb(shareUrl);
            if (TextUtils.isEmpty(title)) {
                web.setTitle("小智保险");//标题
            } else {
                web.setTitle(title);//标题
            }
            web.setThumb(new UMImage(activity, thumbId));  //缩略图
            if ("".equals(description)) {
                web.setDescription("小智保险");//描述
            } else {
                web.setDescription(description);//描述
            }
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 描述：分享链接至朋友圈
     *
     * @param url
     * @param title
     * @param thumbUrl
     * @param description
     * @param busiCode
     * @param module
     */
    public void shareMomentsLink(String url, String title, String thumbUrl, String description, String busiCode, String module) {
        // Moments link share: identical to the WeChat link flow except that it reports shareType
        // moment and targets WEIXIN_CIRCLE.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            String method = "moment";
            // Moments still appends platform=wechat, so the platform marker alone does not
            // separate chat and Moments shares; the shareType parameter does.
            url += "&platform=wechat";
            String shareUrl = buildShareUrl(url, method, busiCode, module);
            UMWeb web = new UMWeb(shareUrl);
            if (TextUtils.isEmpty(title)) {
                web.setTitle("小智保险");//标题
            } else {
                web.setTitle(title);//标题
            }
            if ("".equals(thumbUrl)) {
                web.setThumb(new UMImage(activity, R.mipmap.share_icon));  //缩略图
            } else if ("1".equals(thumbUrl)) {
                web.setThumb(new UMImage(activity, R.mipmap.smart_icon));  //缩略图
            } else {
                web.setThumb(new UMImage(activity, thumbUrl));  //缩略图
            }
            if ("".equals(description)) {
                web.setDescription("小智保险");//描述
            } else {
                web.setDescription(description);//描述
            }
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * Moments variant that takes a resource id for the thumbnail instead of a URL or sentinel
     * string.
     */
    public void shareMomentsLinkWithResId(String url, String title, int thumbId, String description, String busiCode, String module) {
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            String method = "moment";
            url += "&platform=wechat";
            String shareUrl = buildShareUrl(url, method, busiCode, module);
            UMWeb web = new UMWeb(shareUrl);
            if (TextUtils.isEmpty(title)) {
                web.setTitle("小智保险");//标题
            } else {
                web.setTitle(title);//标题
            }
            web.setThumb(new UMImage(activity, thumbId));  //缩略图
            if ("".equals(description)) {
                web.setDescription("小智保险");//描述
            } else {
                web.setDescription(description);//描述
            }
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 描述：分享链接至QQ
     *
     * @param url
     * @param title
     * @param thumbUrl
     * @param description
     * @param busiCode
     * @param module
     */
    public void shareQqLink(String url, String title, String thumbUrl, String description, String busiCode, String module) {
        // QQ link share: same user-code fix, tracking and card defaults as the WeChat variant, but
        // with no platform marker added.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            // With no platform marker, the URL goes straight from appendUserCode to buildShareUrl,
            // so the only QQ-specific parameter is shareType=qq.
            String method = "qq";
            String shareUrl = buildShareUrl(url, method, busiCode, module);
            UMWeb web = new UMWeb(shareUrl);
            if (TextUtils.isEmpty(title)) {
                web.setTitle("小智保险");//标题
            } else {
                web.setTitle(title);//标题
            }
            if ("".equals(thumbUrl)) {
                web.setThumb(new UMImage(activity, R.mipmap.share_icon));  //缩略图
            } else if ("1".equals(thumbUrl)) {
                web.setThumb(new UMImage(activity, R.mipmap.smart_icon));  //缩略图
            } else {
                web.setThumb(new UMImage(activity, thumbUrl));  //缩略图
            }
            if ("".equals(description)) {
                web.setDescription("小智保险");//描述
            } else {
                web.setDescription(description);//描述
            }
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .withMedia(web)
                    .share();
        }
    }

    /**
     * QQ variant that takes a resource id for the thumbnail.
     */
    public void shareQqLinkWithResId(String url, String title, int thumbId, String description, String busiCode, String module) {
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            String method = "qq";
            String shareUrl = buildShareUrl(url, method, busiCode, module);
            UMWeb web = new UMWeb(shareUrl);
            if (TextUtils.isEmpty(title)) {
                web.setTitle("小智保险");//标题
            } else {
                web.setTitle(title);//标题
            }
            web.setThumb(new UMImage(activity, thumbId));  //缩略图
            if ("".equals(description)) {
                web.setDescription("小智保险");//描述
            } else {
                web.setDescription(description);//描述
            }
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .withMedia(web)
                    .share();
        }
    }

    /**
     * 描述：分享链接至QQ空间，封面图为 downloadImg 地址时先下载
     *
     * @param url
     * @param title
     * @param thumbUrl
     * @param description
     * @param busiCode
     * @param module
     */
    public void shareQzoneLink(String url, String title, String thumbUrl, String description, String busiCode, String module) {
        // QQ Zone link share; the tracked URL is built and reported before the thumbnail is
        // resolved, so the report is sent even if the share is later abandoned during the download
        // path.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            String method = "qzone";
            // Declared final, so its value stays fixed from here on and is the one handed to the
            // deferred download path.
            final String shareUrl = buildShareUrl(url, method, busiCode, module);
            // Thumbnail URLs containing downloadImg are fetched to a local file first and the
            // share continues asynchronously through the handler; all other values, including the
            // empty and 1 sentinels, go straight to shareQzoneWebWithThumbUrl. thumbUrl must not
            // be null here because contains is called on it.
            if (thumbUrl.contains("downloadImg")) {
                loadThumbAndNotify(shareUrl, title, thumbUrl, description);
            } else {
                shareQzoneWebWithThumbUrl(shareUrl, title, thumbUrl, description);
            }
        }
    }

    /**
     * QQ Zone variant with a drawable thumbnail; it never takes the download path and shares at
     * once.
     */
    public void shareQzoneLinkWithResId(String url, String title, int thumbId, String description, String busiCode, String module) {
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            String method = "qzone";
            String shareUrl = buildShareUrl(url, method, busiCode, module);
            shareQzoneWebWithResId(shareUrl, title, thumbId, description);
        }
    }

    /**
     * 加载封面图并通知
     *
     * @param url
     * @param title
     * @param imgUrl
     * @param description
     */
    private void loadThumbAndNotify(final String url, final String title, final String imgUrl, final String description) {
        // The message and bundle are prepared on the caller's thread and completed on the worker;
        // each call makes its own pair, so concurrent downloads do not share state.
        final Message msg = new Message();
        msg.what = 1;
        final Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("description", description);
        // Runs on a plain new thread because Glide's get() blocks until the file is ready, which
        // cannot be done on the handler's thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Any exception, including a null file reaching getPath, is caught below and
                // turned into a what 2 message, so the handler always receives exactly one message
                // per download attempt.
                try {
                    File f = null;
                    // 以原始尺寸下载封面图到本地缓存
                    f = (File) com.bumptech.glide.Glide.with(activity)
                            .load(imgUrl)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    // A usable path goes into the bundle under path and is sent as what 1, which
                    // the handler decodes into a bitmap.
                    String path = f.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        msg.what = 1;
                        bundle.putString("path", path);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        // An empty path is treated like a failed download.
                        msg.what = 2;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // The stack trace is only printed; the share still goes ahead using the remote
                    // thumbnail URL.
                    e.printStackTrace();
                    msg.what = 2;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }

    /**
     * 分享QQ空间使用thumbUrl
     *
     * @param url
     * @param title
     * @param thumbUrl
     * @param description
     */
    private void shareQzoneWebWithThumbUrl(String url, String title, String thumbUrl, String description) {
        // Shared by shareQzoneLink and the handler; it has no login gate and no URL check, so
        // callers must pass an already tracked, non-empty URL.
        UMWeb web = new UMWeb(url);
        if (TextUtils.isEmpty(title)) {
            web.setTitle("小智保险");//标题
        } else {
            web.setTitle(title);//标题
        }
        // Same thumbnail sentinels as the link methods: an empty string, the string 1, or
        // otherwise an image URL.
        if ("".equals(thumbUrl)) {
            web.setThumb(new UMImage(activity, R.mipmap.share_icon));  //缩略图
        } else if ("1".equals(thumbUrl)) {
            web.setThumb(new UMImage(activity, R.mipmap.smart_icon));  //缩略图
        } else {
            web.setThumb(new UMImage(activity, thumbUrl));  //缩略图
        }
        if ("".equals(description)) {
            web.setDescription("小智保险");//描述
        } else {
            web.setDescription(description);//描述
        }
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Resource-id counterpart of shareQzoneWebWithThumbUrl, used only by shareQzoneLinkWithResId,
     * which has already done the login gate and tracking.
     */
    private void shareQzoneWebWithResId(String url, String title, int thumbId, String description) {
        UMWeb web = new UMWeb(url);
        if (TextUtils.isEmpty(title)) {
            web.setTitle("小智保险");//标题
        } else {
            web.setTitle(title);//标题
        }
        web.setThumb(new UMImage(activity, thumbId));  //缩略图
        if ("".equals(description)) {
            web.setDescription("小智保险");//描述
        } else {
            web.setDescription(description);//描述
        }
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 描述：分享小程序
     *
     * @param url
     * @param title
     * @param thumbUrl
     * @param description
     * @param userName
     * @param path
     * @param busiCode
     */
    public void shareMiniProgram(String url, String title, String thumbUrl, String description, String userName, String path, String busiCode) {
        // Mini-program share to WeChat: the web URL serves as the UMMin target URL, while the page
        // path carries the user, customer, time and business data.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) ||
                UserInfoPrefs.getInstance(activity).isFlagSet()) {
            Intent intent = new Intent(activity, LoginNewActivity.class);
            intent.putExtra("code", 1);
            activity.startActivityForResult(intent, 1000);
        } else {
            url = appendUserCode(url);
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(activity, "分享失败");
                return;
            }
            // The platform marker is added before tracking, exactly as in the WeChat link share.
            url += "&platform=wechat";
            // userName is passed in the busiCode position and module is fixed to miniPro, so the
            // report records the mini-program ID as the business code unless the URL patterns in
            // buildShareUrl override both.
            String shareUrl = buildShareUrl(url, "wechat", userName, "miniPro");
            UMMin min = new UMMin(shareUrl);
            if ("".equals(thumbUrl)) {
                min.setThumb(new UMImage(activity, R.mipmap.share_icon));
            } else if ("1".equals(thumbUrl)) {
                min.setThumb(new UMImage(activity, R.mipmap.smart_icon));
            } else {
                min.setThumb(new UMImage(activity, thumbUrl));
            }
            if (TextUtils.isEmpty(title)) {
                min.setTitle("小智保险");
            } else {
                min.setTitle(title);
            }
            if ("".equals(description)) {
                min.setDescription("小智保险");
            } else {
                min.setDescription(description);
            }
            //小程序页面路径
            String customCode = CustomerPrefs.getInstance(activity).getCustomerCode();
            // Page path format:
            // path?scene=userCode:<code>#customCode:<customer>#shareTime:<ms>#<busiCode>. For
            // example, with path pages/home, user YH1 and customer C7 it reads
            // pages/home?scene=userCode:YH1#customCode:C7#shareTime:<ms>#<busiCode>. The customer
            // code is read just above and the user code is read from prefs again here.
            min.setPath(path + "?" + "scene=" + "userCode:" + UserInfoPrefs.getInstance(activity).getUserCode() + "#" + "customCode:" + customCode + "#" + "shareTime:" + System.currentTimeMillis() + "#" + busiCode);
            // userName is the mini-program ID; it is used here and also, through buildShareUrl, as
            // the reported business code.
            min.setUserName(userName);// 小程序ID
            new ShareAction(activity)
                    .withMedia(min)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * desc:将文本复制到剪切板
     *
     * @param content
     * @param context
     */
    public void copyToClipboard(String content, Context context) {
        // An empty or null text shows the failure toast through the helper's activity, not the
        // passed context, and leaves the clipboard untouched.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(activity, "复制失败");
            return;
        }
        // The legacy android.content.ClipboardManager is used, whose setText stores plain text;
        // surrounding whitespace is trimmed first.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * 描述：生成具体的分享链接并上报分享
     *
     * @param url
     * @param shareType
     * @param busiCode
     * @param module
     * @return
     */
    private String buildShareUrl(String url, String shareType, String busiCode, String module) {

        // Known page URLs override the caller's module and busiCode, and each check runs in order,
        // so a later match wins. For example, module article with .../H5/news/detail?articleId=42
        // becomes module news with busiCode taken from the articleId parameter.
        if (url.contains("H5/news/detail") && url.contains("articleId=")) {
            module = "news";
            busiCode = UrlUtils.getQueryParam(url, "articleId");
        }
        // Product detail pages take their business code from commodityCode.
        if (url.contains("H5/product/index") && url.contains("commodityCode=")) {
            module = "product";
            busiCode = UrlUtils.getQueryParam(url, "commodityCode");
        }
        // Proposal cover pages take their business code from shareCode; this check runs after the
        // news and product ones and overrides them if a URL matches several.
        if (url.contains("H5/proposal/cover") && url.contains("shareCode=")) {
            module = "proposal";
            busiCode = UrlUtils.getQueryParam(url, "shareCode");
        }

        // The Chinese markers for poster and simple proposal change only the module; busiCode
        // stays whatever the caller or an earlier match set. The simple-proposal check comes last,
        // so it wins over poster.
        if (url.contains("海报")) {
            module = "poster";
        }
        if (url.contains("简易计划书")) {
            module = "easyProposal";
        }

        // customerCode comes from CustomerPrefs and is applied to every share URL through
        // UrlUtils.setParam.
        url = UrlUtils.setParam(url, "customerCode", CustomerPrefs.getInstance(activity).getCustomerCode());

        // The string returned here is concatenated directly with shareType=, so the tracking
        // parameters rely on it to join them to the existing URL.
        String str1 = UrlUtils.appendSeparator(url);

        // shareTime is the current epoch millis, so two calls with the same input yield different
        // URLs and separate reports. A null module or busiCode is written out as the text null.
        str1 += "shareType=" + shareType + "&optModule=" + module + "&shareBusiCode=" + busiCode + "&shareTime=" + System.currentTimeMillis();
        // The report is sent with the final URL before it is returned, so every build, whether or
        // not the share is completed, produces one report request.
        reportShare(str1, shareType, busiCode, module);
        return str1;
    }

    //------------------------------------------ 网络请求相关 --------------------------------------------------------------

    /**
     * 上报分享
     *
     * @param url
     * @param shareType
     * @param busiCode
     * @param busiType
     */
    private void reportShare(String url, String shareType, String busiCode, final String busiType) {
        // Fire-and-forget request: the caller does not wait for it, and its only lasting effect
        // here is updating lastMessage.
        ShareRequest request = new ShareRequest(activity);
        request.send(activity, url, shareType, busiCode, busiType);
        // The callback is bound to the activity, and the overrides below only add the lastMessage
        // updates on top of the base behaviour.
        request.execute(new BaseApiCallback<StringResponse>(activity) {

            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            /**
             * 处理返回信息
             *
             * @param response
             */
            protected void handleResponse(StringResponse response) {
                // onLogicSuccess is overridden to call this, so the base success handling still
                // runs here through super before the message is stored.
                super.onLogicSuccess(response);
                if (response != null) {
                    lastMessage = response.getMsg();
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String msg) {
                // The failure message replaces lastMessage, so a later share result can carry a
                // report error text.
                super.onLogicFailure(errorCode, msg);
                lastMessage = msg;
            }
        });
    }

    /**
     * 描述：添加用户编码
     *
     * @param url
     * @return
     */
    private String appendUserCode(String url) {
        // An empty or null URL is returned unchanged, which the share methods detect right after
        // this call.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        //先解析参数
        Map<String, String> query = UrlUtils.parseQuery(url);
        // flag records whether a userCode value was replaced; the URL is rebuilt from the parsed
        // map only in that case.
        boolean flag = false;
        // Three cases follow: a URL with parameters is inspected key by key; a URL ending in ?
        // gets userCode added directly; any other URL gets ?userCode added.
        if (query != null && query.size() != 0) {
            // Iterates over a copy of the key set because the loop puts and removes map entries,
            // which would break a live key set iteration.
            for (String key : new ArrayList<>(query.keySet())) {
                //1.修改不以YH开头的userCode
                if ("userCode".equals(key)) {
                    String userCode = query.get(key);
                    // A userCode that is empty or does not start with YH is replaced by the stored
                    // user code. For example, ?userCode=abc&x=1 gets the stored code, while
                    // ?userCode=YH9 is kept and flag stays false.
                    if (TextUtils.isEmpty(userCode) || !userCode.startsWith("YH")) {
                        String sysUserCode = UserInfoPrefs.getInstance(activity).getUserCode();
                        query.put(key, sysUserCode);
                        flag = true;
                    }
                }
                //2.有openType时删除 strRequestKey
                if ("openType".equals(key)) {
                    // This removal changes only the parsed map, so it reaches the returned URL
                    // only when flag is set and the URL is rebuilt below.
                    query.remove("strRequestKey");
                }
            }

            // The rebuilt URL takes its parameter order from the map's key set iteration, which
            // may differ from the input order.
            if (flag) {
                url = UrlUtils.removeQuery(url);
                // The first key is joined with ?, every later one with &, because the query was
                // stripped by removeQuery just above.
                for (String key : query.keySet()) {
                    if (url.contains("?")) {
                        url += "&" + key + "=" + query.get(key);
                    } else {
                        url += "?" + key + "=" + query.get(key);
                    }
                }
            }
        } else if (url.endsWith("?")) {
            // A URL such as x/a? becomes x/a?userCode=<stored code>.
            url += "userCode=" + UserInfoPrefs.getInstance(activity).getUserCode();
        } else {
            // A URL with no parameters, such as x/a, becomes x/a?userCode=<stored code>.
            url += "?userCode=" + UserInfoPrefs.getInstance(activity).getUserCode();
        }
        // Covers the case of parameters present but no userCode key: x/a?x=1 is left alone by the
        // loop and becomes x/a?x=1&userCode=<stored code> here. The check matches the substring
        // userCode anywhere in the URL, not just as a parameter name.
        if (!TextUtils.isEmpty(url) && !url.contains("userCode")) {
            url += "&userCode=" + UserInfoPrefs.getInstance(activity).getUserCode();
        }
        return url;
    }

    /**
     * Receives the platform, true only for a completed share, and the latest report message, which
     * may be null if no report reply has arrived.
     */
    public interface ShareCallback {
        void onShareResult(boolean success, SHARE_MEDIA shareMedia, String message);
    }
}
