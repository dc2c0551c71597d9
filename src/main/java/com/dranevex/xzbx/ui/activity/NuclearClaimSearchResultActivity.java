/*
 * Runs an underwriting-rule search screen with a search box, a panel of history and hot keyword
 * tags, and a results area. Every search goes through saveAndSearch: the search button, the
 * keyboard search action, a picked suggestion, or a tapped tag. saveAndSearch records the keyword
 * in history, switches to the results area and calls requestSearch. requestSearch sends a
 * NewHebaoRequest. On success it fills a grid of companies, the first company's question list and
 * an optional product list. updateViewState then chooses between the results, the no-message view
 * and the failure view. The shared keyword field lets pull-to-refresh and the failure view repeat
 * the last search, and history persists through httpTask under "hebaohis".
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.NuclearClaimSearchBeanResponse;
import com.dranevex.xzbx.bean.NuclearClaimSearchQuestionListBean;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.NewHebaoRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ChatAdapter;
import com.dranevex.xzbx.ui.adapter.CompanyComplyAdapter;
import com.dranevex.xzbx.ui.adapter.ProductListAdapter;
import com.dranevex.xzbx.ui.adapter.TagAdapter;
import com.dranevex.xzbx.utils.common.ListUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.MyAutoCompleteTextView;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NuclearClaimSearchResultActivity extends BaseActivity implements View.OnClickListener {

    private View historyLayout;
    private View productLayout;

    private j refreshLayout;
    private RecyclerView historyList, hotList;
    private TagAdapter historyAdapter, hotAdapter;
    private CompanyComplyAdapter rulesAdapter;
    private ChatAdapter questionAdapter;
    private ProductListAdapter productAdapter;

    private TextView cleanHistoryText;
    private MyAutoCompleteTextView searchEditText;
    /**
     * Displayed history tags and the list stored under "hebaohis"; initHistory also hands it to
     * the search box as its memory data.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /**
     * Working list that saveAndSearch appends to; initHistory seeds it with historyKeywords in
     * reverse order, so stored [a, b, c] starts it as [c, b, a].
     */
    private ArrayList<String> reversedHistory = new ArrayList<>();
    /**
     * Last searched keyword, reused by pull-to-refresh and the failure-view retry; stays empty
     * until the first search or button press.
     */
    private String keyword = "";
    private ArrayList<String> hotKeywords = new ArrayList<>();
    private NestedScrollView scrollView;
    private View refreshFailureView;
    private View noMessageView;
    private TextView ruleText;
    private View searchTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuclear_claim_search_result);

        // Must run before initHistory and initHotKeywords, which use searchEditText, historyList
        // and hotList assigned in onReset.
        onReset();

        initHistory();

        initHotKeywords();

        // The task runs on the Timer's own thread about 200 ms after creation and toggles the soft
        // keyboard once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage(this);
    }

    private void onReset() {
        refreshLayout = (j) findViewById(R.id.activity_nuclear_claim_search_result_refresh_layout);
        productLayout = findViewById(R.id.activity_nuclear_claim_search_result_product_ll);
        scrollView = (NestedScrollView) findViewById(R.id.activity_nuclear_claim_search_result_nested_scroll_view);

        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        // Tapping the failure view retries the last keyword through onClick.
        refreshFailureView.setOnClickListener(this);

        noMessageView = findViewById(R.id.layout_nomessage);

        ((TextView) findViewById(R.id.title_text)).setText("核保核赔");
        findViewById(R.id.title_back).setOnClickListener(this);

        searchTitleLayout = findViewById(R.id.seach_title_layout);

        ruleText = (TextView) findViewById(R.id.activity_nuclear_claim_search_result_rule);
        // The search title bar has no measured height before the first layout pass, so its height
        // is passed to setPopupLayout from here; the listener removes itself on its first call, so
        // this runs once.
        searchTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                searchTitleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] location = new int[2];
                searchTitleLayout.getLocationInWindow(location);
                Log.i("CDH", "Global W:" + searchTitleLayout.getMeasuredWidth() + "  H:" + searchTitleLayout.getBottom() + "-----" + location[1] + "===" + location[0]);
                searchEditText.setPopupLayout(0, searchTitleLayout.getHeight(), 0x01);
            }
        });
        TextView mSearchTv = (TextView) findViewById(R.id.seach_title_right_imgbtn);
        mSearchTv.setVisibility(View.VISIBLE);
        mSearchTv.setOnClickListener(NuclearClaimSearchResultActivity.this);
        searchEditText = (MyAutoCompleteTextView) findViewById(R.id.seach_title_seach);

        historyLayout = findViewById(R.id.layout_seachresult_hisLy);
        historyList = (RecyclerView) findViewById(R.id.layout_seachresult_hisList);
        hotList = (RecyclerView) findViewById(R.id.layout_seachresult_hotList);
        cleanHistoryText = (TextView) findViewById(R.id.layout_seachresult_cleanhisTv);
        cleanHistoryText.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_seachresult_Ly);
        searchEditText.setFatherRelativeLayouyt(layout);

        searchEditText.setTouchListener(new MyAutoCompleteTextView.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                // Only when the failure view is showing, lifting a finger on the box hides the
                // result, empty and failure views and brings back the history panel; in any other
                // state, touches change nothing here.
                if (event.getAction() == MotionEvent.ACTION_UP && refreshFailureView.getVisibility() == View.VISIBLE) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                    refreshFailureView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEditText.setMyActionListener(new MyAutoCompleteTextView.OnSearchActionListener() {
            @Override
            public void onSearchAction(String history) {
                // The callback argument is ignored; the box text is read and trimmed, and empty or
                // whitespace-only input shows a toast instead of searching.
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    saveAndSearch(searchEditText.getText().toString().trim(), false);
                } else {
                    ToastUtils.show(NuclearClaimSearchResultActivity.this, "请输入要搜索的内容");
                }
            }
        });
        searchEditText.setItemSelectedListener(new MyAutoCompleteTextView.OnSuggestionSelectedListener() {
            @Override
            public void onSuggestionSelected(String keyword) {
                // Passes false, so the box text is not rewritten with the chosen suggestion.
                saveAndSearch(keyword, false);
            }
        });

        searchEditText.setTextChangeListener(new MyAutoCompleteTextView.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same reset as the touch listener, triggered by any edit while the failure view
                // is visible.
                if (refreshFailureView.getVisibility() == View.VISIBLE) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                    refreshFailureView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh repeats the current keyword without adding it to history or
                // clearing the question list.
                requestSearch(keyword);
            }
        });
        initAdapters();
    }

    private void initAdapters() {
        RecyclerView rulesList = (RecyclerView) findViewById(R.id.activity_nuclear_claim_search_result_rules_list);
        RecyclerView questionList = (RecyclerView) findViewById(R.id.activity_nuclear_claim_search_result_question_list);
        RecyclerView productList = (RecyclerView) findViewById(R.id.activity_nuclear_claim_search_result_product_list);

        PageTracker.setupGridList(this, 3, 1, rulesList);
        PageTracker.setupLinearList(this, 1, questionList);
        PageTracker.setupLinearList(this, 1, productList);

        rulesAdapter = new CompanyComplyAdapter(this);
        questionAdapter = new ChatAdapter(this);
        productAdapter = new ProductListAdapter(this);

        rulesList.setAdapter(rulesAdapter);
        questionList.setAdapter(questionAdapter);
        productList.setAdapter(productAdapter);

        // Picking a company swaps the question list for that company's underwriting items and
        // retitles the rule text. A name already ending in 规则 is used as is; otherwise 核保规则 is
        // appended, so "A" becomes "A核保规则". It then scrolls to the top.
        rulesAdapter.setListener(new CompanyComplyAdapter.OnCompanySelectedListener() {
            @Override
            public void onCompanySelected(NuclearClaimSearchQuestionListBean companyBean) {
                questionAdapter.setItems(companyBean.getUnderwriting());
                if (companyBean.getCompany_name().endsWith("规则")) {
                    ruleText.setText(companyBean.getCompany_name());
                } else {
                    ruleText.setText(companyBean.getCompany_name() + "核保规则");
                }
                scrollView.scrollTo(0, 0);
            }
        });
    }


    /**
     * Loads stored history. If httpTask is null or holds no "hebaohis" value, it falls back to an
     * empty list. It fills reversedHistory, binds the history tags and connects tag taps to
     * saveAndSearch.
     */
    private void initHistory() {
        //历史keyList
        if (httpTask != null) {
            historyKeywords = (ArrayList<String>) httpTask.getValue("hebaohis");
        }
        historyAdapter = new TagAdapter(this, 1);
        if (historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        if (reversedHistory == null) {
            reversedHistory = new ArrayList<>();
        }
        // Walks from the last index down to 0, appending each item, which reverses the stored
        // order into reversedHistory.
        for (int i = historyKeywords.size() - 1; i >= 0; i--) {
            reversedHistory.add(historyKeywords.get(i));
        }
        GridLayoutManager hManger = new GridLayoutManager(this, 12, GridLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(hManger);
        historyList.setAdapter(historyAdapter);
        historyAdapter.setItems(historyKeywords);
        searchEditText.setMemoryData(historyKeywords);
        historyAdapter.setListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Passes true so the tapped tag text is also written into the search box.
                saveAndSearch(tag, true);
            }
        });
    }

    /**
     * Reads hot keywords from the "hotList" extra. When present and non-empty, the first entry
     * becomes the box hint and the hot section shows. Otherwise the section is hidden, a fixed
     * hint is used and an empty list is bound.
     */
    private void initHotKeywords() {
        hotKeywords = (ArrayList<String>) getIntent().getSerializableExtra("hotList");
        hotAdapter = new TagAdapter(this, 0);
        if (hotKeywords != null && hotKeywords.size() > 0) {
            //设置为第一个
            searchEditText.setHint(hotKeywords.get(0));
            findViewById(R.id.layout_seachresult_hotLy).setVisibility(View.VISIBLE);
        } else {
            hotKeywords = new ArrayList<>();
            searchEditText.setHint("疾病名称");
            findViewById(R.id.layout_seachresult_hotLy).setVisibility(View.GONE);
        }
        GridLayoutManager hManger = new GridLayoutManager(this, 12, GridLayoutManager.VERTICAL, false);
        hotList.setLayoutManager(hManger);
        hotList.setAdapter(hotAdapter);
        hotAdapter.setItems(hotKeywords);
        hotAdapter.setListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                saveAndSearch(tag, true);
            }
        });
    }

    /**
     * Central search entry point. It stores the keyword and appends it to reversedHistory.
     * historyKeywords is rebuilt from ListUtils.getRecentUnique with a limit of 10, then shown and
     * persisted. It also switches the UI to loading and results before requesting. Example:
     * reversedHistory [c, b, a] plus "d" becomes [c, b, a, d] before getRecentUnique is applied.
     */
    private void saveAndSearch(String key, boolean flag) {
        keyword = key;
        reversedHistory.add(keyword);
        historyKeywords = ListUtils.getRecentUnique(reversedHistory, 10);
        historyAdapter.setItems(historyKeywords);
        if (httpTask != null) {
            httpTask.putValue("hebaohis", historyKeywords);
        }
        if (flag) {
            // setIscheck(true) is called before setText, and both only run when flag is true, that
            // is, for tag taps.
            searchEditText.setIscheck(true);
            searchEditText.setText(keyword);
        }
        noMessageView.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        refreshFailureView.setVisibility(View.GONE);
        customDialog.showLoading();
        refreshLayout.getLayout().setVisibility(View.VISIBLE);
        // Clearing the questions first means a failed or empty response leaves the count at 0, so
        // updateViewState shows the failure or no-message view instead of the previous results.
        questionAdapter.setItems(new ArrayList());
        requestSearch(keyword);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only closes the memory popup while it is showing; later presses
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchEditText.isMemoryPopupShowing()) {
            searchEditText.hidePopup();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * @param key 请求搜索
     */
    private void requestSearch(final String key) {
        // Hides the keyboard from whichever view holds focus; with no focused view this step is
        // skipped.
        View focusedView = NuclearClaimSearchResultActivity.this.getCurrentFocus();
        if (focusedView != null) {
            ((InputMethodManager) (searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        NewHebaoRequest request = new NewHebaoRequest(this);
        request.submitNewHebao(this, key);
        request.execute(new BaseApiCallback<NuclearClaimSearchBeanResponse>(this) {
            @Override
            public void onLogicSuccess(NuclearClaimSearchBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            // Hides the loading dialog and stops the refresh indicator once the request completes.
            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                NuclearClaimSearchResultActivity.this.customDialog.hideLoading();
                refreshLayout.finishRefresh();
            }

            public void handleResponse(NuclearClaimSearchBeanResponse response) {
                super.onLogicSuccess(response);

                // Adapters are replaced only when the data list is non-empty. On an empty result
                // they keep their contents: questions emptied by saveAndSearch lead to the
                // no-message view, while a refresh keeps the old results visible.
                if (response.getData() != null && response.getData().getData().size() > 0) {
                    rulesAdapter.setItems(response.getData().getData());
                    // The first company is preselected: its id goes to the grid and its
                    // underwriting items to the question list.
                    rulesAdapter.setCompanyId(response.getData().getData().get(0).getCompany_id());
                    questionAdapter.setItems(response.getData().getData().get(0).getUnderwriting());
                    //显示出 相关疾病
                    if (response.getData().getHebaoDiseaseInfo() != null && response.getData().getHebaoDiseaseInfo().size() > 0) {
                        productLayout.setVisibility(View.VISIBLE);
                        productAdapter.setItems(response.getData().getHebaoDiseaseInfo());
                    } else {
                        productLayout.setVisibility(View.GONE);
                    }

                    // Same title rule as the company-selection listener, applied to the first
                    // company.
                    if (response.getData().getData().get(0).getCompany_name().endsWith("规则")) {
                        ruleText.setText(response.getData().getData().get(0).getCompany_name());
                    } else {
                        ruleText.setText(response.getData().getData().get(0).getCompany_name() + "核保规则");
                    }
                }
                scrollView.scrollTo(0, 0);
                updateViewState(false);

                // Only for this exact keyword, an EventMessage with code 2004 is posted on RxBus
                // after the views are updated.
                if ("高血压".equals(key)) {
                    EventMessage<Object> event = new EventMessage<>(2004);
                    RxBus.getInstance().post(event);
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                ToastUtils.show(NuclearClaimSearchResultActivity.this, message);
                updateViewState(true);
            }
        });
    }

    /**
     * Chooses what to show from the question count alone. With any questions, the results area
     * shows. Otherwise history and results are hidden and either the failure view (showError true)
     * or the no-message view appears.
     */
    private void updateViewState(boolean showError) {
        if (questionAdapter.getDataCount() > 0) {
            noMessageView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            refreshLayout.getLayout().setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
            refreshLayout.getLayout().setVisibility(View.GONE);
            if (showError) {
                refreshFailureView.setVisibility(View.VISIBLE);
                noMessageView.setVisibility(View.GONE);
            } else {
                refreshFailureView.setVisibility(View.GONE);
                noMessageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // 点击清空历史
            case R.id.layout_seachresult_cleanhisTv:
                // Clearing history removes the stored "hebaohis" entry and empties both in-memory
                // lists and the tag adapter, so later searches start from an empty history.
                if (httpTask != null) {
                    httpTask.remove("hebaohis");
                }
                historyKeywords.clear();
                reversedHistory.clear();
                historyAdapter.clearItems();
                break;

            case R.id.title_back:
                finish();
                break;
            case R.id.seach_title_right_imgbtn:
                searchEditText.hidePopup();
                // The trimmed text is stored in keyword before the empty check, so pressing the
                // button on an empty box also sets keyword to "", which a later refresh or retry
                // would send.
                keyword = searchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    saveAndSearch(keyword, false);
                } else {
                    ToastUtils.show(this, "请输入要搜索的内容");
                }
                break;
            // Retries the last keyword with the loading dialog shown; unlike saveAndSearch, it
            // adds nothing to history.
            case R.id.layout_refresh_failure: {
                customDialog.showLoading();
                refreshFailureView.setVisibility(View.GONE);
                refreshLayout.getLayout().setVisibility(View.GONE);
                requestSearch(keyword);
            }
            break;
        }
    }
}
