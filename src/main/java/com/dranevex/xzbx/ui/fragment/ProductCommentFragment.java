/*
 * Shows a product's comments in a pull-to-refresh list that pages by item ranges, and lets the
 * user post a comment, mark one useful, or delete one after confirming if they are logged in and
 * their login info has isCmsOperator "1". onActivityCreated reads productId from the arguments,
 * wires the adapter and starts the first load. Pull gestures, the retry view, successful posts and
 * deletions that empty the list all lead back into loadComments. The paging fields and the loading
 * flag are shared between the refresh listener and the load callbacks, and the range only advances
 * after a full page. A draggable add-comment button is driven by onTouch, which tells taps from
 * drags by distance and time.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.CommentListBean;
import com.dranevex.xzbx.bean.CommentListResponse;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.CommentListRequest;
import com.dranevex.xzbx.net.api.CommentUsefulRequest;
import com.dranevex.xzbx.net.api.RemoveCommentApi;
import com.dranevex.xzbx.net.api.UserCommentRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.adapter.CommentListAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.CommentDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 评论列表页面
 */
public class ProductCommentFragment extends BaseFragment implements View.OnTouchListener {

    private PullToRefreshListView listView;
    private View addCommentLayout;

    private View rootView;
    private View progressView;
    private View emptyView;
    private View failureView;
    private View footerView;

    /**
     * Becomes false once a page returns fewer than pageSize items or none; pull-up then sends no
     * request until a pull-down sets it back to true.
     */
    private boolean hasMore = true;
    private int pageSize = 10;
    /**
     * pageIndex and pageStart hold the first and last item positions of the next range to request,
     * not a page number. With pageSize 10 they start at 1 and 10, and step to 11 and 20 after a
     * full page.
     */
    private int pageIndex = 1;
    /**
     * Reads pageSize because that field is declared and initialised above this one, so pageStart
     * starts at 10.
     */
    private int pageStart = pageSize;

    private String productId;
    private CommentListAdapter adapter;
    // 正在加载
    private boolean loading = false;

