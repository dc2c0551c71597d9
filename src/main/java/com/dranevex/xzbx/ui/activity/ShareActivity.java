/*
 * Runs a bottom share panel that takes its content and options from intent extras, works out the
 * business module and code from the link, and sends each tapped channel to ShareHelper. The extra
 * "type" picks the mode: 0 shares a link, 1 shares an image, and 2 first fetches a share code from
 * ShareProposalApi and then shares a link with that code appended. When ShareHelper reports a
 * result, the listener posts events on RxBus and closes the panel. Every exit path goes through
 * closeActivity, so the slide-out animation always plays.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.ShareCodeBeanResponse;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.ShareProposalApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.CryptoUtil;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ShareHelper;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 分享界面
 */
public class ShareActivity extends BaseActivity {


    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private String sharePath;
    private String smallUserName;
    private String smallPath;
    /**
     * Passed unchanged to shareMiniProgram.
     */
    private String scene;
    /**
     * Held so its visibility can be set from shareType.
     */
    private View copyUrlView;//复制链接


    private ShareHelper shareHelper;
    private String proposalCode;
    /**
     * Set on every channel tap, before dispatch; in mode 2 it is sent to the server and decides
     * which branch handleResponse takes.
     */
    private String shareChannel;
    /**
     * 0 = link, 1 = image, 2 = server share code; it defaults to 0 when the extra is absent. For
     * any other value, channel taps do nothing.
     */
    private int shareType;
    private String shareBusiCode;
    private String optModule = "";
    /**
     * Thumbnail for the image shares; it stays null when no local path was given.
     */
    private Bitmap thumbBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        PageTracker.init(this);
        shareHelper = new ShareHelper(this);

        //分享url、文案等
        shareUrl = getIntent().getStringExtra("url");//分享链接
        shareTitle = getIntent().getStringExtra("title");//分享标题
        shareContent = getIntent().getStringExtra("content");//分享内容
        shareImgUrl = getIntent().getStringExtra("imgUrl");//分享图片地址
        sharePath = getIntent().getStringExtra("path");//本地图片路径
        if (!TextUtils.isEmpty(getIntent().getStringExtra("smallUserName"))) {
            // Set only for a non-empty extra, and the value kept is the output of
            // CryptoUtil.encrypt, not the raw extra. When it stays null, WeChat taps fall back to
            // a link or image share instead of a mini program share.
            smallUserName = CryptoUtil.encrypt(getIntent().getStringExtra("smallUserName"), "YOUR_16_CHAR_KEY");
        }
        smallPath = getIntent().getStringExtra("smallPath");//小程序路径
        scene = getIntent().getStringExtra("scene");
        proposalCode = getIntent().getStringExtra("proposalCode");//配置书编号（只有配置书分享时才用到）
        shareBusiCode = getIntent().getStringExtra("shareBusiCode");//分享业务编号
        optModule = getIntent().getStringExtra("optModule");  //业务模块

        if (sharePath != null){

            // BitmapFactory.decodeFile returns null when the file cannot be decoded, so the image
            // shares then receive a null bitmap.
            thumbBitmap = BitmapFactory.decodeFile(sharePath);
        }


        // Read before onReset, because onReset uses it to decide whether the copy-link entry is
        // shown.
        shareType = getIntent().getIntExtra("type", 0);

        onReset();

        // Runs after the extras are read and replaces the optModule and shareBusiCode taken from
        // them.
        resolveShareParams(shareUrl, shareBusiCode, optModule);

