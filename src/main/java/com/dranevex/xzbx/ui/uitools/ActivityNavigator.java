/*
 * Builds and starts the screens reached from this Context: product pages, article and campaign web
 * pages, the fast-withdraw flow, the mini-program screen, login and agent-certification screens.
 * The two banner click handlers read a bean's style code and either build an intent here or pass
 * the work to the product, fast-withdraw or mini-program helpers. The fast-withdraw and
 * mini-program paths first check the stored login state in UserInfoPrefs and send the user to
 * login when it fails. verifyAndContinue calls fetch(this), which passes this object to the
 * request as its ApiContextCallback, so getHttpTaskKey and getContext supply its key and context.
 * It then runs the user-detail request, saves the returned login info and either continues through
 * an ActionCallback or opens the certification screens.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.MidBean;
import com.dranevex.xzbx.bean.TopBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.GetUserDetailRequest;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.activity.JiSuFirstActivity;
import com.dranevex.xzbx.ui.activity.JiSuShenQingActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.PracticeActivity;
import com.dranevex.xzbx.ui.activity.PracticeStateActivity;
import com.dranevex.xzbx.ui.activity.ProductActivity;
import com.dranevex.xzbx.ui.activity.ProductWebActivity;
import com.dranevex.xzbx.ui.activity.SpeedLiftingActivity;
import com.dranevex.xzbx.ui.activity.SpeedLiftingStateActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.WeChatAppletActivity;
import com.dranevex.xzbx.ui.activity.WeiDianH5WebActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity一些页面跳转操作的聚集点
 */
public class ActivityNavigator implements ApiContextCallback {

    /**
     * Every intent, dialog and preferences lookup in this class uses this context, and getContext
     * returns it to the request layer. Methods that set FLAG_ACTIVITY_NEW_TASK can also start from
     * a context that is not an Activity.
     */
    private Context context;

    protected DataCache httpTask;
    /**
     * The key comes from this instance's identity hash, so two navigators get different keys. It
     * reaches the request through getHttpTaskKey when verifyAndContinue calls fetch(this).
     */
    protected final String httpTaskKey = "HttpTaskKey_" + this.hashCode();

    public ActivityNavigator(Context context) {
        this.context = context;
    }

    /**
     * 开启商品(有URL)
     */
    public void startProductWeb(String productUrl, String productCode, String commodityTypecode, String imgUrl,
        String describe, String tittle, CommodityBean commodityBean)
    {
        // Launching is kept apart from building, so callers that only need the Intent can call
        // buildProductWebIntent themselves.
        Intent intent = buildProductWebIntent(productUrl, productCode, commodityTypecode, imgUrl, describe, tittle, commodityBean);
        context.startActivity(intent);
    }

    public Intent buildProductWebIntent(String productUrl, String productCode, String commodityTypecode, String imgUrl,
        String describe, String tittle, CommodityBean commodityBean)
    {
        Intent intent = new Intent(context, ProductWebActivity.class);
        productUrl = UrlUtils.prepareUrl(productUrl);
        intent.putExtra("url", productUrl + "commodityCode=" + productCode);
        intent.putExtra("title", "详情");
        intent.putExtra("productId", productCode);
        intent.putExtra("shareImg", imgUrl);
        intent.putExtra("shareContent", describe);
        intent.putExtra("shareTitle", tittle);
        // When commodityBean is null the extra is simply left out, and the receiving screen finds
        // no "commodityBean" key.
        if (commodityBean != null)
            intent.putExtra("commodityBean", commodityBean);

        return intent;
    }

