/*
 * Hosts a web page whose script can start ID-card and vehicle-licence scans and receive the parsed
 * results. idQuery and liscenseQuery are exposed to JavaScript and launch ScanActivity with mode 1
 * or 2 under request code 88. onActivityResult reads the mode sent back in the result. For modes 1
 * and 2 it turns the scanned object into a bean and passes the bean's JSON to the page through
 * setId or license. The code given to idQuery is kept in mId so it can be returned along with the
 * ID result.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.dranevex.xzbx.bean.H5Bean;
import com.dranevex.xzbx.bean.H5CarBean;
import com.dranevex.xzbx.bean.ShenFen;
import com.dranevex.xzbx.bean.XingShi;
import com.dranevex.xzbx.net.url.CookieSyncUtil;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;

public class WeiDianH5WebActivity extends StaticWebActivity implements View.OnClickListener {
    //js调用idQuery时传入的code，扫描身份证后回填给js
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWeiDian(true);
    }


    //JavascriptInterface 用于注解js所调用的方法
    //扫描身份证
    @JavascriptInterface
    public void idQuery(final String code) {
        // JavascriptInterface methods are called on a WebView background thread, so saving the
        // code and starting the activity are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mId = code;
                Intent intent = new Intent(WeiDianH5WebActivity.this, ScanActivity.class);
                intent.putExtra("code", 1);
                startActivityForResult(intent, 88);
            }
        });
    }

    //扫描行驶证
    @JavascriptInterface
    public void liscenseQuery() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WeiDianH5WebActivity.this, ScanActivity.class);
                intent.putExtra("code", 2);
                startActivityForResult(intent, 88);
            }
        });
    }

    private void fillIdInfo(H5Bean b) {
        String mGson = JsonUtils.toJson(b);
        if (webView != null) {
            // The JSON is placed inside single quotes in a javascript: URL and handed to the
            // page's setId function; it only runs while the WebView exists.
            webView.loadUrl("javascript:setId('" + mGson + "')", CookieSyncUtil.buildHeaders(getContext(), ""));
        }
    }

    private void fillLicenseInfo(H5CarBean b) {
        String mGson = JsonUtils.toJson(b);
        if (webView != null) {
            webView.loadUrl("javascript:license('" + mGson + "')", CookieSyncUtil.buildHeaders(getContext(), ""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 88) {
                // The mode comes from ScanActivity's result and is 0 when absent. Mode 1 pairs the
                // scanned name and number with the stored mId; for example, idQuery("a1") followed
                // by a scan sends code "a1" with them.
                int code = data.getIntExtra("code", 0);
                if (code == 0) {//车牌号
                    String carNum = data.getStringExtra("carNum");
                } else if (code == 1) {//身份证
                    ShenFen shenFen = (ShenFen) data.getSerializableExtra("shenFen");
                    H5Bean h5Bean = new H5Bean();
                    h5Bean.setName(shenFen.getName());
                    h5Bean.setCode(mId);
                    h5Bean.setId(shenFen.getNum());
                    fillIdInfo(h5Bean);
                } else if (code == 2) {//行驶证
                    XingShi xingShi = (XingShi) data.getSerializableExtra("xingShi");
                    H5CarBean carBean = new H5CarBean();
                    carBean.setEngineNo(xingShi.getEngine_num());
                    carBean.setFrameNo(xingShi.getVin());
                    carBean.setFirstRegisterDate(xingShi.getRegister_date());
                    fillLicenseInfo(carBean);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track(this);
    }
}