        shareHelper.setListener(new ShareHelper.ShareCallback() {
            @Override
            public void onShareResult(boolean isSuccess, SHARE_MEDIA shareMedia, final String msg) {
                // Only messages that contain one of these two keywords are shown to the user.
                if (!TextUtils.isEmpty(msg) && (msg.contains("智金豆") || msg.contains("未开户"))) {
                    ToastUtils.showToast(ShareActivity.this, msg);
                }
                //rxbus通知分享结果
                EventMessage<Object> eventMessage = new EventMessage<>(1010);
                eventMessage.setData(isSuccess);
                RxBus.getInstance().post(eventMessage);

                // Only the easyProposal module also gets event 2003.
                if ("easyProposal".equals(optModule)){
                    EventMessage<Object> eventMessage_Product = new EventMessage<>(2003);
                    RxBus.getInstance().post(eventMessage_Product);
                }
                // The panel closes whether or not the share succeeded.
                closeActivity();
            }
        });

    }

    /**
     * 初始化几个常用操作
     */
    private void onReset() {

        bindShareClicks(findViewById(R.id.share_pop_ly));
        bindShareClicks(findViewById(R.id.share_cancle));

        copyUrlView = findViewById(R.id.share_copy_url);
        bindShareClicks(copyUrlView);
        // Image mode hides copy-link, which fits the copy branch handling only modes 0 and 2.
        if (1 == shareType) {
            copyUrlView.setVisibility(View.GONE);
        } else {
            copyUrlView.setVisibility(View.VISIBLE);
        }
        bindShareClicks(findViewById(R.id.share_wx));
        bindShareClicks(findViewById(R.id.share_wx_circle));
        bindShareClicks(findViewById(R.id.share_qq));
        bindShareClicks(findViewById(R.id.share_qzone));
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * 设置监听器
     *
     * @param view
     */
    private void bindShareClicks(final View view) {

        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Each channel case sets shareChannel before dispatching, because requestShareCode
                // takes the channel from it.
                switch (view.getId()) {
                    case R.id.share_pop_ly:  //点击去分享按钮之外的区域
                        closeActivity();
                        break;
                    case R.id.share_cancle: //点击取消按钮
                        closeActivity();
                        break;
                    case R.id.share_copy_url://点击复制链接
                    {
                        shareChannel = "url";
                        // In mode 0 the panel closes at once after copying; in mode 2 it closes
                        // only once the share code arrives, in handleResponse.
                        if (0 == shareType) {
                            shareHelper.copyUrl(shareUrl, shareBusiCode, optModule);
                            closeActivity();
                        } else if (2 == shareType) {
                            requestShareCode(proposalCode, shareChannel);
                        }
                        break;
                    }
                    case R.id.share_wx://点击微信分享
                    {
                        shareChannel = "wechat";
                        if (0 == shareType) {
                            // A mini program share needs both smallUserName and smallPath to be
                            // non-empty; otherwise a plain WeChat link is sent.
                            if (!TextUtils.isEmpty(smallUserName) && !TextUtils.isEmpty(smallPath)) {
                                shareHelper.shareMiniProgram(shareUrl, shareTitle, shareImgUrl, shareContent, smallUserName, smallPath, scene);
                            } else {
                                shareHelper.shareWeixinLink(shareUrl, shareTitle, shareImgUrl, shareContent, shareBusiCode, optModule);
                            }
                        } else if (1 == shareType) {
                            if (!TextUtils.isEmpty(smallUserName) && !TextUtils.isEmpty(smallPath)) {
                                shareHelper.shareMiniProgram(shareUrl, shareTitle, shareImgUrl, shareContent, smallUserName, smallPath, scene);
                            } else {
                                // Image shares pass the link and title joined by an underscore as
                                // their first argument, so "a" and "b" become "a_b".
                                shareHelper.shareImageToWeixin(shareUrl + "_" + shareTitle, shareTitle, thumbBitmap, shareBusiCode, optModule);
                            }
                        } else if (2 == shareType) {
                            // Mode 2 never uses the mini program share, even when its fields are
                            // set.
                            requestShareCode(proposalCode, shareChannel);
                        }
                        break;
                    }
                    case R.id.share_wx_circle: //点击微信朋友圈分享
                    {
                        shareChannel = "moment";
                        if (0 == shareType) {
                            shareHelper.shareMomentsLink(shareUrl, shareTitle, shareImgUrl, shareContent, shareBusiCode, optModule);
                        } else if (1 == shareType) {
                            shareHelper.shareImageToMoments(shareUrl + "_" + shareTitle, shareTitle, thumbBitmap, shareBusiCode, optModule);

                        } else if (2 == shareType) {
                            requestShareCode(proposalCode, shareChannel);
                        }
                        break;
                    }
                    case R.id.share_qq: //点击QQ分享
                    {
                        shareChannel = "qq";
                        if (0 == shareType) {
                            shareHelper.shareQqLink(shareUrl, shareTitle, shareImgUrl, shareContent, shareBusiCode, optModule);
                        } else if (1 == shareType) {
                            shareHelper.shareImageToQq(shareUrl + "_" + shareTitle, shareTitle, thumbBitmap, shareBusiCode, optModule);

                        } else if (2 == shareType) {
                            requestShareCode(proposalCode, shareChannel);
                        }
                        break;
                    }
                    case R.id.share_qzone: //点击QQ空间分享
                    {
                        shareChannel = "qzone";
                        if (0 == shareType) {
                            shareHelper.shareQzoneLink(shareUrl, shareTitle, shareImgUrl, shareContent, shareBusiCode, optModule);
                        } else if (1 == shareType) {
                            shareHelper.shareImageToQzone(shareUrl + "_" + shareTitle, shareTitle, thumbBitmap, shareBusiCode, optModule);
                        } else if (2 == shareType) {
                            requestShareCode(proposalCode, shareChannel);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 根据分享链接解析业务模块和业务编号
     * @param url
     * @param busiCode
     * @param module
     */
    private void resolveShareParams(String url, String busiCode, String module){

        // The caller's values are the defaults; the URL checks below may override them. They are
        // separate ifs rather than else-ifs, so a later match wins. For example, a link that
        // matches the news pattern and also contains "海报" ends with optModule "poster" but keeps
        // the articleId as shareBusiCode.
        optModule = module;
        shareBusiCode = busiCode;

        if(url.contains("H5/news/detail") && url.contains("articleId=")){  //资讯
            optModule = "news";
            // The business code is taken from the query parameter named in the matched pattern.
            shareBusiCode = UrlUtils.getParam(url, "articleId");
        }
        if(url.contains("H5/product/index") && url.contains("commodityCode=")){  //产品详情
            optModule = "product";
            shareBusiCode = UrlUtils.getParam(url, "commodityCode");
        }
        if(url.contains("H5/proposal/cover") &&url.contains("shareCode=")  ){   //配置书
            optModule = "proposal";
            shareBusiCode = UrlUtils.getParam(url,"shareCode");
        }
        // The poster and easyProposal matches change only the module and keep the existing
        // business code.
        if(url.contains("海报")){   //海报
            optModule = "poster";
        }
        if(url.contains("简易计划书")){  //简易计划书
            optModule = "easyProposal";
        }
    }
    /**
     * 请求分享码接口
     *
     * @param proposalCode
     * @param channel
     */
    private void requestShareCode(String proposalCode, final String channel) {

        ShareProposalApi shareProposalApi = new ShareProposalApi(this);
        shareProposalApi.shareProposal(this, proposalCode, channel);
        // While the request runs, the panel stays open behind the loading dialog.
        shareProposalApi.execute(new BaseApiCallback<ShareCodeBeanResponse>(this) {


            @Override
            public void onLogicSuccess(ShareCodeBeanResponse baseResponse) {
                ShareCodeBeanResponse response = (ShareCodeBeanResponse) baseResponse;
                handleResponse(response);
            }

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

            public void handleResponse(ShareCodeBeanResponse response) {
                super.onLogicSuccess(response);
                // The shareUrl field itself is reassigned, and "shareCode=" plus the returned code
                // is appended straight after whatever appendQuerySeparator returns.
                shareUrl = UrlUtils.appendQuerySeparator(shareUrl);
                shareUrl = shareUrl + "shareCode=" + response.getData().getShareCode();//拼接sharecode参数
                if ("qq".equals(channel)) {
                    // For every channel, the server's share code is passed to ShareHelper in place
                    // of shareBusiCode.
                    shareHelper.shareQqLink(shareUrl, shareTitle, shareImgUrl, shareContent, response.getData().getShareCode(), optModule);
                } else if ("wechat".equals(channel)) {
                    shareHelper.shareWeixinLink(shareUrl, shareTitle, shareImgUrl, shareContent, response.getData().getShareCode(), optModule);
                } else if ("moment".equals(channel)) {
                    shareHelper.shareMomentsLink(shareUrl, shareTitle, shareImgUrl, shareContent, response.getData().getShareCode(), optModule);
                } else if ("qzone".equals(channel)) {
                    shareHelper.shareQzoneLink(shareUrl, shareTitle, shareImgUrl, shareContent, response.getData().getShareCode(), optModule);
                } else if ("url".equals(channel)) {
                    shareHelper.copyUrl(shareUrl, response.getData().getShareCode(), optModule);
                    // Only the copy branch closes the panel here; the other channels close through
                    // the ShareHelper listener set in onCreate.
                    closeActivity();
                }
            }


            @Override
            public void onLogicFailure(final String apiCode, final String errorMsg) {
                super.onLogicFailure(apiCode, errorMsg);
                // On failure the message is shown and the panel stays open, so another channel can
                // be tried.
                ToastUtils.showToast(ShareActivity.this, errorMsg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled on ACTION_DOWN and returns true, so the default handling does
        // not also finish the activity without the animation.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, so the share SDK gets the outcome returned by
        // the target app and can report it to the ShareHelper listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    /**
     * 一系列操作后关闭界面
     */
    private void closeActivity() {
        finish();
        // Called after finish, so the exit uses push_bottom_out and no enter animation.
        super.overridePendingTransition(R.anim.push_bottom_out, 0);
    }
}
