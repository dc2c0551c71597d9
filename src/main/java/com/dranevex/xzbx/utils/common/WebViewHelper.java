/*
 * Sets up the app's ProgressWebView and routes document links to a viewer. setupWebView turns on
 * JavaScript, DOM storage, file access and caching, and keeps link clicks inside the WebView.
 * openDocument chooses between an external ACTION_VIEW and PdfWebActivity, which it opens with a
 * viewer URL built from the ApiConfig preview and viewer prefixes.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.url.CookieSyncUtil;
import com.dranevex.xzbx.ui.activity.PdfWebActivity;
import com.dranevex.xzbx.view.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class WebViewHelper {


    public static void setupWebView(Context mContext, ProgressWebView myWebView) {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);//可以加载插件
        webSettings.setAllowFileAccess(true);//设定支持file协议
        webSettings.setJavaScriptEnabled(true); //设定是否支持JavaScript
        // Stops the view from saving its own state across activity recreation.
        myWebView.setSaveEnabled(false);
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        myWebView.requestFocus();//触摸焦点起作用在这句
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用缓存自然也包括本地缓存

        myWebView.setWebViewClient(new WebViewClient() {
            // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The clicked URL is loaded into the same view here, then the default result is
                // returned.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 加载文档
     *
     * @param fileName 文档标题
     * @param filePath 文档地址
     */
    public static void openDocument(Context context, String fileName, String filePath) {

        //列出pdf,doc等文件
        String pdfUrlPre = ApiConfig.PDF_VIEWER_URL;
        Map<String, String> params = UrlUtils.parseUrlParams(filePath);
        String urlencode = null;
        // A path whose query has appDownload exactly "true" (case-sensitive) goes to the system
        // with ACTION_VIEW, bypassing the in-app viewer.
        if (params != null && !TextUtils.isEmpty(params.get("appDownload")) && params.get("appDownload").equals("true")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filePath));
            context.startActivity(intent);
        } else {
            try {
                // Exempt URLs go to the viewer as they are, without the preview wrapper or
                // encoding.
                if (CookieSyncUtil.isExemptUrl(filePath)) {
                    urlencode = filePath;
                } else {
                    String fileUrl = (TextUtils.isEmpty(filePath) || !filePath.startsWith("http://")) ? "" : ApiConfig.FILE_PREVIEW_URL + "fileName=" + URLEncoder.encode(String.valueOf(fileName), "UTF-8") + "&filePath=" + URLEncoder.encode(filePath, "UTF-8");
                    if (!TextUtils.isEmpty(fileUrl)) {
                        urlencode = URLEncoder.encode(fileUrl, "UTF-8");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Empty here covers non-http paths and a failed encoding.
            if (TextUtils.isEmpty(urlencode)) {
                //failed
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(filePath));
                context.startActivity(it);
            } else {
                Intent mintent = new Intent(context, PdfWebActivity.class);
                // "pdfUrl=" is appended directly to the prefix, so the prefix must end where a
                // query parameter can begin.
                mintent.putExtra("url", pdfUrlPre + "pdfUrl=" + urlencode);
                mintent.putExtra("title", fileName);
                context.startActivity(mintent);
            }
        }
    }

}
