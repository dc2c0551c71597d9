/*
 * Shows a paged list of question-and-answer items for one questionType, taken from the fragment
 * arguments. On start it displays any list cached under cacheKeyPrefix + "qaList" + questionType
 * and then reloads the first page from the server. Pull-down reloads from page one, and pull-up
 * appends the next page while hasMore is true. loadQaList is the only path to the server: its
 * callback switches between the list, progress, empty and retry views, updates the cache on
 * refreshes and advances the paging fields, while the refreshing flag keeps a pull-up from
 * starting during a pending load.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.MyQABean;
import com.dranevex.xzbx.bean.MyQABeanResponse;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.net.api.MyQAListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.TutorColumnAdapter;
import com.dranevex.xzbx.ui.fragment.listener.QaListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MyQaFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshListView listView;
    private TutorColumnAdapter adapter;
    private View refreshFailureView;
    private View noMessageView;
    private View progressView;
    private String questionType;
    /**
     * Set only when the host activity implements QaListener; otherwise null, and read clicks are
     * not forwarded.
     */
    private QaListener listener;
    /**
     * Holds the cached list at start and afterwards only the most recently received page, not
     * everything shown in the adapter.
     */
    private ArrayList<ShareListBean> qaList = new ArrayList<ShareListBean>();
    private boolean hasMore = true;
    private int pageSize = 10;
    /**
     * pageIndex and startIndex are both sent with each request; refreshes reset them to 1 and
     * pageSize, and each full page advances both by pageSize.
     */
    private int pageIndex = 1;
    private int startIndex = pageSize;
    /**
     * True while a load started by a pull gesture is pending; cleared in the request's finish
     * hook.
     */
    private boolean refreshing = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // hostActivity is set here so the adapter and the callbacks created in onActivityCreated
        // can use it.
        hostActivity = activity;
        if (activity instanceof QaListener) {
            listener = (QaListener) activity;
        } else {
            listener = null;
        }
    }

    public static MyQaFragment newInstance(Bundle args) {
        MyQaFragment fragment = new MyQaFragment();
        Bundle b = new Bundle(args); // 安全拷贝
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_and_answer, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            questionType = getArguments().getString("questionType");
        }
        initViews();
        adapter = new TutorColumnAdapter(hostActivity);
        // A read click asks the host to mark this questionType as read; long clicks do nothing.
        adapter.setListener(new TutorColumnAdapter.ItemActionListener() {
            @Override
            public void onReadClick() {
                if (listener != null) {
                    listener.markUnreadRead(questionType);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        listView.setAdapter(adapter);

        // show the cached list first, then refresh from the server
        if (cacheStore != null) {
            // The cached object is cast without a check, and a missing entry leaves qaList null,
            // which falls into the progress branch below.
            qaList = (ArrayList<ShareListBean>) cacheStore.readObject(cacheKeyPrefix + "qaList" + questionType);
        }
        pageIndex = 1;
        startIndex = pageSize;
        // Both branches fetch page one; they differ only in whether the cached items or the
        // progress view are shown meanwhile.
        if (qaList != null && qaList.size() > 0) {
            adapter.setItems(qaList);
            listView.setVisibility(View.VISIBLE);
            loadQaList(true);
        } else {
            listView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadQaList(true);
        }

    }

    private void initViews() {

        refreshFailureView = rootView.findViewById(R.id.layout_refresh_failure);
        noMessageView = rootView.findViewById(R.id.layout_nomessage);
        progressView = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_question_and_answer_list);

        bindRetryClick(refreshFailureView);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from the first page, even while a pull-up is pending,
                // and sets hasMore so pull-up works again.
                refreshing = true;
                hasMore = true;
                pageIndex = 1;
                startIndex = pageSize;
                loadQaList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up during a pending load is ignored, and with no more pages it only
                // closes the refresh footer.
                if (!refreshing) {
                    if (hasMore) {
                        refreshing = true;
                        loadQaList(false);
                    } else {
                        refreshing = false;
                        listView.onRefreshComplete();
                    }
                }
            }
        });
    }

    private void loadQaList(final boolean isRefresh) {

        MyQAListRequest request = new MyQAListRequest(getContext());
        request.request(this, questionType, pageIndex, startIndex);
        request.execute(new BaseApiCallback<MyQABeanResponse>(hostActivity) {
            @Override
            public void onLogicSuccess(MyQABeanResponse t) {
                handleResponse(t);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // The flag is cleared and the pull indicator and progress view are closed here, so
                // a success and a failure both release them.
                refreshing = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            public void handleResponse(MyQABeanResponse response) {
                super.onLogicSuccess(response);
                MyQABean myqaList = response.getData();
                if (myqaList != null) {
                    qaList = myqaList.getDataList();
                    if (qaList != null && qaList.size() > 0) {
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // Only refreshes save to the cache and replace the adapter content, so the
                        // cache holds just the first page, while pull-up pages are appended.
                        if (isRefresh) {
                            if (cacheStore != null)
                                cacheStore.saveObject(cacheKeyPrefix + "qaList" + questionType, qaList);
                            adapter.setItems(qaList);
                            ((ListView) listView.getRefreshableView()).smoothScrollToPosition(0);
                        } else {
                            adapter.appendItems(qaList);
                        }
                        // A page of at least 10 items means more may exist. Trace: from pageIndex
                        // 1 and startIndex 10, a full page moves them to 11 and 20, and Mode.BOTH
                        // keeps pull-up enabled; a shorter page switches to PULL_FROM_START so
                        // only pull-down remains.
                        hasMore = qaList.size() >= 10;

                        if (hasMore) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            pageIndex = pageIndex + pageSize;
                            startIndex = startIndex + pageSize;
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // An empty page ends paging, but the no-message view replaces the list
                        // only on a refresh, so an empty later page keeps the items already shown.
                        hasMore = false;
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (isRefresh) {
                            refreshFailureView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            noMessageView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    hasMore = false;
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (isRefresh) {
                        refreshFailureView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                ToastUtils.show(MyApplication.getInstance(), errorMsg);
                // The retry view appears only on a refresh and only when qaList is empty; when
                // cached or earlier items exist, just the toast is shown.
                if (qaList == null || qaList.size() == 0) {
                    if (isRefresh) {
                        refreshFailureView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Retry hides every other state, shows progress and requests a refresh using the current
     * paging fields.
     */
    private void bindRetryClick(View view) {
        // clicks are throttled to one per 2 seconds
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        progressView.setVisibility(View.VISIBLE);
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        loadQaList(true);
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page resume to PageTracker after the base class resume.
        PageTracker.onResume(getContext());
    }
}
