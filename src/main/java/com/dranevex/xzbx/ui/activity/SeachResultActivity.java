/*
 * Runs a product search screen: it shows a history grid and a hot-word grid until a keyword is
 * searched, then shows a pull-to-refresh result list with paged loading. Keywords come from the
 * input box, its suggestion popup, the search button or a tap on either grid. Each of these goes
 * through search, which updates the history and calls searchCommodities, whose callback fills the
 * list and moves paging forward. The history and hot words are also stored in httpTask under "his"
 * and "hotList", so they can be loaded again when the screen is next built. updateStateView
 * decides whether the result list, the empty view, the failure view or the history panel is shown.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBeanResponse;
import com.dranevex.xzbx.bean.StringListResponse;
import com.dranevex.xzbx.net.api.CommodityHotSearchRequest;
import com.dranevex.xzbx.net.api.ProductSearchRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CommodityListAdapter;
import com.dranevex.xzbx.ui.adapter.SearchHintAdapter;
import com.dranevex.xzbx.utils.common.ListUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.MyAutoCompleteTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SeachResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paging step; each page that is not the last adds this to both pageIndex and nextPageSize.
     */
    private int pageSize = 10;

    /**
     * Value sent as the page argument of the next request; reset to 1 on every new search,
     * pull-down or retry.
     */
    private int pageIndex = 1;

    /**
     * Value sent as the size argument of the next request; starts equal to pageSize and grows with
     * each page.
     */
    private int nextPageSize = pageSize;

    private View emptyLayout;

    private View progressLayout;

    private CommodityListAdapter resultAdapter;

    /**
     * Recent keywords shown in the history grid and offered as input suggestions, rebuilt from
     * reversedHistory on each search.
     */
    private ArrayList<String> historyWords = new ArrayList<String>();

    /**
     * Every keyword in the order it was added, with repeats; historyWords is derived from it.
     */
    private ArrayList<String> reversedHistory = new ArrayList<String>();

    private View footerView;

    private PullToRefreshListView resultList;

    /**
     * Set only before a pull-up request and cleared in onLogicFinish, so a second pull-up cannot
     * start while one is running.
     */
    private boolean loading = false;// 是否正在拉取数据

    /**
     * Keyword of the current search, reused by pull-down, pull-up and the failure retry.
     */
    private String keyword = "";

    private ArrayList<String> hotWords = new ArrayList<String>();

    private MyAutoCompleteTextView searchInput;

    private SearchHintAdapter historyAdapter;

    private SearchHintAdapter hotAdapter;

    private View contentLayout;

    private View historyLayout;

    private GridView historyGrid;

    private TextView clearHistoryView;

    private GridView hotGrid;

    private View refreshFailureLayout;

    private View titleLayout;

    private RelativeLayout parentLayout;

    private ImageView backButton;

    private TextView rightButton;

    /**
     * Cleared when the server reports the last page; pull-up does nothing while it is false.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seachresult);
        onReset();
        initHistory();
        initHotWords();
        loadHotWords();

        // Toggles the soft keyboard 200 ms after creation on a Timer thread, after the layout has
        // been set up.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    private void onReset() {
        // The footer is added under the list only when the last page has loaded, and removed when
        // the next request starts.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
        refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
        refreshFailureLayout.setOnClickListener(this);

        emptyLayout = findViewById(R.id.layout_nomessage);
        progressLayout = findViewById(R.id.layout_progress);
        backButton = (ImageView)findViewById(R.id.seach_title_back);
        titleLayout = findViewById(R.id.seach_title_layout);
        // Runs once, after the title bar is measured, so the suggestion popup can be placed just
        // below it.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first stops this from running again on every later layout
                // pass.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] location = new int[2];
                titleLayout.getLocationInWindow(location);
                Log.i("CDH", "Global W:" + titleLayout.getMeasuredWidth() + "  H:" + titleLayout.getBottom() + "-----" + location[1] + "===" + location[0]);
                searchInput.setPopupLayout(0, titleLayout.getHeight(), 0);
            }
        });
        rightButton = (TextView)findViewById(R.id.seach_title_right_imgbtn);
        searchInput = (MyAutoCompleteTextView)findViewById(R.id.seach_title_seach);

        resultList = (PullToRefreshListView)findViewById(R.id.layout_seachresult_list);
        contentLayout = findViewById(R.id.layout_seachresult_contentLy);
        historyLayout = findViewById(R.id.layout_seachresult_hisLy);
        historyGrid = (GridView)findViewById(R.id.layout_seachresult_hisList);

        hotGrid = (GridView)findViewById(R.id.layout_seachresult_hotList);

        rightButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        clearHistoryView = (TextView)findViewById(R.id.layout_seachresult_cleanhisTv);
        clearHistoryView.setOnClickListener(this);
        parentLayout = (RelativeLayout)findViewById(R.id.layout_seachresult_Ly);
        searchInput.setFatherRelativeLayouyt(parentLayout);
        searchInput.setTouchListener(new MyAutoCompleteTextView.OnTouchEventListener() {

            @Override
            public void onTouchEvent(MotionEvent event) {
                // Leaving the failure view on a touch brings back the history panel, so the user
                // can pick or type a new keyword.
                if (event.getAction() == MotionEvent.ACTION_UP && refreshFailureLayout.getVisibility() == View.VISIBLE) {
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    refreshFailureLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setMyActionListener(new MyAutoCompleteTextView.OnSearchActionListener() {

            @Override
            public void onSearchAction(String key) {
                // Checks the trimmed box text instead of the key argument, so input made only of
                // spaces shows the prompt and no search runs.
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    search(searchInput.getText().toString().trim(), false);
                } else {
                    ToastUtils.show(SeachResultActivity.this, "请输入要搜索的内容");
                }
            }
        });
        searchInput.setFocusListener(new MyAutoCompleteTextView.OnFocusChangedListener() {

            @Override
            public void onFocusChanged(View v, boolean hasFocus) {

            }
        });
        searchInput.setItemSelectedListener(new MyAutoCompleteTextView.OnSuggestionSelectedListener() {
            @Override
            public void onSuggestionSelected(String key) {
                search(key, false);
            }
        });
        searchInput.setTextChangeListener(new MyAutoCompleteTextView.OnTextChangeListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same reset as the touch listener: typing while the failure view is shown brings
                // back the history panel.
                if (refreshFailureLayout.getVisibility() == View.VISIBLE) {
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    refreshFailureLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // true makes search also write the tapped word into the input box.
                search(historyWords.get(position), true);
            }
        });
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(hotWords.get(position), true);
            }
        });

        // 列表上拉下拉监听
        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts paging over again and replaces the list (clear is true).
                pageIndex = 1;
                nextPageSize = pageSize;
                hasMore = true;
                searchCommodities(pageIndex, nextPageSize, keyword, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page only when no other request is running and the
                // last page has not been reached.
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        searchCommodities(pageIndex, nextPageSize, keyword, false);
                    } else {
                        loading = false;
                    }
                }
            }
        });
        resultAdapter = new CommodityListAdapter(this);
        resultList.setAdapter(resultAdapter);
    }

    private void initHistory() {
        // Loads history saved by an earlier search; a missing entry leaves historyWords null,
        // which the next check replaces with an empty list.
        if (httpTask != null) {
            historyWords = (ArrayList<String>)httpTask.getObject("his");
        }
        historyAdapter = new SearchHintAdapter(this);
        if (this.historyWords == null) {
            this.historyWords = new ArrayList<String>();
        }
        if (this.reversedHistory == null) {
            this.reversedHistory = new ArrayList<String>();
        }
        // Copies the saved history into reversedHistory in reverse order. For ["c","b","a"] this
        // gives ["a","b","c"], so the keywords that search appends come after it.
        for (int i = historyWords.size() - 1; i >= 0; i--) {
            reversedHistory.add(historyWords.get(i));
        }
        historyAdapter.setItems(historyWords);
        historyGrid.setAdapter(historyAdapter);
        searchInput.setMemoryData(historyWords);
    }

    private void initHotWords() {
        // Hot words cached by an earlier successful loadHotWords, shown at once while the network
        // request runs.
        if (httpTask != null) {
            hotWords = (ArrayList<String>)httpTask.getObject("hotList");
        }
        hotAdapter = new SearchHintAdapter(this);
        // The first hot word becomes the hint, and the fixed word is used when there is no cache.
        if (hotWords != null && hotWords.size() > 0) {
            searchInput.setHint(hotWords.get(0));
        } else {
            hotWords = new ArrayList<String>();
            searchInput.setHint("保险");
        }
        hotAdapter.setItems(hotWords);
        hotGrid.setAdapter(hotAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open suggestion popup and consumes the key; only a second back
        // press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchInput.isPopupShowing()) {
                searchInput.hidePopup();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a fresh search for key. iscurrent is true when the word came from a grid, so the box
     * text is set to it.
     */
    private void search(String key, boolean iscurrent) {
        keyword = key;
        pageIndex = 1;
        nextPageSize = pageSize;
        // The keyword is added to the full list, and up to 10 recent entries are taken from it by
        // ListUtils.getRecentUnique; the result goes to the grid, the suggestions and the httpTask
        // cache.
        reversedHistory.add(keyword);
        historyWords = ListUtils.getRecentUnique(reversedHistory, 10);
        historyAdapter.setItems(historyWords);
        searchInput.setMemoryData(historyWords);
        if (httpTask != null) {
            httpTask.put("his", historyWords);
        }
        if (iscurrent) {
            // setIscheck(true) is called before setText, before the text change is handled by
            // MyAutoCompleteTextView.
            searchInput.setIscheck(true);
            searchInput.setText(keyword);
        }
        historyLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        refreshFailureLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Empties the list at once, so results from the previous keyword are not shown while the
        // new request runs.
        resultAdapter.setItems(new ArrayList());
        searchCommodities(pageIndex, nextPageSize, keyword, true);
    }

    private void loadHotWords() {
        CommodityHotSearchRequest hotSearchRequest = new CommodityHotSearchRequest(this);
        hotSearchRequest.request(this);
        hotSearchRequest.execute(new BaseApiCallback<StringListResponse>(this) {
            @Override
            public void onLogicSuccess(StringListResponse response) {
                // Sends the response to handleResponse, which calls the base success handler
                // first.
                handleResponse((StringListResponse)response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(StringListResponse response) {
                super.onLogicSuccess(response);
                // An empty or null list hides the hot panel and removes the cache, so an empty
                // list is not loaded the next time.
                hotWords = (ArrayList<String>)response.getData();
                if (hotWords != null && hotWords.size() > 0) {
                    if (httpTask != null) {
                        httpTask.put("hotList", hotWords);
                    }
                    searchInput.setHint(hotWords.get(0));
                    hotAdapter.setItems(hotWords);
                    findViewById(R.id.layout_seachresult_hotLy).setVisibility(View.VISIBLE);
                    if (httpTask != null) {
                        httpTask.put("hotList", hotWords);
                    }
                } else {
                    findViewById(R.id.layout_seachresult_hotLy).setVisibility(View.GONE);
                    if (httpTask != null) {
                        httpTask.remove("hotList");
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorNo, String errorMsg) {
                super.onLogicFailure(errorNo, errorMsg);
                // On failure, whatever hotWords already holds, here the cached list from
                // initHotWords, is still shown; with nothing cached the panel is hidden.
                if (hotWords != null && hotWords.size() > 0) {
                    searchInput.setHint(hotWords.get(0));
                    hotAdapter.setItems(hotWords);
                    findViewById(R.id.layout_seachresult_hotLy).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_seachresult_hotLy).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * page and size are used only to work out the next values; the request itself reads the
     * pageIndex and nextPageSize fields, so callers set those fields first. clear true replaces
     * the list, false appends to it.
     */
    private void searchCommodities(final int page, final int size, String key, final boolean clear) {
        // Each request, including pull-down and pull-up, sends the keyword as an analytics event.
        MobclickAgent.onEvent(this, "Action_searchWord", key);
        InputMethodManager inputManager = (InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when something has focus, because the window token comes
        // from the focused view.
        View focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        ProductSearchRequest request = new ProductSearchRequest(this);
        request.request(this, pageIndex, nextPageSize, "", "", "", key, "");
        request.execute(new BaseApiCallback<CommodityBeanResponse>(this) {
            @Override
            public void onLogicSuccess(CommodityBeanResponse response) {
                handleResponse((CommodityBeanResponse)response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                ((ListView)resultList.getRefreshableView()).removeFooterView(footerView);
            }

            @Override
            public void onLogicFinish() {
                // Runs when a request finishes, whether it worked or failed, so the loading flag,
                // pull indicator and spinner are always reset.
                super.onLogicFinish();
                loading = false;
                resultList.onRefreshComplete();
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(CommodityBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList listt = response.getData().getList();
                // A first page or pull-down replaces the items and scrolls to the top; later pages
                // are added to the end.
                if (clear) {
                    resultAdapter.setItems(listt);
                    ((ListView)resultList.getRefreshableView()).setSelection(0);
                } else {
                    resultAdapter.appendItems(listt);
                }
                // When the response is not the last page, both values move on by pageSize.
                // Starting from 1 and 10, a full page sets pageIndex to 11 and nextPageSize to 20,
                // and the next one sets them to 21 and 30.
                if ("1".equals(response.getData().getIsEnd())) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageIndex = page + pageSize;
                    nextPageSize = size + pageSize;
                }
                // The mode is set 300 ms later, after the list has been updated: BOTH keeps
                // pull-up paging on, and PULL_FROM_START turns it off at the end and adds the
                // end-of-list footer.
                if (hasMore) {
                    resultList.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            resultList.onRefreshComplete();
                            resultList.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }, 300);
                } else {
                    resultList.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            resultList.onRefreshComplete();
                            resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 300);
                    ((ListView)resultList.getRefreshableView()).addFooterView(footerView);
                }
                // Success with an empty first page shows the empty view together with the history
                // panel.
                updateStateView(clear, false);
            }

            @Override
            public void onLogicFailure(String errorNo, String errorMsg) {
                ToastUtils.show(SeachResultActivity.this, errorMsg);
                // A failed first page with no items shows the retry view; a failed later page
                // keeps the items already in the list.
                updateStateView(clear, true);
            }
        });
    }

    private void updateStateView(boolean first, boolean requesFailed) {
        // Only a first-page result with no items replaces the list area; otherwise the list is
        // shown and history is hidden.
        if (first && resultAdapter.getCount() == 0) {
            contentLayout.setVisibility(View.GONE);
            if (requesFailed) {
                refreshFailureLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
            } else {
                refreshFailureLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.seach_title_back:
            finish();
            break;
        case R.id.seach_title_right_imgbtn:
            searchInput.hidePopup();
            // The typed text becomes the keyword before the empty check, so an empty entry still
            // replaces keyword.
            keyword = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                search(keyword, false);
            } else {
                ToastUtils.show(SeachResultActivity.this, "请输入要搜索的内容");
            }
            break;
        case R.id.layout_seachresult_cleanhisTv:
            // Clears the cache as well as both lists, so the history does not come back from
            // reversedHistory on the next search.
            if (httpTask != null) {
                httpTask.remove("his");
            }
            historyWords.clear();
            reversedHistory.clear();
            historyAdapter.notifyDataSetChanged();
            break;
        case R.id.layout_refresh_failure:
            // Retry repeats the last keyword from the first page and replaces the list.
            pageIndex = 1;
            nextPageSize = pageSize;
            progressLayout.setVisibility(View.VISIBLE);
            refreshFailureLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            searchCommodities(pageIndex, nextPageSize, keyword, true);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking happens on each resume, not just on the first launch.
        PageTracker.track((Context) this);
    }
}