    /**
     * 开启商品(有URL)
     * 用不同的任务栈
     */
    public void startProductWebNewTask(String productUrl, String productCode){
        // Builds the same url, title and productId as buildProductWebIntent but adds no share
        // extras and no bean. The NEW_TASK flag lets it start from a non-Activity context.
        Intent intent = new Intent(context, ProductWebActivity.class);
        productUrl = UrlUtils.prepareUrl(productUrl);
        intent.putExtra("url", productUrl + "commodityCode=" + productCode);
        intent.putExtra("title", "详情");
        intent.putExtra("productId", productCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 开启商品详情（无URL）
     */
    public void startProduct(String productCode, CommodityBean commodityBean) {
        Intent intent = buildProductIntent(productCode, commodityBean);
        context.startActivity(intent);
    }

    /**
     * Unlike the web variant, this passes no URL, only the product code and an optional bean.
     */
    public Intent buildProductIntent(String productCode, CommodityBean commodityBean) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("productId", productCode);
        if (commodityBean != null)
            intent.putExtra("commodityBean", commodityBean);

        return intent;
    }

    /**
     * 开启商品详情（无URL）
     * 用不同的任务栈
     */
    public void startProductNewTask(String productCode){
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("productId", productCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Branches on the style string: "2" opens a product, "3" opens an article, "0" does nothing,
     * and any other value (null included, because equals runs on the literal) falls into the H5
     * branch.
     */
    public void handleTopBeanClick(TopBean topBean) {
        // 商品详情
        if ("2".equals(topBean.getStyle())) {
            if ("1".equals(topBean.getIsInsuranceFlow())) {
                // Only an isInsuranceFlow of "1" picks the web product page. Here the category
                // name is the share description and the share title is empty.
                startProductWeb(topBean.getH5Url(), topBean.getId(), topBean.getCommodityTypeCode(),
                        topBean.getCateagoryPic(), topBean.getCateagoryName(), "", null);
            } else {
                String test = ApiConfig.PRODUCT_URL;
                startProduct(topBean.getId(), null);
            }
        } else if ("3".equals(topBean.getStyle())) {
            // 文章详情
            if (!TextUtils.isEmpty(topBean.getH5Url())) {
                // The article opens only when the H5 URL is non-empty, so a style-3 bean with no
                // URL ignores the click. Code 3 and articleId set this launch apart from the
                // code-1 campaign page below.
                Intent intent = new Intent(context, StaticWebActivity.class);
                String url = UrlUtils.prepareUrl(topBean.getH5Url());
                intent.putExtra("url", url);
                intent.putExtra("code", 3);
                intent.putExtra("title", "文章详情");
                intent.putExtra("articleId", topBean.getId());
                intent.putExtra("shareTitle", topBean.getTitle());
                intent.putExtra("shareImg", topBean.getUrlpath());
                intent.putExtra("shareContent", topBean.getTitleContent());
                intent.putExtra("shareUrl", UrlUtils.prepareUrl(topBean.getH5Url()));
                context.startActivity(intent);
            }
        } else if ("0".equals(topBean.getStyle())) {
        } else {
            // 其他状态跳转静态页
            if (!TextUtils.isEmpty(topBean.getH5Url())) {
                // H5跳转小程序
                if ("极速提现".equals(topBean.getH5Url())) {
                    // The H5 field can hold one of two exact marker strings in place of a URL.
                    // These route to fast-withdraw (without verification) or to the mini program,
                    // and any other text opens as a web page.
                    openSpeedLifting(false);
                } else if ("小程序".equals(topBean.getH5Url())) {
                    openMiniProgram();
                } else {
                    Intent intent = new Intent(context, StaticWebActivity.class);
                    // The iszhiNeng extra is set only when UrlUtils.isMatch pairs the URL with
                    // ZHINENG_URL. Otherwise the extra is absent.
                    if (UrlUtils.isMatch(topBean.getH5Url(), ApiConfig.ZHINENG_URL)) {
                        intent.putExtra("iszhiNeng", 1);
                    }
                    // This branch passes the raw H5 URL, while the article branch runs it through
                    // prepareUrl first.
                    intent.putExtra("url", topBean.getH5Url());
                    intent.putExtra("code", 1);
                    intent.putExtra("title", "活动详情");
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Follows handleTopBeanClick, with three differences: the category id serves as the product
     * and article id, the category name goes into the share title slot, and style "4" opens
     * WeiDianH5WebActivity with initCode 2.
     */
    public void handleMidBeanClick(MidBean midBean) {
        // 商品详情
        if ("2".equals(midBean.getStyle())) {
            if ("1".equals(midBean.getIsInsuranceFlow())) {
                startProductWeb(midBean.getH5Url(), midBean.getCateagoryId(), midBean.getCommodityTypeCode(),
                        midBean.getCateagoryPic(), "", midBean.getCateagoryName(), null);
            } else {
                String test = ApiConfig.PRODUCT_URL;
                startProduct(midBean.getCateagoryId(), null);
            }
        } else if ("3".equals(midBean.getStyle())) {
            // 文章详情
            if (!TextUtils.isEmpty(midBean.getH5Url())) {
                Intent intent = new Intent(context, StaticWebActivity.class);
                String url = UrlUtils.prepareUrl(midBean.getH5Url());
                intent.putExtra("url", url);
                intent.putExtra("code", 3);
                intent.putExtra("title", "文章详情");
                intent.putExtra("articleId", midBean.getCateagoryId());
                intent.putExtra("shareTitle", midBean.getTitle());
                intent.putExtra("shareImge", midBean.getUrlpath());
                intent.putExtra("shareContent", midBean.getTitleContent());
                intent.putExtra("shareUrl", UrlUtils.prepareUrl(midBean.getH5Url()));
                context.startActivity(intent);
            }
        } else if ("4".equals(midBean.getStyle())) {
            if (!TextUtils.isEmpty(midBean.getH5Url())) {
                Intent intent = new Intent(context, WeiDianH5WebActivity.class);
                intent.putExtra("url", midBean.getH5Url());
                intent.putExtra("title", "车险");
                intent.putExtra("initCode", 2);
                context.startActivity(intent);
            }
        } else if ("0".equals(midBean.getStyle())) {
        } else {
            // 其他状态跳转静态页
            if (!TextUtils.isEmpty(midBean.getH5Url())) {
                // H5跳转小程序
                if ("极速提现".equals(midBean.getH5Url())) {
                    openSpeedLifting(false);
                } else if ("小程序".equals(midBean.getH5Url())) {
                    openMiniProgram();
                } else {
                    Intent intent = new Intent(context, StaticWebActivity.class);
                    intent.putExtra("url", midBean.getH5Url());
                    if (UrlUtils.isMatch(midBean.getH5Url(), ApiConfig.ZHINENG_URL)) {
                        intent.putExtra("iszhiNeng", 1);
                    }
                    intent.putExtra("code", 1);
                    intent.putExtra("title", "活动详情");
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * The user counts as logged in only when a user code is stored and isFlagSet is false. In that
     * case a MobclickAgent event is logged before the applet screen opens; otherwise login opens
     * with code 1.
     */
    private void openMiniProgram(){
        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                && !UserInfoPrefs.getInstance(context).isFlagSet()) {
            MobclickAgent.onEvent(context, "Action_smallProgram");
            context.startActivity(new Intent(context, WeChatAppletActivity.class));
        } else {
            Intent intent = new Intent(context, LoginNewActivity.class);
            intent.putExtra("code", 1);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same login check as openMiniProgram, then maps fastwithdrawStatus to a screen: -1
     * opens the apply screen, 0 the first-use screen, 1 the state screen with code 1, 2 the main
     * screen, 3 a frozen-account notice and 4 the state screen with code 2. Any other status, or
     * null login info, does nothing.
     */
    public void openSpeedLifting(boolean verify) {
        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                && !UserInfoPrefs.getInstance(context).isFlagSet()) {
            LoginInfo info = UserInfoPrefs.getInstance(context).getLoginInfo();
            if (info != null) {
                // 申请
                if (-1 == info.getFastwithdrawStatus()) {
                    Intent intent = new Intent(context, JiSuShenQingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (info.getFastwithdrawStatus() == 0) {
                    Intent intent = new Intent(context, JiSuFirstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (1 == info.getFastwithdrawStatus()) {
                    Intent intent = new Intent(context, SpeedLiftingStateActivity.class);
                    intent.putExtra("code", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (2 == info.getFastwithdrawStatus()) {
                    Intent intent = new Intent(context, SpeedLiftingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // 账号冻结
                } else if (3 == info.getFastwithdrawStatus()) {
                    // Both button callbacks are empty, so the frozen notice shows the message and
                    // navigates nowhere.
                    new MessageDialog(context, "账号已冻结，暂时无法极速提现", 1, new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                        }

                        @Override
                        public void doFalse() {
                        }
                    }).showDialog();
                } else if (4 == info.getFastwithdrawStatus()) {
                    Intent intent = new Intent(context, SpeedLiftingStateActivity.class);
                    intent.putExtra("code", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else {
            // The login screen opens without NEW_TASK, unlike the status screens above, so this
            // path needs an Activity context.
            Intent intent = new Intent(context, LoginNewActivity.class);
            intent.putExtra("code", 1);
            context.startActivity(intent);
        }
    }

    /**
     * The request is bound through fetch(this) before execute. The anonymous callback shows a
     * loading dialog between onLogicStart and onLogicFinish and shows errMsg as a toast on
     * failure. With checkType 1, a reviewStatu of "4" continues straight away and any other status
     * asks the user first. Every other checkType goes directly to the certification screens.
     */
    public void verifyAndContinue(final int checkType, final ActionCallback callback){
        GetUserDetailRequest request =
                new GetUserDetailRequest(context);
        request.fetch(this);
        request.execute(new BaseApiCallback<DoRegistBeanResponse>(context) {
            // Created in onLogicStart and dismissed in onLogicFinish. The null check covers a
            // finish that arrives without a start.
            LoadingDialog loadingDialog;

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // A Handler made with no arguments binds to the calling thread's Looper, so
                // onLogicStart must run on a thread that has one, such as the main thread.
                loadingDialog=new LoadingDialog(ActivityNavigator.this.context,new Handler());
                loadingDialog.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                if(loadingDialog!=null){
                    loadingDialog.dismissSafely();
                }
            }

            @Override
            public void onLogicSuccess(DoRegistBeanResponse result) {
                // Success is routed through handleResponse, which calls super.onLogicSuccess
                // before doing its own work.
                handleResponse((DoRegistBeanResponse)result);
            }

            public void handleResponse(DoRegistBeanResponse resp) {
                super.onLogicSuccess(resp);
                LoginInfo info = resp.getData();
                if (info != null) {
                    // The refreshed login info is saved before any branch runs, so later checks,
                    // such as the fastwithdrawStatus read in openSpeedLifting, see the new values.
                    // When data is null, nothing is stored and no screen opens.
                    UserInfoPrefs.getInstance(ActivityNavigator.this.context).updateLoginInfo(info);
                    // 检查代理人资质
                    if (checkType == 1) {
                        // 去查代理人资格证书校验状态
                        if (!"4".equals(info.getReviewStatu())) {
                            MessageDialog dialog = new MessageDialog(ActivityNavigator.this.context,
                                    "由于您未进行代理人身份认证，<font color=#fa3c28>将不能获得推广收入</font>，请您先完成认证",
                                    0,
                                    new MessageDialog.ButtonCallback() {
                                @Override
                                public void doOk() {
                                    // doOk lets the caller go on without certifying, and doFalse
                                    // opens the certification flow. A null callback makes
                                    // "continue" a no-op.
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                }

                                @Override
                                public void doFalse() {
                                    openPracticeState(info);
                                }
                            });
                            dialog.setNegativeText("去认证");
                            dialog.setPositiveText("继续");
                            dialog.showDialog();
                        } else {
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    } else {
                        openPracticeState(info);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                ToastUtils.show(ActivityNavigator.this.context,errMsg);
            }
        });
    }

    /**
     * A reviewStatu that is empty or "0" opens PracticeActivity with code 0. "1" and "2" open the
     * state screen with code 1 and cerActivityUrl, and "-2" opens it with code 3 plus the message
     * and date. Any other non-empty value, "4" included, opens PracticeActivity with code 1.
     */
    private void openPracticeState(LoginInfo info){
        if (!TextUtils.isEmpty(info.getReviewStatu())
                && !"0".equals(info.getReviewStatu())) {
            if ("2".equals(info.getReviewStatu())) {
                Intent intent = new Intent(context, PracticeStateActivity.class);
                intent.putExtra("code", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cerActivityUrl", info.getCerActivityUrl());
                context.startActivity(intent);
            } else if ("1".equals(info.getReviewStatu())) {
                Intent intent = new Intent(context, PracticeStateActivity.class);
                intent.putExtra("code", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cerActivityUrl", info.getCerActivityUrl());
                context.startActivity(intent);
            } else if ("-2".equals(info.getReviewStatu())) {
                Intent intent = new Intent(context, PracticeStateActivity.class);
                intent.putExtra("code", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg", info.getHasPracticeMsg());
                intent.putExtra("date", info.getCertiUpdateDate());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, PracticeActivity.class);
                intent.putExtra("code", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, PracticeActivity.class);
            intent.putExtra("code", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Called when the user may proceed, either because they are already certified or because they
     * chose to continue at the prompt.
     */
    public interface ActionCallback {
        void onComplete();
    }

    /**
     * Returns the per-instance key, which reaches the request through fetch(this).
     */
    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
