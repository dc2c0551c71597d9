/*
 * Shows an expert's profile header above a pull-to-refresh list of their comments, which
 * StarListRequest loads in pages. The profile comes from the intent, and when the "type" extra is
 * 1 it is fetched again and the header is rebound. The refresh listener and the request callback
 * share the paging fields (page, loadSize, hasMore, loading). Pull-down resets those fields and
 * reloads from 1, pull-up asks for the next range only when idle and more data remains, and each
 * response moves them forward. The callback also switches between the progress, empty and failure
 * views and the end-of-list footer.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.VuInfoBean;
import com.dranevex.xzbx.bean.VuInfoBeanResponse;
import com.dranevex.xzbx.bean.ZxbQaListBeanResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.VirtualUserInfoRequest;
import com.dranevex.xzbx.net.api.StarListRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.QuestionListAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.d;

public class SecurityExpertOfCommentActivity extends BaseActivity {

    private PullToRefreshListView listView;

    private QuestionListAdapter adapter;

    /**
     * Set from the last response's isEnd flag; when false, a pull-up only closes the refresh
     * indicator and sends no request.
     */
    private boolean hasMore = true;
    /**
     * Step added to both the next start number and the next request size after each response that
     * has more data.
     */
    private int pageSize = 5;
    /**
     * Start number and size for the next pull-up; after a first refresh with more data they become
     * 6 and 10.
     */
    private int page = 1;
    private int loadSize = pageSize;

    /**
     * True from a pull gesture until the request finishes, so a pull-up during any load is ignored
     * rather than overlapping it.
     */
    private boolean loading = false;

    /**
     * Inflated once and reused; loadComments removes it when a request starts and adds it back
     * when a response ends the list.
     */
    private View footerView;
    private ImageView headImage;
    private TextView nameText;
    private TextView abstractText;
    private TextView startNumberText;
    private TextView commentNumberText;
    private RatingBar ratingBar;

    private View refreshFailureView;
    private View noDataView;
    private View progressView;

    /**
     * Key for both requests; stays null when the intent carries no profile.
     */
    private String virtualUserNumber;
    private VuInfoBean vuInfo;

    /**
     * Read from the "type" extra with default 0; only 1 triggers a profile fetch.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_expert_comment);
        // Must run first, because bindVuInfo, the adapter setup and the progress view all use the
        // views it looks up.
        onReset();

        vuInfo = (VuInfoBean) getIntent().getSerializableExtra("vuInfoBean");
        type = getIntent().getIntExtra("type", 0);
        if(vuInfo != null){
            virtualUserNumber = vuInfo.getVirtualUserNumber();
        }

        adapter = new QuestionListAdapter(this,1);
        listView.setAdapter(adapter);

        page = 1;
        loadSize = pageSize;
        // Stays visible until the first request's onLogicFinish hides it.
        progressView.setVisibility(View.VISIBLE);

        // Shows the profile passed in at once, so the header is filled even when no fetch follows.
        bindVuInfo();
        loadComments(true,1,pageSize);

        if(type == 1){
            loadVuInfo();
        }

    }

    private void onReset(){
        headImage = (ImageView) findViewById(R.id.activity_security_expert_head);
        nameText = (TextView) findViewById(R.id.activity_security_expert_name);
        abstractText = (TextView) findViewById(R.id.activity_security_expert_abstract);
        startNumberText = (TextView) findViewById(R.id.activity_security_expert_start_number);
        commentNumberText = (TextView) findViewById(R.id.activity_security_expert_comment_number);
        ratingBar = (RatingBar) findViewById(R.id.activity_security_expert_rating_bar);
        ((TextView) findViewById(R.id.title_text)).setText("核保专家");

        footerView = LayoutInflater.from(this).inflate(R.layout.list_foot,null);

        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        noDataView = findViewById(R.id.layout_nomessage);
        progressView = findViewById(R.id.layout_progress);

        listView = (PullToRefreshListView) findViewById(R.id.fragment_question_and_answer_list);
        // The two-way listener gives separate callbacks, so pull-down restarts paging while
        // pull-up continues it.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks a load in progress so a pull-up during this refresh is skipped.
                loading = true;
                hasMore = true;
                page = 1;
                loadSize = pageSize;

                loadComments(true,1,pageSize);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!loading){
                    if(hasMore){
                        loading = true;
                        loadComments(false,page,loadSize);
                    }else {
                        // With nothing left to load, the pull-up indicator is closed at once
                        // instead of waiting for a request.
                        loading = false;
                        listView.onRefreshComplete();
                    }
                }
            }
        });

        // The retry view, the back button and the comment area all go through the same throttled
        // handler, which switches on the view id.
        setClickListeners(refreshFailureView);
        setClickListeners(findViewById(R.id.title_back));
        setClickListeners(findViewById(R.id.activity_security_expert_comment_ll));
    }

    private void bindVuInfo(){
        if(vuInfo != null){
            ImageLoader.getInstance().loadForActivity(this,vuInfo.getHeadImg(),headImage, R.mipmap.customer_dy_head_icon,new d(this));
            nameText.setText(vuInfo.getName());
            abstractText.setText(vuInfo.getAbstractText());
            // Uses the default locale, so a rating of 4.5 shows as "4.5" or "4,5" depending on
            // device settings.
            startNumberText.setText(String.format("%.1f",vuInfo.getStars()));
            ratingBar.setRating(vuInfo.getStars());
            commentNumberText.setText(vuInfo.getCommentCount());
        }
    }

    private void setClickListeners(final View view){
        // ignore repeated clicks within two seconds
        RxView.clicks(view)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()){
                            case R.id.title_back:
                                finish();
                                break;
                            case R.id.layout_refresh_failure:
                                // Retry hides both the failure and empty views and reloads the
                                // first page behind the progress view.
                                progressView.setVisibility(View.VISIBLE);
                                refreshFailureView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.GONE);
                                loadComments(true,1,pageSize);
                                break;
                            case R.id.activity_security_expert_comment_ll:

                                break;
                        }
                    }
                });
    }

    /**
     * Requests one range of the expert's comments; isRefresh decides whether the result replaces
     * the adapter's items or is appended to them.
     */
    private void loadComments(final boolean isRefresh,final int pageNumber,final int size){
        StarListRequest starListRequest = new StarListRequest(this);
        starListRequest.setParams(this,virtualUserNumber,pageNumber,size);
        starListRequest.request(new BaseApiCallback<ZxbQaListBeanResponse>(this){
            @Override
            public void onLogicSuccess(ZxbQaListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Each request starts in BOTH mode with no footer, so only the response decides
                // whether the list end is shown.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                ((ListView)listView.getRefreshableView()).removeFooterView(footerView);
                // The dialog is used only for pull-up loads; refreshes rely on the list's own
                // indicator or the progress view.
                if(!isRefresh)customDialog.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clears the loading flag and stops both indicators, so the next pull gesture is
                // accepted.
                loading = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
                if(!isRefresh)customDialog.dismiss();
            }

            public void handleResponse(ZxbQaListBeanResponse response) {
                // Base success handling runs before the list is updated.
                super.onLogicSuccess(response);
                // When the response has no data, the items and the empty and failure views stay as
                // they were.
                if(null != response.getData()){
                    ArrayList arrayList = response.getData().getList();
                    if(isRefresh){
                        adapter.setItems(arrayList);
                    }else {
                        adapter.appendItems(arrayList);
                    }

                    // advance the requested range by one page while more data is available
                    if(null != response.getData() && "0".equals(response.getData().getIsEnd())){
                        hasMore = true;
                        // Example: a refresh with pageNumber 1 and size 5 sets page 6 and loadSize
                        // 10; the next pull-up, with 6 and 10, sets 11 and 15.
                        page = pageNumber + pageSize;
                        loadSize = size + pageSize;
                    } else {
                        // Any other isEnd value, null included, ends paging.
                        hasMore = false;
                    }
                    if(hasMore){
                        // The 300 ms delay lets the refresh animation finish before the indicator
                        // is closed and the mode is reset.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }, 300);
                    } else {
                        // Once the list is at its end, only pull-down stays enabled, and the
                        // footer is added straight away rather than after the delay.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }, 300);
                        ((ListView)listView.getRefreshableView()).addFooterView(footerView);
                    }

                    // The empty view appears only when a refresh returns no rows; an empty pull-up
                    // leaves the existing items showing.
                    if(isRefresh&&adapter.getCount() == 0) {
                        refreshFailureView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        refreshFailureView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onLogicFailure(String errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                ToastUtils.show(MyApplication.getInstance(), message);
                // The message is always shown as a toast, but the failure view appears only when a
                // refresh fails with nothing on screen, so earlier items stay visible.
                if(isRefresh&&adapter.getCount() == 0) {
                    refreshFailureView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * Fetches the expert's profile by virtualUserNumber and shows the dialog while the request
     * runs.
     */
    private void loadVuInfo(){
        VirtualUserInfoRequest virtualUserInfoRequest = new VirtualUserInfoRequest(this);
        virtualUserInfoRequest.fetch(this,virtualUserNumber);
        virtualUserInfoRequest.execute(new BaseApiCallback<VuInfoBeanResponse>(this){
            @Override
            public void onLogicSuccess(VuInfoBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismiss();
            }

            public void handleResponse(VuInfoBeanResponse response) {
                super.onLogicSuccess(response);
                // Replaces the profile used by the header; virtualUserNumber keeps the value read
                // from the intent.
                vuInfo = response.getData();
                bindVuInfo();
            }

            @Override
            public void onLogicFailure(String errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                ToastUtils.show(SecurityExpertOfCommentActivity.this, message);
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each return to this screen to PageTracker.
        PageTracker.onPageResume((Context) this);
    }

}
