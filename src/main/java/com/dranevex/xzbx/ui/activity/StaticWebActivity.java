/*
 * Hosts a web page and, when ApiConfig.isOwnPage accepts the base URL, registers the activity
 * itself as the JavaScript object "jsObj", so page scripts can open native screens, set up
 * sharing, save images and report state. WebView calls each bridge method on a background thread,
 * and every one except goFinish moves its work to the UI thread with runOnUiThread. The share
 * methods fill the shared url, shareTitle, shareContent and shareImg fields, plus the mini-program
 * fields; openShareScreen and onShareClicked later read them to start ShareActivity or
 * ShareAddActivity. Results go back to the page as javascript: URLs loaded into webView, driven by
 * RxBus events, activity results and login checks. The "code" intent extra, read once in onCreate,
 * controls the title-bar buttons, the share type and whether the page closes as soon as it
 * finishes loading.
 */
package com.dranevex.xzbx.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.SmallShareBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.ZhiNengBean;
import com.dranevex.xzbx.bean.ZhiNengTitleBean;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.RemoveCommentRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.url.CookieSyncUtil;
import com.dranevex.xzbx.ui.activity.base.BaseWebActivity;
import com.dranevex.xzbx.ui.adapter.ZhiNengTitleAdapter;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用网页页面，通过 jsObj 向 H5 提供原生跳转与分享等方法
 */
