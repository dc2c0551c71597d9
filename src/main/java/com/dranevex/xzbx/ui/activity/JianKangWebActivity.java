/*
 * Backs a web page whose script triggers a "buy now" step, and carries the order context on to
 * OrderActivity and back. onCreate copies that context out of the launching intent into fields.
 * goOrder forwards the fields to OrderActivity with request code 1. onActivityResult swaps in the
 * orderListBean that OrderActivity returns, and finishWithResult hands it to this activity's
 * caller when touBaoCode is 0.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.OrderBackBean;
import com.dranevex.xzbx.bean.OrderListBean;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.umeng.socialize.UMShareAPI;

public class JianKangWebActivity extends StaticWebActivity implements View.OnClickListener{
    private CommodityBean commodityBean;
    private OrderListBean orderListBean;
    /**
     * Defaults to 0 when the caller omits it; only 0 lets finishWithResult return orderListBean as
     * a result.
     */
    private int touBaoCode;
    private int sameFlag;
    private double allPrice;
    private OrderBackBean orderBackBean;
    private boolean isXuQi = false;
    /**
     * Read from the key "isSameDefalt", spelled exactly that way; goOrder writes the same key, so
     * OrderActivity must read it under that spelling.
     */
    private String isSameDefault;
    private int maxInsuredCount, minInsuredCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        touBaoCode = getIntent().getIntExtra("touBaoCode",0);
        commodityBean = (CommodityBean) getIntent().getSerializableExtra("commodityBean");
        orderListBean = (OrderListBean) getIntent().getSerializableExtra("orderListBean");
        orderBackBean = (OrderBackBean) getIntent().getSerializableExtra("orderBackBean");
        sameFlag = getIntent().getIntExtra("isSame",0);
        isXuQi = getIntent().getBooleanExtra("isXuQi",false);
        allPrice = getIntent().getDoubleExtra("allPrice",0);
        isSameDefault = getIntent().getStringExtra("isSameDefalt");
        // Both counts default to 1 when the caller sends no value.
        maxInsuredCount = getIntent().getIntExtra("insuredMaxCount",1);
        minInsuredCount = getIntent().getIntExtra("insuredMinCount",1);
    }
    
    @JavascriptInterface
    public void goOrder(){//这里写立刻购买的跳转
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // intent and startActivityForResult are posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                if(touBaoCode == 0){
                    msg.what = 1;
                }else{
                    msg.what = 2;
                }
                Intent intent = new Intent(JianKangWebActivity.this,OrderActivity.class);
                intent.putExtra("commodityBean",commodityBean);
                intent.putExtra("isSame",sameFlag);
                intent.putExtra("isXuQi",isXuQi);
                intent.putExtra("allPrice",allPrice);
                // orderBackBean must not be null here, so the launching intent has to carry the
                // "orderBackBean" extra before the page can call goOrder.
                intent.putExtra("orderCode",orderBackBean.getOrderCode());
                intent.putExtra("isSameDefalt",isSameDefault);
                intent.putExtra("insuredMaxCount",maxInsuredCount);
                intent.putExtra("insuredMinCount",minInsuredCount);
                intent.putExtra("orderListBean",orderListBean);
                // Request code 1 is the only code onActivityResult accepts when it reads back
                // orderListBean.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void finishWithResult() {
        // A result is set only when touBaoCode is 0 and a list exists; otherwise the caller sees
        // its default result.
        if(touBaoCode == 0 && orderListBean != null) {
            Intent intent = new Intent();
            intent.putExtra("orderListBean", orderListBean);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the Umeng share SDK, so share flows started from this screen
        // still get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null && requestCode == 1 && data!=null) {
            // Replaces the list held here, so a later finishWithResult returns OrderActivity's
            // updated list rather than the one this screen received.
            orderListBean = (OrderListBean) data.getSerializableExtra("orderListBean");
        }
    }
}
