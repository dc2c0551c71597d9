/*
 * Shows a product's interpretation page: a pull-to-refresh scroll view holding a web page, an
 * article list and a row of poster entries, all filled from one network request. onActivityCreated
 * reads productId and the commodity from the arguments, binds the views, then calls loadData, and
 * each pull-down calls loadData again. The success callback fills the article list, tells the host
 * whether comparison is offered, loads the web page and rebuilds the poster row. Image taps inside
 * the web page reach Java through a JavaScript bridge off the UI thread and are passed through
 * imageHandler before an image pager opens. The scroll offset is saved when the page is hidden and
 * restored when it is shown again.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.ProductJieDuBeanResponse;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.net.api.ProductInterpretRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.PosterActivity;
import com.dranevex.xzbx.ui.activity.ProImagePagerActivity;
import com.dranevex.xzbx.ui.adapter.TutorColumnAdapter;
import com.dranevex.xzbx.ui.fragment.listener.CommodityCallback;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.dranevex.xzbx.view.MerchantWebView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ProductJieDuFragment extends BaseFragment {

  private PullToRefreshScrollView refreshScrollView;

  private MerchantWebView merchantWebView;

  private CommodityBean commodity;

  private String commodityName;

  private String productId;

  private View zixunLayout;

  private View haiBaoLayout;

  /**
   * Replaced on every successful load; poster click handlers read this field at tap time, so they
   * always use the latest list.
   */
  private ArrayList<ShareListBean> posterList;

  private LinearLayout haiBaoContainer;

  private ListViewForScrollView zixunList;

  private TutorColumnAdapter adapter;

  private View rootView;
  /**
   * The host activity as a CommodityCallback, or null when the host does not implement it; every
   * use checks for null first.
   */
  private CommodityCallback listener;

  /**
   * Vertical offset saved when the page becomes invisible and scrolled back to when it becomes
   * visible; starts at 0.
   */
  private int scrollPosition;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Stored in the base-class field, which later serves as the Context for the adapter, inflation
    // and intents.
    this.activity = activity;

    if (activity instanceof CommodityCallback) {
      listener = (CommodityCallback) activity;
    } else {
      listener = null;
    }
  }

  public static ProductJieDuFragment newInstance(Bundle bundle) {
    ProductJieDuFragment fragment = new ProductJieDuFragment();
    // Copies the caller's bundle, so the caller's later changes to it do not reach this fragment's
    // arguments.
    fragment.setArguments(new Bundle(bundle));
    return fragment;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // rootView stays null until onCreateView, so visibility changes that arrive earlier have no
    // scroll view to save or restore.
    if (rootView == null) return;
    if (isVisibleToUser) {
      MyScrollView scrollView = refreshScrollView.getRefreshableView();
      scrollView.smoothScrollTo(0, scrollPosition);
    } else {
      scrollPosition = refreshScrollView.getRefreshableView().getScrollY();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_product_jiedu, null);
    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getArguments() != null) {
      productId = getArguments().getString("productId");
      commodity = (CommodityBean) getArguments().getSerializable("commodityBean");
    }
    // initViews must run before the adapter is set, because zixunList is only found there; the
    // commodity from the arguments is stored before the first request.
    initViews();
    adapter = new TutorColumnAdapter(activity);
    zixunList.setAdapter(adapter);
    setCommodity(commodity);
    loadData();
  }

  private void initViews() {
    merchantWebView = (MerchantWebView) rootView.findViewById(R.id.product_jiedu_webView);
    refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.sl);
    zixunLayout = rootView.findViewById(R.id.product_jiedu_zixunLy);
    haiBaoLayout = rootView.findViewById(R.id.product_jiedu_haiBaoLy);
    haiBaoContainer = (LinearLayout) rootView.findViewById(R.id.product_jiedu_addHaiBaoLy);
    zixunList = (ListViewForScrollView) rootView.findViewById(R.id.product_jiedu_zixunList);
    // Only pull-down reloads the page; pull-up does nothing.
    refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData();
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase refreshView) {

      }
    });

    // Exposed to page scripts as jsObj. showPics is not called on the UI thread, so it only packs
    // the URLs and index into a message with what = 1 and lets imageHandler start the pager.
    merchantWebView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      public void showPics(String[] picUrls, String num) {
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putSerializable("picUrls", picUrls);
        data.putString("num", num);
        msg.setData(data);
        imageHandler.sendMessage(msg);
      }
    }, "jsObj");
  }

  /**
   * Public so the host can replace the commodity later; poster taps read the field when they
   * happen, so a new value also applies to posters already shown. Null keeps the previous
   * commodityName.
   */
  public void setCommodity(CommodityBean commodity) {
    this.commodity = commodity;

    if (this.commodity != null) {
      commodityName = commodity.getCommodityName();
    }
  }

  /**
   * 添加海报图片
   */
  private void addPosterViews() {
    // A null or empty list hides the whole poster section.
    if (posterList != null && posterList.size() > 0) {
      haiBaoLayout.setVisibility(View.VISIBLE);
      // Cleared first because this runs after every refresh; otherwise each reload would append
      // another set of posters.
      haiBaoContainer.removeAllViews();
      for (int i = 0; i < posterList.size(); i++) {
        View posterView = LayoutInflater.from(activity).inflate(R.layout.item_product_poster, null);
        TextView titleView = (TextView) posterView.findViewById(R.id.product_jiedu_haiBaoTv);
        // Titles count from 1: the third poster, i = 2, gets the number 3.
        titleView.setText("海报" + (i + 1));
        final int position = i;
        // throttleFirst accepts one tap and drops the rest for 2 seconds, so a double tap opens a
        // single PosterActivity.
        RxView.clicks(posterView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
            // Without a commodity there is no URL to build, so the tap is ignored.
            if (commodity != null) {
              String url = UrlUtils.withQuerySeparator(commodity.getAllurl());
              url = url + "commodityCode=" + commodity.getCommodityCode();
              startPosterActivity(posterList, commodity.getCommodityName(), url, position);
            }
          }
        });

        haiBaoContainer.addView(posterView);
      }
    } else {
      haiBaoLayout.setVisibility(View.GONE);
    }
  }

  private void startPosterActivity(ArrayList<ShareListBean> posterList, String productName,
      String url, int position) {
    Intent intent = new Intent(getContext(), PosterActivity.class);
    // Sends the whole list plus the tapped index, so the poster screen receives every poster, not
    // just the tapped one.
    intent.putExtra("bean", posterList);
    intent.putExtra("type", 1);
    intent.putExtra("position", position);
    intent.putExtra("productName", productName);
    intent.putExtra("productUrl", url);
    startActivity(intent);
  }

  /**
   * Runs on first creation and on each pull-down, building a fresh request each time.
   */
  private void loadData() {
    ProductInterpretRequest apiRequest = new ProductInterpretRequest(getContext());
    apiRequest.queryInterpret(this, productId);
    apiRequest.execute(new BaseApiCallback<ProductJieDuBeanResponse>(activity) {
      @Override public void onLogicSuccess(ProductJieDuBeanResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        // Closes the refresh indicator that a pull-down started.
        refreshScrollView.onRefreshComplete();
      }

      @Override
      public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(MyApplication.getInstance(), message);
      }

      public void handleResponse(ProductJieDuBeanResponse response) {
        super.onLogicSuccess(response);

        // A response without data leaves the page as it was.
        if (response.getData() != null) {
          updateZixunList(response.getData().getCmsList());
          // Only the string "1" passes 0; anything else, null included, passes 4. These equal
          // View.VISIBLE and View.INVISIBLE.
          if ("1".equals(response.getData().getIsCompareable())) {
            if (listener != null) {
              listener.setCompareVisibility(0);
            }
          } else {
            if (listener != null) {
              listener.setCompareVisibility(4);
            }
          }
          // An empty or missing compare URL hides the web view; otherwise productId is appended as
          // the commodityCode parameter.
          if (!TextUtils.isEmpty(response.getData().getCommodityCompareableInfoUrl())) {
            merchantWebView.setVisibility(View.VISIBLE);
            merchantWebView.loadUrl(UrlUtils.withQuerySeparator(response.getData().getCommodityCompareableInfoUrl())
                + "commodityCode="
                + productId);
          } else {
            merchantWebView.setVisibility(View.GONE);
          }
          //获取海报图片
          posterList = response.getData().getPosterList();
          addPosterViews();
        }
      }
    });
  }

  /**
   * A null or empty list hides the section and leaves the adapter's previous items in place.
   */
  private void updateZixunList(ArrayList<ShareListBean> cmsList) {
    if (cmsList != null && cmsList.size() > 0) {
      adapter.setItems(cmsList);
      zixunLayout.setVisibility(View.VISIBLE);
    } else {
      zixunLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Created with the thread that constructs the fragment, so the bridge's messages are handled
   * there rather than on the bridge thread.
   */
  Handler imageHandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      if (msg.what == 1) {    // 显示大图
        String[] picUrls = (String[]) msg.getData().getSerializable("picUrls");
        String num = msg.getData().getString("num");
        // Falls back to the first image when num is not a number or is past the end: with 3 URLs,
        // "2" opens the third image, while "5" or "x" opens the first.
        int currentNum = 0;
        try {
          int aa = Integer.parseInt(num);
          if (aa < picUrls.length) {
            currentNum = aa;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        Intent intent = new Intent(activity, ProImagePagerActivity.class);
        // Wrapped in an ArrayList so the list goes in as a Serializable extra.
        intent.putExtra("imagelist", new ArrayList(Arrays.asList(picUrls)));
        intent.putExtra("currentNum", currentNum);
        intent.putExtra("code", "isshow");
        startActivity(intent);
      }
      super.handleMessage(msg);
    }
  };

  @Override public void onResume() {
    super.onResume();
    // Reports the page to PageTracker each time the fragment resumes.
    PageTracker.onResume((Context) activity);
  }
}
