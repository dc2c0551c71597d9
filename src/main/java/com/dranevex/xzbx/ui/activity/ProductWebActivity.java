/*
 * Shows a product's web page with a favorite icon in the title bar, built on StaticWebActivity.
 * When the intent carries a productId, the product detail is requested; its result updates the
 * icon and fills any share fields still unset. Tapping the icon sends a user who is not logged in
 * to login, and otherwise toggles a row in the local database keyed by userCode and productId.
 * notifyShareResult decides whether the icon is visible and which image it shows, and runs when
 * the native title is set and when page script calls collectionPage. The database helper is closed
 * in onDestroy.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CommodityBeanDetailResponse;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.net.api.CommodityDetailRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;

/**
 * 产品官网Activity
 *
 */
public class ProductWebActivity extends StaticWebActivity implements View.OnClickListener{

    private ImageView collectIcon;
    private CommodityBean commodity;
    private String productId;
    private MessageDbHelper favoriteDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectIcon= (ImageView) findViewById(R.id.title_right_text2);
        productId=getIntent().getStringExtra("productId");
        // This commodity from the intent is replaced by the fetched detail once the request
        // succeeds, even when that detail is null.
        commodity= (CommodityBean) getIntent().getSerializableExtra("commodityBean");
        favoriteDao=new MessageDbHelper(this);
        // Without a productId, no detail is requested and no click listener is set on the icon.
        if(!TextUtils.isEmpty(productId)){
            openShareScreen();
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(UserInfoPrefs.getInstance(ProductWebActivity.this).getUserCode())||UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                        Intent intent2=new Intent(ProductWebActivity.this,LoginNewActivity.class);
                        intent2.putExtra("code", 1);
                        startActivity(intent2);
                    }else {

                        // A count above zero means the product is already a favorite, so the tap
                        // removes it. Otherwise the commodity is stored as JSON with the user code
                        // and product id.
                        if (favoriteDao.countCollections(userCode, productId) > 0) {
                            favoriteDao.deleteCollection(userCode, productId);
                            collectIcon.setImageResource(R.mipmap.shoucang_no1);
                            ToastUtils.show(ProductWebActivity.this,"已取消收藏");
                        } else {
                            favoriteDao.saveCollection(userCode, productId, JsonUtils.toJson(commodity));
                            collectIcon.setImageResource(R.mipmap.shoucang_yes1);
                            ToastUtils.show(ProductWebActivity.this,"收藏成功");
                        }
                    }

                }
            });
        }
    }

    /**
     * Callable from page script. WebView runs such calls off the UI thread, so the icon update is
     * posted with runOnUiThread. Passing true skips the URL check in notifyShareResult.
     */
    @JavascriptInterface
    public void collectionPage(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyShareResult(true);
            }
        });
    }

    @Override
    public void setNativTile(String title) {
        super.setNativTile(title);
        // Passing false shows the icon only when the current URL matches baseurl.
        notifyShareResult(false);
    }
    private  void notifyShareResult(boolean isReset) {
        // Without a WebView or URL, or when not forced and the URL does not match baseurl, the
        // icon is hidden. A logged-in user sees a filled or empty icon when the commodity is
        // known, and no icon when it is not. A user with no user code sees the empty icon, since
        // tapping it leads to login. Unlike the click handler, this check does not consult
        // isFlagSet.
        if(webView!=null&&webView.getUrl()!=null&&(isReset||UrlUtils.matchUrl(baseurl, webView.getUrl()))) {
            if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
                if (commodity != null) {
                    int count = favoriteDao.countCollections(userCode, productId);
                    collectIcon.setVisibility(View.VISIBLE);
                    if (count > 0) {
                        collectIcon.setImageResource(R.mipmap.shoucang_yes1);
                    } else {
                        collectIcon.setImageResource(R.mipmap.shoucang_no1);
                    }
                } else {
                    collectIcon.setVisibility(View.GONE);
                }

            } else {
                collectIcon.setVisibility(View.VISIBLE);
                collectIcon.setImageResource(R.mipmap.shoucang_no1);
            }
        }else{
            collectIcon.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the favorites database after the parent's teardown.
        if (favoriteDao != null) {
            favoriteDao.closeDatabase();
        }
    }

    /**
     * 用产品信息补全未设置的分享内容
     */
    @Override
    protected void fillShareInfo() {
        // Only empty share fields are filled, so values already set, for example by the page, are
        // kept.
        if (commodity != null) {
            if (TextUtils.isEmpty(shareImg)) {
                shareImg = commodity.getCommodityIcon();
            }
            if (TextUtils.isEmpty(shareContent)) {
                shareContent = commodity.getCommoditycontents();
            }
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = commodity.getCommodityName();
            }
        }
    }

    /**
     * 分享的产品信息
     */
    private void openShareScreen() {
        // Requests the detail for productId. The failure callback neither calls super nor changes
        // anything, so after a failed request the commodity and the icon stay as they were.
        CommodityDetailRequest request = new CommodityDetailRequest(this);
        request.load(this, productId);
        request.execute(new BaseApiCallback<CommodityBeanDetailResponse>(this){


            @Override
            public void onLogicStart() {
                super.onLogicStart();

            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {

            }

            @Override
            public void onLogicSuccess(CommodityBeanDetailResponse commodityBeanDetailResponse) {
                super.onLogicSuccess(commodityBeanDetailResponse);
                // After a successful result, the icon is refreshed and empty share fields are
                // filled with the same rules as fillShareInfo. A null detail hides the icon.
                ProductWebActivity.this.commodity=commodityBeanDetailResponse.getData();
                if(commodity!=null){
                    notifyShareResult(false);
                    if (TextUtils.isEmpty(shareImg)) {
                        shareImg = commodity.getCommodityIcon();
                    }
                    if (TextUtils.isEmpty(shareContent)) {
                        shareContent = commodity.getCommoditycontents();
                    }
                    if (TextUtils.isEmpty(shareTitle)) {
                        shareTitle = commodity.getCommodityName();
                    }
                }else{
                    collectIcon.setVisibility(View.GONE);
                }

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

}