    public static ProductCommentFragment newInstance(Bundle bundle) {
        ProductCommentFragment fragment = new ProductCommentFragment();
        // Copies the caller's bundle into a new one, so later puts into the passed bundle do not
        // reach the fragment's arguments; the "productId" string is read from it.
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    /**
     * 创建视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.dranevex.xzbx.R.layout.fragment_comment, parent, false);
        return rootView;
    }

    /**
     * 创建完毕
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments productId stays null and is still passed to every request.
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
        }
        // Must run before the adapter is attached and before the first load, because listView,
        // progressView and the state views are looked up there.
        initViews();
        pageIndex = 1;//进页面默认从第一条开始查询
        pageStart = pageSize;//结束条数
        adapter = new CommentListAdapter(context);
        adapter.setListener(new CommentListAdapter.CommentActionListener() {

            // Deletion needs a stored token, isFlagSet() returning false, and login info whose
            // isCmsOperator is "1". A long-press from anyone else is ignored with no feedback.
            @Override
            public void onItemLongPress(final int position) {
                // 已登录的运营人员可以删除评论
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(ProductCommentFragment.this.getContext()).getToken())
                        && !UserInfoPrefs.getInstance(ProductCommentFragment.this.getContext()).isFlagSet()) {
                    LoginInfo info = UserInfoPrefs.getInstance(ProductCommentFragment.this.getContext()).getLoginInfo();
                    if (info != null && "1".equals(info.getIsCmsOperator())) {
                        new MessageDialog(ProductCommentFragment.this.context,
                                "\u60a8\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u6761\u8bc4\u8bba\uff1f", 0,
                                new MessageDialog.ButtonCallback() {
                                    @Override
                                    public void doOk() {
                                        // deleteComment checks that position is still inside the
                                        // current list before sending anything.
                                        deleteComment(position);
                                    }

                                    @Override
                                    public void doFalse() {}
                                }).showDialog();
                    }
                }
            }

            @Override
            public void onLikeClick(int position) {
                likeComment(position);
            }
        });

        listView.setAdapter(adapter);
        // Stays visible until onLogicFinish of the load hides it.
        progressView.setVisibility(View.VISIBLE);
        loadComments(true, pageIndex, pageStart);
    }

    private void initViews() {
        // Inflated without a parent and not attached here; loadComments adds it to the list only
        // when the data has run out.
        footerView = LayoutInflater.from(context).inflate(com.dranevex.xzbx.R.layout.list_foot, null);// 列表底部视图
        failureView = rootView.findViewById(com.dranevex.xzbx.R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(com.dranevex.xzbx.R.id.layout_nomessage);
        progressView = rootView.findViewById(com.dranevex.xzbx.R.id.layout_progress);
        ImageButton addComment = (ImageButton) rootView.findViewById(com.dranevex.xzbx.R.id.fragment_comment_add_comment);
        addCommentLayout = rootView.findViewById(com.dranevex.xzbx.R.id.fragment_comment_add_comment_ll);
        listView = (PullToRefreshListView) rootView.findViewById(com.dranevex.xzbx.R.id.fragment_comment_list);

        watchRetryClick(failureView);
        addComment.setOnTouchListener(this);

        // OnRefreshListener2 gives separate callbacks for pulling down (reload from the top) and
        // pulling up (fetch the next range).
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
                // The loading flag stops overlapping requests; onLogicFinish of the load clears
                // it.
                if (!loading) {
                    loading = true;
                    hasMore = true;
                    // Asks for items 1 to pageSize directly. pageIndex and pageStart are not reset
                    // here; on success they are recomputed from this range, so a full page sets
                    // them to 11 and 20.
                    loadComments(true, 1, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        // Requests the stored next range with refresh false, so the rows are
                        // appended.
                        loadComments(false, pageIndex, pageStart);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }

    /**
     * 点击重新刷新
     *
     * @param view 失败视图
     */
    private void watchRetryClick(final View view) {
        // throttleFirst passes the first click and drops any others within the next 2 seconds, so
        // rapid taps cause at most one reload per window.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (view.getId() == com.dranevex.xzbx.R.id.layout_refresh_failure) {
                    reload();
                }
            }
        });
    }

    // 重新刷新
    private void reload() {
        // Resets the range to the first page; with refresh true the response replaces the whole
        // list.
        pageIndex = 1;
        pageStart = pageSize;
        progressView.setVisibility(View.VISIBLE);
        loadComments(true, pageIndex, pageStart);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    // 请求提交评论
    private void addComment(final String content) {
        UserCommentRequest request = new UserCommentRequest(context);
        request.comment(this, productId, content);
        request.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                // Success is routed through handleSuccess, which calls the base success handler
                // before updating the screen.
                handleSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading dialog covers the request and is dismissed in onLogicFinish.
                ProductCommentFragment.this.loadingDialog.showDialog();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                ProductCommentFragment.this.loadingDialog.dismissDialog();
            }

            public void handleSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MyApplication.getInstance(), response.getMsg());
                // Closes the input dialog and reloads from the first page so the new comment
                // appears in the list.
                ProductCommentFragment.this.inputDialog.dismissDialog();
                reload();
                // 评论字数达到 20 时发出事件
                if (content.trim().length() >= 20) {
                    EventMessage event = new EventMessage<>(2002);
                    RxBus.getInstance().post(event);
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.show(MyApplication.getInstance(), msg);
            }
        });
    }

    // 评论点赞
    private void likeComment(final int position) {
        CommentUsefulRequest request = new CommentUsefulRequest(context);
        // position indexes the adapter's list when the request is built; the success callback
        // reads the same index again.
        request.submit(this, productId, ((CommentListBean) adapter.getList().get(position)).getCommentId());
        request.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                ProductCommentFragment.this.loadingDialog.showDialog();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                ProductCommentFragment.this.loadingDialog.dismissDialog();
            }

            public void handleSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                // Updates the row locally instead of reloading: markUseful is applied and the
                // count goes up by one, so 3 becomes 4.
                adapter.markUseful((CommentListBean) adapter.getList().get(position));
                ((CommentListBean) adapter.getList().get(position))
                        .setUsefulCount(((CommentListBean) adapter.getList().get(position)).getUsefulCount() + 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.show(MyApplication.getInstance(), msg);
            }
        });
    }

    // 加载评论列表
    private void loadComments(final boolean refresh, final int start, final int end) {
        // start and end are the item range to fetch; refresh decides whether the result replaces
        // or extends the adapter's list.
        CommentListRequest request = new CommentListRequest(context);
        request.load(this, productId, start, end);
        request.execute(new BaseApiCallback<CommentListResponse>(context) {
            @Override
            public void onLogicSuccess(CommentListResponse response) {
                handleSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Re-enables both pull directions and removes the end-of-list footer, so the
                // footer comes back only if this response shows there is no more data.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                listView.getRefreshableView().removeFooterView(footerView);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Cleared in onLogicFinish so another pull can start whatever the request's
                // outcome.
                loading = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            public void handleSuccess(CommentListResponse response) {
                super.onLogicSuccess(response);
                // When data is null the list and the paging fields are left as they were.
                if (response.getData() != null) {
                    ArrayList list = ((BaseListBean) response.getData()).getList();
                    if (refresh) {
                        adapter.setList(list);
                    } else {
                        adapter.addList(list);
                    }
                    // With pageSize 10, a request for 11–20 that returns 10 items moves the range
                    // to 21–30. One that returns 4 items sets hasMore to false and leaves the
                    // range at 11–20.
                    if (list != null && list.size() > 0) {
                        if (list.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pageIndex = start + pageSize;
                            pageStart = end + pageSize;
                        }
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        // onRefreshComplete and the mode change are posted 300 ms later on the
                        // list's message queue.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }, 300L);
                    } else {
                        // 没有更多数据时只允许下拉刷新
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }, 300L);
                        // Added at once, unlike the delayed mode change, so the footer marks the
                        // end of the data.
                        listView.getRefreshableView().addFooterView(footerView);
                    }
                    // The empty view is shown only for a refresh that leaves no rows. An append
                    // that returns nothing keeps the current rows and hides both state views.
                    if (refresh && adapter.getCount() == 0) {
                        failureView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        failureView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.show(MyApplication.getInstance(), msg);
                // The failure view appears only when a refresh fails with nothing displayed. A
                // failed append, or a failed refresh over existing rows, only shows the toast.
                if (refresh && adapter.getCount() == 0) {
                    failureView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    // 删除评论
    private void deleteComment(final int position) {
        // Nothing is sent unless the adapter and its list exist and position is below the list
        // size.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > position) {
            RemoveCommentApi request = new RemoveCommentApi(context);
            request.setParams(this, ((CommentListBean) adapter.getList().get(position)).getCommentId());
            request.execute(new BaseApiCallback<StringResponse>(context) {
                @Override
                public void onLogicSuccess(StringResponse response) {
                    handleSuccess(response);
                }

                @Override
                public void onLogicStart() {
                    super.onLogicStart();
                    ProductCommentFragment.this.loadingDialog.showDialog();
                }

                @Override
                public void onLogicFinish() {
                    super.onLogicFinish();
                    ProductCommentFragment.this.loadingDialog.dismissDialog();
                }

                public void handleSuccess(StringResponse response) {
                    super.onLogicSuccess(response);
                    ToastUtils.show(ProductCommentFragment.this.context, "\u5220\u9664\u6210\u529f");
                    // Removes the row by the captured position. If that empties the list, reload
                    // fetches the first page so new rows or the empty view appear.
                    adapter.getList().remove(position);
                    if (adapter.getCount() == 0) {
                        reload();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLogicFailure(String code, String msg) {
                    ToastUtils.show(ProductCommentFragment.this.context, msg);
                }
            });
        }
    }


    // 评论输入窗口
    private CommentDialog inputDialog;
    /**
     * downX and downY are the integer reference point for drag deltas and are moved after each
     * accepted step. downRawX, downRawY and downTime keep the press start for the tap test.
     */
    private int downX, downY;
    private long downTime;
    private float downRawY, downRawX;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every event, so the button gets no normal click; taps are
        // detected here from the up event.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                downX = (int) motionEvent.getRawX();
                downY = (int) motionEvent.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // 位移很小且按下时间很短时视为点击，弹出评论窗口
                if (Math.abs(motionEvent.getRawX() - downRawX) < 5.0F
                        && Math.abs(motionEvent.getRawY() - downRawY) < 5.0F
                        && System.currentTimeMillis() - downTime < 100L) {
                    // The dialog is created once and reused; its input is cleared before each
                    // showing. A release 3 px from the press after 80 ms counts as a tap, while 6
                    // px or 150 ms does not.
                    if (inputDialog == null) {
                        inputDialog = new CommentDialog(context);
                        inputDialog.setCallback(new CommentDialog.CommentCallback() {
                            @Override
                            public void onSubmit(String content) {
                                // Uses the same token and isFlagSet() check as deletion. A user
                                // who is not logged in is sent to LoginNewActivity with code 1,
                                // and the typed text is not submitted.
                                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(ProductCommentFragment.this.getContext()).getToken())
                                        && !UserInfoPrefs.getInstance(ProductCommentFragment.this.getContext()).isFlagSet()) {
                                    addComment(content);
                                } else {
                                    Intent intent = new Intent(ProductCommentFragment.this.context, LoginNewActivity.class);
                                    intent.putExtra("code", 1);
                                    ProductCommentFragment.this.startActivity(intent);
                                }
                            }
                        });
                    }
                    inputDialog.clearInput();
                    inputDialog.showDialog();
                    break;
                }
                // Any release that is not a tap moves the button to the container's right edge,
                // keeping its current top and bottom.
                snapToRight(view);
                break;
            case MotionEvent.ACTION_MOVE:
                moveButton(view, motionEvent);
                break;
            default:
                break;
        }
        return true;
    }

    // 拖动结束后按钮贴靠到容器右侧
    private void snapToRight(View view) {
        // The left edge becomes the container's right minus the button width, so the width does
        // not change.
        view.layout(addCommentLayout.getRight() - view.getWidth(), view.getTop(), addCommentLayout.getRight(),
                view.getBottom());
    }

    // 跟随手指移动按钮，不超出容器范围
    private void moveButton(View view, MotionEvent motionEvent) {
        // Deltas are measured from the last accepted position. A finger moving from raw x 100 to
        // 112 shifts the button 12 px right.
        int dx = (int) motionEvent.getRawX() - downX;
        int dy = (int) motionEvent.getRawY() - downY;
        int left = view.getLeft() + dx;
        int top = view.getTop() + dy;
        int right = view.getRight() + dx;
        int bottom = view.getBottom() + dy;
        int maxRight = addCommentLayout.getRight();
        int maxBottom = addCommentLayout.getBottom();
        // A step is rejected as a whole if any edge would reach or cross the limits; left and top
        // must stay above 0. On rejection the reference point is not updated, so the next step's
        // delta includes the rejected distance.
        if (right < maxRight && bottom < maxBottom && top > 0 && left > 0) {
            view.layout(left, top, right, bottom);
            downX = (int) motionEvent.getRawX();
            downY = (int) motionEvent.getRawY();
        }
    }
}
