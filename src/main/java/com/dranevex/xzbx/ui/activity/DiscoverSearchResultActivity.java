/*
 * Shows a search screen for shared articles, with results in a pull-to-refresh list and, when no
 * results are shown, the search history and hot tags. onCreate reads the optional tag and keyword
 * extras, onReset binds the views and listeners, and initHistory and initHotTags fill both grids
 * from the httpTask cache before loadHotTags refreshes the tags from the network. Every search,
 * retry or pull gathers in loadSearchResults, whose callback fills the adapter, updates the paging
 * fields and calls updateStateViews to choose which container is visible. The paging fields
 * pageOffset, pageLimit, hasMore and loadingMore are shared between the pull listeners and that
 * callback.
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
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.ShareListBeanResponse;
import com.dranevex.xzbx.bean.ShareOtherGroupListBeanResponse;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;
import com.dranevex.xzbx.net.api.ArticleSearchApi;
import com.dranevex.xzbx.net.api.GroupTagListApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.SearchHintAdapter;
import com.dranevex.xzbx.ui.adapter.TagListAdapter;
import com.dranevex.xzbx.ui.adapter.TutorColumnAdapter;
import com.dranevex.xzbx.utils.common.ListUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.MyAutoCompleteTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoverSearchResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows per page, also the step by which pageOffset and pageLimit advance after a full page.
     */
    private int pageSize = 10;
    /**
     * Start of the next page, 1-based; after a full first page of 10 it becomes 11, and pageLimit
     * becomes 20.
     */
    private int pageOffset = 1;
    private int pageLimit = pageSize;

    private View footerView;
    private View footerText;
    private View refreshFailureView;
    private View progressView;

    private ImageView backButton;
    private TextView rightButton;
    private MyAutoCompleteTextView searchInput;

    private RelativeLayout rootLayout;

    private View resultContainer;
    private View historyContainer;
    private GridView historyGrid;
    private SearchHintAdapter historyAdapter;
    private ArrayList<String> historyWords = new ArrayList<>();
    /**
     * Holds the history in the reverse of historyWords' order, so that each new search can be
     * appended at its end before historyWords is rebuilt from it.
     */
    private ArrayList<String> reservedHistory = new ArrayList<>();

    private GridView hotGrid;
    private TagListAdapter hotAdapter;
    private TextView clearHistoryButton;
    private View titleLayout;
    private View noResultView;
    private PullToRefreshListView resultList;
    private TutorColumnAdapter resultAdapter;
    /**
     * Set while a pull-up load is in flight so that repeated pull-ups don't start overlapping
     * requests; onLogicFinish clears it.
     */
    private boolean loadingMore = false;
    private String keyword = "";
    /**
     * Sent with every article search; typed or button searches set it to empty so they run on the
     * keyword alone.
     */
    private String tagTitle = "";
    private ArrayList<ShareTypeTagListBean> hotTags = new ArrayList<>();
    /**
     * Goes false once a page returns fewer than 10 items, which stops further pull-up loading.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_seach_result);
        // Either extra may be absent; the TextUtils.isEmpty checks below treat null the same as
        // empty.
        tagTitle = getIntent().getStringExtra("tagTitle");
        keyword = getIntent().getStringExtra("searchWord");
        // Must run before initHistory and initHotTags, which use the grids and the search input
        // that it looks up.
        onReset();

        initHistory();
        initHotTags();
        loadHotTags();
        // When launched with a tag or a keyword, the first page loads at once and the history
        // panel is hidden.
        if (!TextUtils.isEmpty(tagTitle) || !TextUtils.isEmpty(keyword)) {
            pageOffset = 1;
            pageLimit = pageSize;
            progressView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(keyword)) {
                // A launch with only a tag leaves the input empty.
                searchInput.setText(keyword);
            }

            loadSearchResults(pageOffset, pageLimit, keyword, true);
            resultContainer.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);

        }

        // After 200 ms, and on the Timer's own thread rather than the UI thread, this toggles the
        // soft keyboard.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) DiscoverSearchResultActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    private void onReset() {
        // Inflated without a parent; its text is shown only when the last page has been reached.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
        footerText = footerView.findViewById(R.id.foot_tv);
        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        refreshFailureView.setOnClickListener(this);
        noResultView = findViewById(R.id.layout_nomessage);
        progressView = findViewById(R.id.layout_progress);
        backButton = (ImageView) findViewById(R.id.seach_title_back);
        titleLayout = findViewById(R.id.seach_title_layout);
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass, so the popup offset is set only once,
                // from the measured title bar.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] location = new int[2];
                titleLayout.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                Log.i("CDH", "Global W:" + titleLayout.getMeasuredWidth() + "  H:" + titleLayout.getBottom() + "-----" + location[1] + "===" + location[0]);
                // Places the suggestion popup directly under the title bar by using the title
                // bar's height as its vertical offset.
                searchInput.setPopupLayout(0, titleLayout.getHeight(), 0);
            }
        });
        rightButton = (TextView) findViewById(R.id.seach_title_right_imgbtn);
        searchInput = (MyAutoCompleteTextView) findViewById(R.id.seach_title_seach);
        resultList = (PullToRefreshListView) findViewById(R.id.layout_seachresult_list);
        resultContainer = findViewById(R.id.layout_seachresult_contentLy);
        historyContainer = findViewById(R.id.layout_seachresult_hisLy);

        historyGrid = (GridView) findViewById(R.id.layout_seachresult_hisList);
        hotGrid = (GridView) findViewById(R.id.layout_seachresult_hotList);

        rightButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        clearHistoryButton = (TextView) findViewById(R.id.layout_seachresult_cleanhisTv);
        clearHistoryButton.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.layout_seachresult_Ly);
        searchInput.setFatherRelativeLayouyt(rootLayout);

        searchInput.setTouchListener(new MyAutoCompleteTextView.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Touching the input while the failure view is up returns the screen to the
                    // history panel.
                    if (refreshFailureView.getVisibility() == View.VISIBLE) {

                        resultContainer.setVisibility(View.GONE);
                        noResultView.setVisibility(View.GONE);
                        refreshFailureView.setVisibility(View.GONE);
                        historyContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        searchInput.setMyActionListener(new MyAutoCompleteTextView.OnSearchActionListener() {
            @Override
            public void onSearchAction(String text) {
                // Trimmed text is checked so that input made only of spaces gets the prompt toast
                // instead of a search.
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    tagTitle = "";
                    search(searchInput.getText().toString().trim(), false);
                } else {
                    ToastUtils.showToast(DiscoverSearchResultActivity.this, "请输入要搜索的内容");
                }
            }
        });

        searchInput.setItemSelectedListener(new MyAutoCompleteTextView.OnSuggestionSelectedListener() {
            @Override
            public void onSuggestionSelected(String text) {
                // A picked suggestion is searched as though it were typed, so it is also added to
                // the history again.
                search(text, false);
            }
        });

        searchInput.setTextChangeListener(new MyAutoCompleteTextView.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {

                // Editing the text after a failed load also switches back to the history panel.
                if (refreshFailureView.getVisibility() == View.VISIBLE) {

                    resultContainer.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    refreshFailureView.setVisibility(View.GONE);
                    historyContainer.setVisibility(View.VISIBLE);
                }

            }
        });

        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing true skips adding the word to history again and instead copies it into
                // the input.
                search(historyWords.get(position), true);
            }
        });

        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A hot tag's title is searched as a keyword; tagTitle is left unchanged.
                search(hotTags.get(position).getTagTitle(), true);
            }
        });
        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down resets paging and hasMore, then reloads the first page in place of
                // the current items.
                pageOffset = 1;
                pageLimit = pageSize;
                hasMore = true;
                loadSearchResults(pageOffset, pageLimit, keyword, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // When hasMore is false the list mode is PULL_FROM_START, so a pull-up normally
                // can't reach this point; if it does, nothing is loaded.
                if (!loadingMore) {
                    if (hasMore) {
                        loadingMore = true;
                        loadSearchResults(pageOffset, pageLimit, keyword, false);

                    } else {
                        loadingMore = false;
                    }
                }
            }
        });
        resultAdapter = new TutorColumnAdapter(this);
        ((ListView) resultList.getRefreshableView()).addFooterView(footerView);
        footerText.setVisibility(View.GONE);
        resultList.setAdapter(resultAdapter);
    }

    /**
     * Reads the cached history with an unchecked cast; a missing cache gives an empty list.
     */
    private void initHistory() {
        if (null != httpTask) {
            historyWords = (ArrayList<String>) httpTask.getCache("discoverHis");
        }
        historyAdapter = new SearchHintAdapter(this);
        if (null == historyWords) {
            historyWords = new ArrayList<>();
        }
        if (null == reservedHistory) {
            reservedHistory = new ArrayList<>();
        }
        // Reverses the cached list into reservedHistory; for example, a cache of [c, b, a] gives
        // [a, b, c].
        for (int i = historyWords.size() - 1; i >= 0; i--) {
            reservedHistory.add(historyWords.get(i));
        }
        historyAdapter.setData(historyWords);
        historyGrid.setAdapter(historyAdapter);
        searchInput.setMemoryData(historyWords);
    }

    /**
     * Uses the first cached tag's title as the input hint; if no tags are cached, a generic hint
     * is shown and an empty list is used.
     */
    private void initHotTags() {
        if (null != httpTask) {
            hotTags = (ArrayList<ShareTypeTagListBean>) httpTask.getCache("discoverHotList");
        }
        hotAdapter = new TagListAdapter(this);
        if (null != hotTags && hotTags.size() > 0) {
            searchInput.setHint(hotTags.get(0).getTagTitle());
        } else {
            hotTags = new ArrayList<>();
            searchInput.setHint("请输入关键词");
        }
        hotAdapter.setData(hotTags);
        hotGrid.setAdapter(hotAdapter);
    }

    /**
     * Starts a fresh first-page search for keywords, resetting paging and hiding every panel
     * except the progress view and the result container.
     */
    private void search(String keywords, boolean isHisClick) {
        keyword = keywords;
        pageOffset = 1;
        pageLimit = pageSize;
        if (isHisClick) {
            searchInput.setIscheck(true);
            searchInput.setText(keyword);
        } else {
            // Appends the new word, then rebuilds the visible history through
            // ListUtils.getRecentUnique with a limit of 9, shows it in the grid, gives it to the
            // input for suggestions and caches it.
            reservedHistory.add(keyword);
            historyWords = ListUtils.getRecentUnique(reservedHistory, 9);
            historyAdapter.setData(historyWords);
            searchInput.setMemoryData(historyWords);
            if (null != httpTask) {
                httpTask.putCache("discoverHis", historyWords);
            }
        }

        noResultView.setVisibility(View.GONE);
        refreshFailureView.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        resultContainer.setVisibility(View.VISIBLE);
        // Clears old rows first, so an empty result leaves the adapter count at 0 and
        // updateStateViews shows the no-result view.
        resultAdapter.setItems(new ArrayList<ShareListBean>());
        loadSearchResults(pageOffset, pageLimit, keyword, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open suggestion popup first, and only a second press leaves the
            // screen.
            if (searchInput.isPopupShowing()) {
                searchInput.hidePopup();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the tag groups for one fixed group code and uses the first group's tag list as the
     * hot tags.
     */
    private void loadHotTags() {
        GroupTagListApi groupTagApi = new GroupTagListApi(getContext());
        groupTagApi.requestGroupTagList(this, "TAB_GROUP_CODE:4");
        groupTagApi.execute(new BaseApiCallback<ShareOtherGroupListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(ShareOtherGroupListBeanResponse response) {
                super.onLogicSuccess(response);
                // The list is null when the response holds no groups; the else branch then hides
                // the section and removes the cache entry.
                hotTags = response.getData() == null || response.getData().isEmpty() ? null : response.getData().get(0).getTagList();
                if (null != hotTags && hotTags.size() > 0) {
                    if (null != httpTask) {
                        httpTask.putCache("discoverHotList", hotTags);
                    }
                    searchInput.setHint(hotTags.get(0).getTagTitle());
                    hotAdapter.setData(hotTags);
                    (findViewById(R.id.layout_seachresult_hotLy)).setVisibility(View.VISIBLE);
                    if (null != httpTask) {
                        httpTask.putCache("discoverHotList", hotTags);
                    }
                } else {
                    (findViewById(R.id.layout_seachresult_hotLy)).setVisibility(View.GONE);
                    if (null != httpTask) {
                        httpTask.removeCache("discoverHotList");
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                // On failure the tags already loaded from the cache by initHotTags stay on screen;
                // with none, the section is hidden.
                if (null != hotTags && hotTags.size() > 0) {
                    searchInput.setHint(hotTags.get(0).getTagTitle());
                    hotAdapter.setData(hotTags);
                    (findViewById(R.id.layout_seachresult_hotLy)).setVisibility(View.VISIBLE);
                } else {
                    (findViewById(R.id.layout_seachresult_hotLy)).setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * The request uses the pageOffset and pageLimit fields, while offset and limit only feed the
     * next-page calculation; tag is sent as the search word next to tagTitle.
     */
    private void loadSearchResults(final int offset, final int limit, String tag, final boolean init) {
        InputMethodManager inputManager = (InputMethodManager)
                searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard before loading; getCurrentFocus may be null, in which case a null
        // token is passed.
        inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null
                : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        ArticleSearchApi articleSearchApi = new ArticleSearchApi(this);
        articleSearchApi.searchArticles(this, "", tagTitle, tag, pageOffset, pageLimit);
        articleSearchApi.setCallback(new BaseApiCallback<ShareListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse response) {
                super.onLogicSuccess(response);
                // The response data is cast straight to ArrayList, so its size decides the paging
                // below.
                ArrayList<ShareListBean> beans = (ArrayList<ShareListBean>) response.getData();
                if (init) {
                    resultAdapter.setItems(beans);
                    ((ListView) resultList.getRefreshableView()).setSelection(0);
                } else {
                    resultAdapter.appendItems(beans);
                }
                // 10 matches pageSize; a page of 10 at offset 1 and limit 10 moves the fields to
                // 11 and 20, while a page of 7 ends paging.
                if (beans.size() < 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageOffset = offset + pageSize;
                    pageLimit = limit + pageSize;
                }

                if (hasMore) {
                    // The 300 ms delay lets the list finish its refresh before the mode is
                    // changed; BOTH keeps pull-up open for the next page.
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
                            // Only pull-down stays active once the last page has loaded, and the
                            // footer text marks the end.
                            resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 300);

                    footerText.setVisibility(View.VISIBLE);
                }
                updateStateViews(init, false);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Each new load hides the end-of-list footer and opens both pull directions again
                // until the result decides otherwise.
                footerText.setVisibility(View.GONE);
                resultList.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                ToastUtils.showToast(DiscoverSearchResultActivity.this, errMsg);
                // A failed load shows the server message and leaves the existing rows in place;
                // only an empty first load changes the panels.
                updateStateViews(init, true);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Runs after success or failure, so the pull-up guard, refresh indicator and
                // progress view are always reset.
                loadingMore = false;
                resultList.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only a first-page load that leaves the adapter empty hides the results: a failure then shows
     * the retry view alone, and an empty result shows the no-result view together with the
     * history. Any other case shows the results and hides the history.
     */
    private void updateStateViews(boolean initLoading, boolean loadFailed) {
        if (initLoading && resultAdapter.getCount() == 0) {
            resultContainer.setVisibility(View.GONE);
            if (loadFailed) {
                refreshFailureView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
                historyContainer.setVisibility(View.GONE);
            } else {
                refreshFailureView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
                historyContainer.setVisibility(View.VISIBLE);
            }
        } else {
            historyContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_refresh_failure:
                // Retrying reloads the first page with the current keyword and tagTitle.
                pageOffset = 1;
                pageLimit = pageSize;
                progressView.setVisibility(View.VISIBLE);
                refreshFailureView.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                loadSearchResults(pageOffset, pageLimit, keyword, true);
                break;
            case R.id.seach_title_back:
                finish();
                break;
            case R.id.seach_title_right_imgbtn:
                searchInput.hidePopup();
                // The title-bar button searches by the typed keyword alone, clearing any tag from
                // the launch.
                tagTitle = "";
                keyword = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(v.getWindowToken(), 0);
                    search(searchInput.getText().toString().trim(), false);
                } else {
                    ToastUtils.showToast(this, "请输入要搜索的内容");
                }
                break;
            case R.id.layout_seachresult_cleanhisTv:
                // Clears the cache and both lists in place, then notifies the adapter; the input's
                // suggestion data is not reset here.
                if (null != httpTask) {
                    httpTask.removeCache("discoverHis");
                }
                historyWords.clear();
                reservedHistory.clear();
                historyAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page view to PageTracker each time the screen returns to the foreground.
        PageTracker.onResume((Context) this);
    }

}