public class StaticWebActivity extends BaseWebActivity implements View.OnClickListener,
        BaseWebActivity.OnBackListener {

    /**
     * 要分享的链接
     */
    public String url;
    /**
     * Share metadata, overwritten by each share bridge call and read when the share screen is
     * opened; starts empty, not null.
     */
    public String shareTitle = "";
    public String shareImg = "";
    public String shareContent = "";
    /**
     * Passed as the "optModule" extra to both ShareActivity and ShareAddActivity.
     */
    public String optModule = "";
    /**
     * Not the page title: onShareClicked sends it to ShareAddActivity as "qaTitle". It is set only
     * by the mini-program share calls, because the four-argument share methods have a parameter of
     * the same name that shadows it.
     */
    public String title = "";
    /**
     * Only the value "1" sends a share tap to ShareAddActivity; any other value, including empty,
     * uses openShareScreen.
     */
    public String isAddShareInfo = "";

    /**
     * Doubles as the share button. In mode 111 it shows the text "分享"; once a page supplies a
     * share URL, its text is cleared and the share image is set as its background.
     */
    private TextView rightText;
    /**
     * Used either as the "重新测试" button from tabSwitch or as the custom page button from
     * openStaticPage; whichever call runs last replaces the text and the click listener.
     */
    private TextView secondRightText;
    /**
     * Horizontal tab strip, shown only when tabSwitch has two or more titles.
     */
    private RecyclerView titleRecycler;
    private TextView titleText;
    /**
     * Mini-program share data, set only by shareRightMiniProgram and shareMiniProgramCallBack and
     * passed on to ShareActivity.
     */
    private String smallPath;
    private String scene;
    private String smallUserName;
    /**
     * Tab list kept across tabSwitch calls. It is replaced only when new JSON carries a non-empty
     * list, so a call with an empty list redraws the previous tabs.
     */
    private ArrayList<ZhiNengTitleBean> zhiNengTitles = new ArrayList<>();
    /**
     * Key of the selected tab taken from the last parsed tabSwitch JSON; it drives the checked
     * flags.
     */
    private String tabKey;
    /**
     * Launch mode from the "code" intent extra, 0 when absent; the class compares it with 3, 4,
     * 111, 112 and 113.
     */
    private int code;
    private int zhiNengMode;
    /**
     * Sent to ShareActivity only when code is 111.
     */
    private String proposalCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setContentView appears in this class, so super.onCreate must set up the layout and
        // webView before the findViewById calls and the bridge registration below.
        super.onCreate(savedInstanceState);
        rightText = (TextView) findViewById(R.id.title_right_text);
        secondRightText = (TextView) findViewById(R.id.title_right_text3);
        titleRecycler = (RecyclerView) findViewById(R.id.title_recycler);
        // The same mode value is checked again later in resetUI, openShareScreen, setNativTile,
        // onPageDone and the share-result event.
        code = getIntent().getIntExtra("code", 0);
        //传值为1时，返回键由 onback 处理
        zhiNengMode = getIntent().getIntExtra("iszhiNeng", 0);

        // Mode 111 takes its share data from the intent instead of the page and shows a text share
        // button with a transparent background.
        if (code == 111) {
            shareTitle = getIntent().getStringExtra("shareTitle");
            shareImg = getIntent().getStringExtra("shareImg");
            shareContent = getIntent().getStringExtra("shareContent");
            url = getIntent().getStringExtra("shareUrl");
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("分享");
            rightText.setBackgroundColor(0x00000000);
        } else {
            rightText.setVisibility(View.GONE);
        }

        // Together with the next check, the back button is hidden for codes 111, 112 and 113 and
        // shown for every other code.
        if (code != 111 && code != 112)
            findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.title_back).setVisibility(View.GONE);
        if (code == 113) {
            findViewById(R.id.title_back).setVisibility(View.GONE);
        }
        //投保code
        proposalCode = getIntent().getStringExtra("proposalCode");
        findViewById(R.id.title_exit).setVisibility(View.VISIBLE);
        // Only in this mode is the activity registered as the back listener, so onback runs solely
        // when zhiNengMode is 1.
        if (zhiNengMode == 1) {
            findViewById(R.id.title_exit).setVisibility(View.GONE);
            setOnBackistener(this);
        }
        titleText = (TextView) findViewById(R.id.title_text);
        // In mode 4 the intent title is fixed here, and setNativTile ignores page titles so it is
        // never overwritten.
        if (code == 4) {
            titleText.setText(getIntent().getStringExtra("title"));
        }
        // The bridge is added only for pages that ApiConfig.isOwnPage accepts; on any other page
        // none of the @JavascriptInterface methods can be reached.
        if (ApiConfig.isOwnPage(baseurl)) {
            webView.addJavascriptInterface(this, "jsObj");
        }

    }

    /**
     * Hook called by share(link) right after url changes; it is empty here so subclasses can
     * react.
     */
    protected void onShareUrlChanged() {
    }

    /**
     * 产品详情——分享
     *
     * @param link shareUrl
     */
    @JavascriptInterface
    public void share(final String link) {
        // Sets url, fires onShareUrlChanged and shows the share icon. An empty link leaves the
        // icon as it was instead of hiding it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                url = link;
                onShareUrlChanged();
                if (!TextUtils.isEmpty(url)) {
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText("");
                    rightText.setBackgroundResource(R.mipmap.share);
                }
            }
        });
    }

    /**
     * 产品详情——分享
     *
     * @param link    shareUrl
     * @param title   shareTitle
     * @param content shareContent
     * @param logo    shareImg
     */
    @JavascriptInterface
    public void shareCallBack(final String link, final String title, final String content, final String logo) {
        // Unlike the share methods, this opens the share screen at once instead of only showing
        // the icon. The "title" parameter shadows the field, so only shareTitle is changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                url = link;
                shareTitle = title;
                shareContent = content;
                shareImg = logo;
                if (!TextUtils.isEmpty(url)) {
                    openShareScreen();
                }

            }
        });
    }

    /**
     * 产品详情、平台特色、专题产品
     *
     * @param link    shareUrl
     * @param title   shareTitle
     * @param content shareContent
     * @param logo    shareImg
     */
    @JavascriptInterface
    public void share(final String link, final String title, final String content, final String logo) {
        // Stores all four share values and shows the icon, but does not call onShareUrlChanged as
        // the one-argument form does.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                url = link;
                shareTitle = title;
                shareContent = content;
                shareImg = logo;
                if (!TextUtils.isEmpty(url)) {
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText("");
                    rightText.setBackgroundResource(R.mipmap.share);
                }
            }
        });
    }

    /**
     * 进入产品详情
     *
     * @param link productCode
     */
    @JavascriptInterface
    public void goDetail(final String link) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null is cast to CommodityBean so the compiler selects the right startProduct
                // overload; link is treated as the product code.
                new ActivityNavigator(StaticWebActivity.this).startProduct(link, (CommodityBean) null);
            }
        });
    }

    /**
     * 打开产品详情网页
     */
    @JavascriptInterface
    public void goDetail(final String title, final String link) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Opens the product web page with the given link and title; the remaining extras
                // are empty strings and null.
                new ActivityNavigator(StaticWebActivity.this)
                        .startProductWeb(link, title, "", "", "", "", null);
            }
        });
    }

    /**
     * 继续投保 切首页
     */
    @JavascriptInterface
    public void goHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reopens MainActivity with code 1 and closes this page, so pressing back does not
                // return here.
                Intent i = new Intent(StaticWebActivity.this, MainActivity.class);
                i.putExtra("code", 1);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * 继续投保 切首页（订单详情 视频已结束）
     */
    @JavascriptInterface
    public void goAppHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same steps as goHome: MainActivity with code 1, then finish.
                Intent i = new Intent(StaticWebActivity.this, MainActivity.class);
                i.putExtra("code", 1);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void goFinish() {
        // Calls finish directly on the bridge thread instead of posting it to the UI thread like
        // the other methods.
        finish();
    }

    /**
     * 校验是否登录
     */
    @JavascriptInterface
    public void appLogIn() {
        // A user counts as logged in when the stored user code is non-empty and isFlagSet is
        // false. goAward, goClientHome, goMyOrderList, goMine and delReview use the same test.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //已经登录就通知前端登录状态，否则跳到登录界面
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    // A logged-in user gets an immediate logoInStatus callback. Otherwise the
                    // login screen opens, and the login-success event 1006 in onNextRxBus sends
                    // the callback later.
                    notifyLoginStatus();
                } else {
                    Intent i = new Intent(StaticWebActivity.this, LoginNewActivity.class);
                    i.putExtra("code", 1);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * 我的精选礼物
     */
    @JavascriptInterface
    public void goMyPresents() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StaticWebActivity.this, GiftActivity.class));
            }
        });
    }


    /**
     * 我的业绩
     */
    @JavascriptInterface
    public void myIncome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StaticWebActivity.this, IncomeActivity.class));
            }
        });
    }

    /**
     * 进入预约订单列表
     */

    @JavascriptInterface
    public void goReservation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reservation list is opened with code 1.
                Intent i = new Intent(StaticWebActivity.this, YuYueListActivity.class);
                i.putExtra("code", 1);
                startActivity(i);
            }
        });
    }

    /**
     * 我的红包
     */
    @JavascriptInterface
    public void myRedPackets() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StaticWebActivity.this, HongBaoActivity.class));
            }
        });
    }

    /**
     * 智能保险切换titles
     *
     * @param json tabKey
     */
    @JavascriptInterface
    public void tabSwitch(final String json) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stays "0" when parsing fails, so by default the retest button is hidden.
                String isThanList = "0";

                //添加数据
                ZhiNengBean zhiNengBean = JsonUtils.fromJson(json, ZhiNengBean.class);
                // If parsing yields null, the previous zhiNengTitles and tabKey are kept and only
                // the view update below runs.
                if (zhiNengBean != null) {
                    tabKey = zhiNengBean.getKey();
                    isThanList = zhiNengBean.getCurrentKey();
                    if (zhiNengBean.getList() != null && zhiNengBean.getList().size() > 0) {
                        zhiNengTitles.clear();
                        zhiNengTitles.addAll(zhiNengBean.getList());

                        //设置选中状态
                        if (!TextUtils.isEmpty(tabKey)) {
                            for (int i = 0; i < zhiNengTitles.size(); i++) {
                                if (tabKey.equals(zhiNengTitles.get(i).getKey())) {
                                    zhiNengTitles.get(i).setCheck(true);
                                } else {
                                    zhiNengTitles.get(i).setCheck(false);
                                }
                            }
                        }
                    }
                }

                if (zhiNengTitles != null && zhiNengTitles.size() > 0) {
                    // A single tab is shown as plain title text; two or more replace the title
                    // with the horizontal strip.
                    if (zhiNengTitles.size() == 1) {
                        titleText.setText(zhiNengTitles.get(0).getName());
                        titleText.setVisibility(View.VISIBLE);
                        titleRecycler.setVisibility(View.GONE);
                    } else {
                        titleText.setVisibility(View.GONE);
                        titleRecycler.setVisibility(View.VISIBLE);

                        //设置布局管理器
                        titleRecycler.setLayoutManager(new LinearLayoutManager(titleRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
                        //设置适配器
                        ZhiNengTitleAdapter titleAdapter = new ZhiNengTitleAdapter(StaticWebActivity.this);
                        titleAdapter.setItems(zhiNengTitles);
                        titleRecycler.setAdapter(titleAdapter);

                        titleAdapter.setOnItemClickListener(new ZhiNengTitleAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int pos) {
                                // Tapping the tab that is already checked does nothing. Any other
                                // tab asks the page to switch with currentTab, passing the key
                                // escaped for a single-quoted JS string.
                                if (webView != null && !zhiNengTitles.get(pos).isCheck()) {
                                    webView.loadUrl("javascript:currentTab('" + escapeJsString(zhiNengTitles.get(pos).getKey()) + "')");
                                }
                            }
                        });
                    }
                }

                // Only the value "1" shows the retest button; any other currentKey, including
                // null, hides it.
                if (!TextUtils.isEmpty(isThanList) && "1".equals(isThanList)) {
                    secondRightText.setVisibility(View.VISIBLE);
                    secondRightText.setText("重新测试");
                    secondRightText.setTextColor(Color.parseColor("#99ffffff"));
                    secondRightText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击第二个右按钮
                            if (webView != null) {
                                // The retest button only calls reTest() in the page; nothing
                                // native changes.
                                webView.loadUrl("javascript:reTest()");
                            }
                        }
                    });
                } else {
                    secondRightText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 打开客户列表界面
     */
    @JavascriptInterface
    public void openCustomerList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Request code 3 is handled in onActivityResult, which sends the chosen customer
                // to the page through getCustomer.
                Intent intent = new Intent(StaticWebActivity.this, AllCustomerListActivity.class);
                intent.putExtra("isNormal", 1);
                startActivityForResult(intent, 3);
            }
        });
    }

    /**
     * 去导师专栏
     */
    @JavascriptInterface
    public void goTeacher(final String virtualUserNumber) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(StaticWebActivity.this, TutorColumnActivity.class);
                i.putExtra("virtualUserNumber", virtualUserNumber);
                startActivity(i);
            }
        });
    }

    /**
     * 显示右上角第二个按钮，点击后在当前 webview 加载指定页面
     *
     * @param info 按钮文字
     * @param link 页面地址
     */
    @JavascriptInterface
    public void openStaticPage(final String info, final String link) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Both arguments must be non-empty. If either is empty, the second button keeps
                // its earlier state instead of being hidden.
                if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(info)) {
                    secondRightText.setVisibility(View.VISIBLE);
                    secondRightText.setText(info);
                    secondRightText.setTextColor(Color.parseColor("#ffffff"));
                    secondRightText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webView != null) {
                                // The link is loaded into this same webView rather than a new
                                // activity.
                                myWebLoad(webView, link);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 跳转至能证委认证页面
     */
    @JavascriptInterface
    public void certificate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts verification and then closes this page.
                new ActivityNavigator(StaticWebActivity.this).verifyAndContinue(0, null);
                finish();
            }
        });
    }

    /**
     * 打开小程序二维码页面
     */
    @JavascriptInterface
    public void getXcxQRcode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getContext(), WeChatAppletActivity.class));
            }
        });
    }

    /**
     * 更多--立即求助
     */
    @JavascriptInterface
    public void goQuestion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Started through getContext() with type 0; the other navigation methods use this
                // activity directly.
                Intent intent = new Intent(getContext(), SeekHelpActivity.class);
                intent.putExtra("type", 0);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 去发现页
     */
    @JavascriptInterface
    public void goFind(final String typeTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(StaticWebActivity.this, DiscoverActivity.class);
                i.putExtra("typeTitle", typeTitle);
                startActivity(i);
            }
        });
    }

    /**
     * 去搜索详情
     */
    @JavascriptInterface
    public void goSearch(final String searchWord) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), DiscoverSearchResultActivity.class);
                intent.putExtra("searchWord", searchWord);
                startActivity(intent);
            }
        });
    }

    /**
     * 网页中的图片点击或长按去选图或拍照
     *
     * @param photourl
     */
    @JavascriptInterface
    public void callPhoto(final String photourl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The picker is shown and then the callback is stored in the inherited
                // photoCallback field. Both steps run in one UI-thread task, so nothing from the
                // picker can be handled before the field is set.
                showPhotoPicker();
                photoCallback = photourl;
            }
        });
    }

    /**
     * 去VIP看
     */
    @JavascriptInterface
    public void goVipCommand() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getContext(), VipCommandActivity.class));
            }
        });
    }

    /**
     * 去产品列表页
     */
    @JavascriptInterface
    public void goProsList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getContext(), CommodityListActivity.class));
            }
        });
    }

    /**
     * 去我的业务生成的计划方案列表页
     */
    @JavascriptInterface
    public void goPlanList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getContext(), CommodityProspectusActivity.class));
            }
        });
    }

    /**
     * 进入邀请人认证
     */
    @JavascriptInterface
    public void goInviteIdentify() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getContext(), TuiJianPersonActivity.class));
            }
        });
    }

    /**
     * 活动分享海报包调用
     */
    @JavascriptInterface
    public void shareActPoster(final String[] arrData, final String qrUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), PosterActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("qrUrl", qrUrl);
                // Each string in arrData becomes a ShareListBean banner, in order; a null or empty
                // array sends an empty list.
                ArrayList<ShareListBean> shareList = new ArrayList<ShareListBean>();
                if (arrData != null && arrData.length > 0) {
                    for (int i = 0; i < arrData.length; i++) {
                        ShareListBean bean = new ShareListBean();
                        bean.setBanner(arrData[i]);
                        shareList.add(bean);
                    }
                }
                intent.putExtra("bean", shareList);
                intent.putExtra("code", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * 去证书分享界面
     */
    @JavascriptInterface
    public void shareActCert(final String userName, final String userData, final String imgUrl, final String qrUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), PosterOfCampaignActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("userName", userName);
                intent.putExtra("userData", userData);
                intent.putExtra("qrUrl", qrUrl);
                // The certificate image is sent as a one-element banner list so
                // PosterOfCampaignActivity receives the same "bean" list type as the poster flow.
                ShareListBean shareList = new ShareListBean();
                shareList.setBanner(imgUrl);
                ArrayList<ShareListBean> list = new ArrayList<>();
                list.add(shareList);
                intent.putExtra("bean", list);
                startActivity(intent);
            }
        });
    }

    /**
     * 查看大图
     */
    @JavascriptInterface
    public void showPics(final String[] urls, final String index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: with three urls, index "1" opens the second image, "5" falls back to 0,
                // and a non-number such as "x" keeps 0 after the parse exception.
                int ip = 0;
                try {
                    ip = Integer.parseInt(index);
                    if (ip >= urls.length)
                        ip = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(StaticWebActivity.this, ProImagePagerActivity.class);
                // Copied into an ArrayList because the intent extra needs a concrete serializable
                // list.
                i.putExtra("imagelist", new ArrayList<>(Arrays.asList(urls)));
                i.putExtra("currentNum", ip);
                i.putExtra("code", "isshow");
                startActivity(i);
            }
        });
    }

    /**
     * 删除留言
     *
     * @param commentId
     */
    @JavascriptInterface
    public void delReview(final String commentId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only logged-in users whose login info has isCmsOperator "1" see the confirm
                // dialog; for everyone else the call does nothing.
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    LoginInfo info = UserInfoPrefs.getInstance(getContext()).getLoginInfo();
                    if (info != null && "1".equals(info.getIsCmsOperator())) {
                        MessageDialog dialog = new MessageDialog(StaticWebActivity.this, "您确定要删除这条评论？", 0, new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                // Deletion starts only when the user confirms; cancelling does
                                // nothing.
                                deleteReview(commentId);
                            }

                            @Override
                            public void doFalse() {

                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * 去分享赚奖励页面
     */
    @JavascriptInterface
    public void goAward() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    startActivity(new Intent(getContext(), TuiJianActivity.class));
                } else {
                    Intent i = new Intent(StaticWebActivity.this, LoginNewActivity.class);
                    i.putExtra("code", 1);
                    startActivity(i);
                }
            }
        });
    }


    /**
     * 去提现页面
     */
    @JavascriptInterface
    public void goWithDraw() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the withdrawal flow through ActivityNavigator with the flag set to true.
                new ActivityNavigator(StaticWebActivity.this).openSpeedLifting(true);
            }
        });
    }

    /**
     * 去客户首页
     */
    @JavascriptInterface
    public void goClientHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    startActivity(new Intent(getContext(), CustomerActivity.class));
                } else {
                    Intent i = new Intent(StaticWebActivity.this, LoginNewActivity.class);
                    i.putExtra("code", 1);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * 右上角点击出现小程序分享弹层
     */
    @JavascriptInterface
    public void shareRightMiniProgram(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If parsing yields null, every share field and the icon stay as they were.
                SmallShareBean smallShareBean = JsonUtils.fromJson(json, SmallShareBean.class);
                if (smallShareBean != null) {
                    url = smallShareBean.getUrl();
                    shareTitle = smallShareBean.getShareTitle();
                    shareContent = smallShareBean.getShareContent();
                    shareImg = smallShareBean.getShareImg();
                    smallPath = smallShareBean.getPath();
                    scene = smallShareBean.getScene();
                    smallUserName = smallShareBean.getUserName();
                    optModule = smallShareBean.getOptModule();
                    title = smallShareBean.getTitle();
                    isAddShareInfo = smallShareBean.getIsAddShareInfo();
                    // This call only stores the data and shows the icon; shareMiniProgramCallBack
                    // copies the same fields but opens the share screen at once.
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText("");
                    rightText.setBackgroundResource(R.mipmap.share);
                }
            }
        });
    }


    /**
     * 点击分享图标监听
     */
    @JavascriptInterface
    public void shareMiniProgramCallBack(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SmallShareBean smallShareBean = JsonUtils.fromJson(json, SmallShareBean.class);
                if (smallShareBean != null) {
                    url = smallShareBean.getUrl();
                    shareTitle = smallShareBean.getShareTitle();
                    shareContent = smallShareBean.getShareContent();
                    shareImg = smallShareBean.getShareImg();
                    smallPath = smallShareBean.getPath();
                    scene = smallShareBean.getScene();
                    smallUserName = smallShareBean.getUserName();
                    optModule = smallShareBean.getOptModule();
                    title = smallShareBean.getTitle();
                    isAddShareInfo = smallShareBean.getIsAddShareInfo();
                    // openShareScreen still checks that url is non-empty, so JSON without a url
                    // stores the fields but opens nothing.
                    openShareScreen();
                }
            }
        });

    }

    /**
     * 生成小程序分享二维码
     */
    @JavascriptInterface
    public void shareSmallQR(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SmallShareBean smallShareBean = JsonUtils.fromJson(json, SmallShareBean.class);
                if (smallShareBean != null) {
                    Intent intent = new Intent(getContext(), WeChatAppletActivity.class);
                    // The whole parsed bean is passed to the QR page as an extra instead of being
                    // copied into this activity's fields.
                    intent.putExtra("smallShareBean", smallShareBean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * PK海报分享页
     */
    @JavascriptInterface
    public void shareActPicture(final String paramString1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(paramString1)) {
                    // Saving needs WRITE_EXTERNAL_STORAGE; when it is refused, a settings hint
                    // dialog appears and no file is written.
                    AndPermission.with(StaticWebActivity.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int i, @NonNull List<String> list) {
                                    try {
                                        // The file goes in the external storage root, named from
                                        // the current thread's CPU time in milliseconds followed
                                        // by "img.jpg".
                                        String path = Environment.getExternalStorageDirectory() + "/" + SystemClock.currentThreadTimeMillis() + "img.jpg";
                                        ImageUtils.save(BitmapUtils.stringToBitmap(paramString1), path, Bitmap.CompressFormat.JPEG);
                                        // ShareActivity type 1 takes the image from "path". The
                                        // url, title, content and imgUrl extras hold fixed labels,
                                        // not real share data.
                                        Intent intent = new Intent(StaticWebActivity.this, ShareActivity.class);
                                        intent.putExtra("url", "海报");
                                        intent.putExtra("title", "活动");
                                        intent.putExtra("content", "活动");
                                        intent.putExtra("imgUrl", "活动");
                                        intent.putExtra("type", 1);
                                        intent.putExtra("optModule", "poster");
                                        intent.putExtra("path", path);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        // On any failure in decoding or saving, the trace is
                                        // printed and no share screen opens.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int i, @NonNull List<String> list) {
                                    showStDialog("在设置-应用-小智保险-权限中开启存储权限，以正常使用小智保险各项功能", false);
                                }
                            })
                            .start();
                }

            }
        });
    }


    /**
     * 保存图片至相册
     */
    @JavascriptInterface
    public void saveToGallery(final String paramString1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(paramString1)) {
                    AndPermission.with(StaticWebActivity.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int i, @NonNull List<String> list) {
                                    try {
                                        // The loading dialog is dismissed on both the normal path
                                        // and the exception path, so it never stays on screen
                                        // after this block.
                                        customDialog.showLoading();
                                        Bitmap bitmap = BitmapUtils.stringToBitmap(paramString1);
                                        String path = BitmapUtils.saveBitmap(StaticWebActivity.this, bitmap);
                                        customDialog.dismissLoading();
                                        // An empty path from saveBitmap counts as a failure. On
                                        // success, event 2001 is posted, which onNextRxBus turns
                                        // into completeTask('2001') in the page.
                                        if (!TextUtils.isEmpty(path)) {
                                            ToastUtils.show(StaticWebActivity.this, "保存成功");
                                            EventMessage<Integer> mEventMessage = new EventMessage<Integer>(2001);
                                            RxBus.getInstance().post(mEventMessage);
                                        } else {
                                            ToastUtils.show(StaticWebActivity.this, "保存失败");
                                        }
                                    } catch (Exception e) {
                                        customDialog.dismissLoading();
                                        ToastUtils.show(StaticWebActivity.this, "保存失败");
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int i, @NonNull List<String> list) {
                                    showStDialog("在设置-应用-小智保险-权限中开启存储权限，以正常使用小智保险各项功能", false);
                                }
                            })
                            .start();
                }

            }
        });
    }

    /**
     * 跳转到vmp详情
     */
    @JavascriptInterface
    public void openVmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginInfo loginInfo = UserInfoPrefs.getInstance(StaticWebActivity.this).getLoginInfo();
                // With no login info nothing happens. Users whose getIsRealCheck is 1 go straight
                // to VIP payment; others must complete their profile first.
                if (loginInfo != null) {
                    if (1 == loginInfo.getIsRealCheck()) {
                        startActivity(new Intent(StaticWebActivity.this, VipPayActivity.class));
                    } else {
                        Intent intent = new Intent(StaticWebActivity.this, PersonInfoActivity.class);
                        intent.putExtra("type", "modify_unrealname");
                        // Request code 32 returns here, and a RESULT_OK result with data then
                        // opens VipPayActivity in onActivityResult.
                        startActivityForResult(intent, 32);
                    }
                }
            }
        });
    }


    /**
     * 去订单列表
     */
    @JavascriptInterface
    public void goMyOrderList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    // Logged-in users open the order list with code 0; others are sent to login
                    // with code 1.
                    Intent i = new Intent(StaticWebActivity.this, DingDanActivity.class);
                    i.putExtra("code", 0);
                    startActivity(i);
                } else {
                    Intent i = new Intent(StaticWebActivity.this, LoginNewActivity.class);
                    i.putExtra("code", 1);
                    startActivity(i);
                }
            }
        });
    }


    /**
     * 去我的
     */
    @JavascriptInterface
    public void goMine() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    // Code 2 on MainActivity, compared with code 1 from goHome, picks another
                    // entry point of the main screen.
                    Intent i = new Intent(StaticWebActivity.this, MainActivity.class);
                    i.putExtra("code", 2);
                    startActivity(i);
                } else {
                    Intent i = new Intent(StaticWebActivity.this, LoginNewActivity.class);
                    i.putExtra("code", 1);
                    startActivity(i);
                }
            }
        });
    }


    /**
     * 去产品PK
     */
    @JavascriptInterface
    public void goProductVs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens product selection for comparison, limited to between 2 and 5 products
                // under module "_COMP".
                Intent intent = new Intent(StaticWebActivity.this, ChageProductListActivity.class);
                intent.putExtra("isGoPk", true);
                intent.putExtra("maxSize", 5);
                intent.putExtra("minSize", 2);
                intent.putExtra("module", "_COMP");
                intent.putExtra("title", "产品比较");
                startActivity(intent);
            }
        });
    }

    /**
     * 跳转核保理赔
     */
    @JavascriptInterface
    public void goNuclearClaim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StaticWebActivity.this, NuclearClaimActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 跳转保单总览
     */
    @JavascriptInterface
    public void goInsurancePolicy() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StaticWebActivity.this, AllInsurancePolicyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 跳转问答社区
     */
    @JavascriptInterface
    public void goQalist() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the Q&A screen at tab index 1, posts event 3001 and then closes this page.
                Intent intent = new Intent(StaticWebActivity.this, ZhiXiaoBangQaActivity.class);
                intent.putExtra("tabSelectionIndex", 1);
                startActivity(intent);
                EventMessage<Boolean> mEventMessage = new EventMessage<Boolean>(3001);
                RxBus.getInstance().post(mEventMessage);
                finish();
            }
        });
    }

    /**
     * 保单刷新列表
     */
    @JavascriptInterface
    public void reshPolicy() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event 1007 is posted for other listeners before this page closes.
                EventMessage<Boolean> mEventMessage = new EventMessage<Boolean>(1007);
                RxBus.getInstance().post(mEventMessage);
                finish();
            }
        });
    }

    /**
     * 隐藏标题栏两个按钮
     */
    @JavascriptInterface
    public void hiddenCloseBtn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides both title-bar buttons whatever the launch mode set in onCreate.
                findViewById(R.id.title_back).setVisibility(View.GONE);
                findViewById(R.id.title_exit).setVisibility(View.GONE);
            }
        });
    }


    /**
     * 续保 续期
     */
    @JavascriptInterface
    public void goRenewal(final String originalOrderCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StaticWebActivity.this, RenewInsuranceActivity.class);
                intent.putExtra("originalOrderCode", originalOrderCode);
                startActivity(intent);
                // Closes this page after starting renewal, so back does not return here.
                finish();
            }
        });
    }

    /**
     * 修改或复制或查看
     */
    @JavascriptInterface
    public void editProgram(final String planProgramCode, final String planProgramType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the type "default" opens the family list in non-update mode; any other
                // value, including null, opens CreateInsurancePlanActivity.
                if ("default".equals(planProgramType)) {
                    Intent intent = new Intent(StaticWebActivity.this, CreateProgrammeFamilyListActivity.class);
                    intent.putExtra("isUpData", false);
                    intent.putExtra("planProgramCode", planProgramCode);
                    intent.putExtra("planProgramType", planProgramType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StaticWebActivity.this, CreateInsurancePlanActivity.class);
                    intent.putExtra("planProgramCode", planProgramCode);
                    intent.putExtra("planProgramType", planProgramType);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 创建保险计划
     */
    @JavascriptInterface
    public void createProgram() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StaticWebActivity.this, CreateProgrammeFamilyListActivity.class);
                intent.putExtra("isUpData", false);
                startActivity(intent);
            }
        });
    }

    /**
     * 修改信息
     */
    @JavascriptInterface
    public void cardEdit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StaticWebActivity.this, MySelfActivity.class));
            }
        });
    }


    /********************************************************Rxbus*******************************************/

    /**
     * 通过事件总线分发消息
     *
     * @param eventMessage
     */
    @Override
    public void onNextRxBus(EventMessage<Boolean> eventMessage) {
        // The base handler runs first; the branches below then act on the event code, and any code
        // not listed has no effect here.
        super.onNextRxBus(eventMessage);
        //分享结果的广播
        if (eventMessage.getCode() == 1010) {
            // In mode 111 the share result is not sent to the page, but it is still logged.
            if (code != 111) {
                notifyShareResult(eventMessage.getData());
            }
            Log.d("share", eventMessage.getData().toString());
        }
        //登录成功的广播
        else if (eventMessage.getCode() == 1006) {
            notifyLoginStatus();
        }
        // 保存到本地成功的广播
        else if (eventMessage.getCode() == 2001) {
            // Events 2001 to 2007 each send their own code as a string to completeTask in the
            // page.
            notifyTaskComplete("2001");
        }
        else if (eventMessage.getCode() == 2002) {
            notifyTaskComplete("2002");
        }
        else if (eventMessage.getCode() == 2003) {
            notifyTaskComplete("2003");
        }
        else if (eventMessage.getCode() == 2004) {
            notifyTaskComplete("2004");
        }
        else if (eventMessage.getCode() == 2005) {
            notifyTaskComplete("2005");
        }
        else if (eventMessage.getCode() == 2006) {
            notifyTaskComplete("2006");
        }
        else if (eventMessage.getCode() == 2007) {
            notifyTaskComplete("2007");
        }
        //重新加载页面
        else if (eventMessage.getCode() == 6000) {
            // Event 6000 reloads the whole page; event 6001 only calls refreshWeb() in the page.
            if (webView != null) {
                webView.reload();
            }
        }
        //通知前端刷新
        else if (eventMessage.getCode() == 6001) {
            if (webView != null) {
                webView.loadUrl("javascript:refreshWeb()");
            }
        }
    }

    @Override
    protected void onPageDone() {
        super.onPageDone();
        // In mode 113 the activity closes as soon as the base class reports the page done, so the
        // page only needs to load once.
        if (code == 113) {
            finish();
        }
    }

    @Override
    protected void finishWithResult() {
        super.finishWithResult();
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onback() {
        // Re-checks the mode even though this listener is registered only when zhiNengMode is 1.
        if (zhiNengMode == 1) {
            // On the unpaid-order page the user is asked first. "继续支付" runs doOk, which is empty,
            // so the page stays; "重新下单" goes back.
            if (webView.getUrl().contains("/H5/order/detailNoPayInte")) {
                MessageDialog mgdl = new MessageDialog(this, "您当前订单尚未支付，是否放弃支付", 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doFalse() {
                        // 重新下单
                        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        webView.goBack();
                    }

                    @Override
                    public void doOk() {
                    }
                });
                mgdl.setPositiveText("继续支付");
                mgdl.setNegativeText("重新下单");
                mgdl.show();

            } else {
                // The default cache mode is restored before going back, so the previous page loads
                // under normal cache rules.
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.goBack();
            }
        }

    }

    @Override
    public void resetUI() {
        super.resetUI();
        // Codes 3 and 111 keep the current title-bar state. Every other code hides both right
        // buttons and the tab strip and shows the plain title again.
        if (code != 3) {
            if (code == 111) {
            } else {
                rightText.setVisibility(View.GONE);
                secondRightText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                titleRecycler.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onShareClicked() {
        super.onShareClicked();
        // Only the value "1" opens ShareAddActivity, which also receives qaTitle; any other value
        // uses openShareScreen, which does nothing while url is empty.
        if ("1".equals(isAddShareInfo)) {
            Intent intent = new Intent(StaticWebActivity.this, ShareAddActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", shareTitle);
            intent.putExtra("content", shareContent);
            intent.putExtra("imgUrl", shareImg);
            intent.putExtra("optModule", optModule);
            intent.putExtra("qaTitle", title);
            startActivity(intent);
        } else {
            openShareScreen();
        }
    }

    private void openShareScreen() {
        // Without a url nothing opens, whatever other share fields are set.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(StaticWebActivity.this, ShareActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", shareTitle);
            intent.putExtra("content", shareContent);
            intent.putExtra("imgUrl", shareImg);
            intent.putExtra("smallPath", smallPath);
            intent.putExtra("scene", scene);
            intent.putExtra("smallUserName", smallUserName);
            intent.putExtra("optModule", optModule);
            // Mode 111 uses share type 2 and adds proposalCode; every other mode uses type 0.
            // shareActPicture uses type 1.
            if (code == 111) {
                intent.putExtra("type", 2);
                intent.putExtra("proposalCode", proposalCode);
                startActivity(intent);
            } else {
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * 目前只处理了自定义标题
     *
     * @param title
     */
    @Override
    public void setNativTile(String title) {
        super.setNativTile(title);
        // In mode 4 the title from the intent is kept and page titles are ignored.
        if (code != 4) {
            titleText.setText(title);
        }

    }

    @Override
    protected void prepareUrl() {

        // topView is hidden before the base class prepares the URL.
        topView.setVisibility(View.GONE);
        super.prepareUrl();
        String isOpen = "0";
        // Example: a logged-in user who never changed the "set_tuiguang" preference gets "1",
        // because the default is true; a user with no stored user code gets "0".
        if (getSharedPreferences("set", MODE_PRIVATE).getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
            isOpen = "1";
        }
        // UrlUtils.appendParamSeparator adds the joining separator to baseurl before the eyeOpen
        // pair is appended.
        baseurl = UrlUtils.appendParamSeparator(baseurl) + "eyeOpen=" + isOpen;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The cast makes the call use the Context overload of onPageResume.
        PageTracker.onPageResume((Context) this);
    }

    /**
     * 通知前端登录状态
     */
    private void notifyLoginStatus() {
        final String userCode = UserInfoPrefs.getInstance(getContext()).getUserCode();
        if (webView != null) {
            // A null user code passes through escapeJsString as "null", so the page receives the
            // string 'null'.
            webView.loadUrl("javascript:logoInStatus('" + escapeJsString(userCode) + "')");
        }

    }

    /**
     * 转义为 JavaScript 单引号字符串内容
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        // The extra 16 characters leave room for a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                // Always four lower-case hex digits, which JavaScript reads back as the same
                // character.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void notifyTaskComplete(String webType) {
        if (webView != null) {
            // webType goes in unescaped; its only caller, onNextRxBus, passes fixed code strings
            // "2001" to "2007".
            webView.loadUrl("javascript:completeTask('" + webType + "')");
        }
    }

    /**
     * 通知前端分享的结果
     */
    private void notifyShareResult(boolean isShared) {
        final String key;

        // true is sent as "1" and false as "0".
        if (isShared) {
            key = "1";
        } else {
            key = "0";
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // Unlike the other javascript: calls, this one and getCustomer also send
                    // headers from CookieSyncUtil.buildHeaders.
                    webView.loadUrl("javascript:shareResult('" + key + "')", CookieSyncUtil.buildHeaders(getContext(), ""));
                }
            }
        });
    }


    /*********************************************************Activity.RESULT*********************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重要！！！
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Results are used only when they are RESULT_OK and carry data; anything else is ignored
        // after the share SDK has seen it.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 3://主客户列表
                    CustomerListBean bean = (CustomerListBean) data.getSerializableExtra("bean");
                    // The selected customer is serialized to JSON and escaped before it is placed
                    // inside the getCustomer('...') call.
                    String beanJson = JsonUtils.toJson(bean);
                    if (webView != null) {
                        webView.loadUrl("javascript:getCustomer('" + escapeJsString(beanJson) + "')", CookieSyncUtil.buildHeaders(getContext(), ""));
                    }
                    break;
                case 32:
                    // Returning from the profile screen with RESULT_OK and data opens VIP payment.
                    startActivity(new Intent(StaticWebActivity.this, VipPayActivity.class));
                    break;
            }
        }
    }

    /********************************************************Data*******************************************/

    private void deleteReview(String commentId) {
        // Builds and runs the delete request for one comment. The loading dialog is shown on start
        // and dismissed on finish, whatever the outcome.
        RemoveCommentRequest removeCommentRequest = new RemoveCommentRequest(this, 0);
        removeCommentRequest.remove(this, commentId);
        removeCommentRequest.execute(new BaseApiCallback<StringResponse>(this) {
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
            public void onLogicSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                // On success only a toast asks the user to refresh by hand; the page is not
                // reloaded.
                ToastUtils.show(StaticWebActivity.this, "删除成功，请手动刷新");
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // On failure the server message is shown as given, without calling the base
                // failure handler.
                ToastUtils.show(StaticWebActivity.this, message);
            }
        });
    }
}
