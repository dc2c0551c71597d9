/*
 * Shows one of two paged lists, income details (type 0) or withdrawal records (any other type), in
 * a pull-to-refresh list under a three-column filter menu. createView runs setup once: it builds
 * the menu from a per-user cached list of income types, then fetches fresh types and the first
 * page. Every list load goes through requestDetailList, which sends the shared filter fields
 * (filterType, filterValue, filterState, queryMonth) plus pageNum and rowOffset, then replaces or
 * appends adapter data. The pull listeners, the menu callback b, the date picker and the retry
 * view change or reset those shared fields before reloading. Tapping an item opens a trail dialog;
 * in the withdrawal list the delete action opens a fee dialog.
 */
package com.dranevex.xzbx.ui.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.baiiu.filter.DropDownMenu;
import com.bigkoo.pickerview.TimePickerView;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DetailListBean;
import com.dranevex.xzbx.bean.DetailListBeanResponse;
import com.dranevex.xzbx.bean.GetIncomeTrailListBeanResponse;
import com.dranevex.xzbx.bean.IncomeListBean;
import com.dranevex.xzbx.bean.IncomeListBeanResponse;
import com.dranevex.xzbx.bean.TiXianCheckBeanResponse;
import com.dranevex.xzbx.net.api.IncomeHistoryRequest;
import com.dranevex.xzbx.net.api.IncomeTrailApi;
import com.dranevex.xzbx.net.api.IncomeTypeApi;
import com.dranevex.xzbx.net.api.WithdrawFeeInfoApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.picker.TimePickerHelper;
import com.dranevex.xzbx.storage.CacheConfig;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.IncomeDetailsAdapter;
import com.dranevex.xzbx.ui.adapter.PutForwardListAdapter;
import com.dranevex.xzbx.ui.adapter.listener.ItemActionListener;
import com.dranevex.xzbx.ui.uitools.LoadingDialog;
import com.dranevex.xzbx.ui.uitools.MingXiStateDialog;
import com.dranevex.xzbx.ui.uitools.WithdrawFeeDialog;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IncomeDetailPage implements com.baiiu.filter.b.a_2 {
    private int listType;// 0为收益明细，1为提现记录
    /**
     * 筛选条件
     */
    private int filterType = 0;// 收益类型筛选
    /**
     * Set by the second menu column; the first entry there sets 0.
     */
    private int filterValue = 0;
    /**
     * Sent with every request; no code here changes it from 0.
     */
    private int filterState = 0;
    /**
     * Null until the month column or the date picker sets it.
     */
    private String queryMonth;// 查询月份，格式 yyyy-MM
    private IncomeDetailsAdapter detailAdapter;
    private PutForwardListAdapter incomeAdapter;
    private String userId;
    protected DataCache cache;
    BaseActivity activity;
    private View rootView;
    DropDownMenu dropDownMenu;
    private PullToRefreshListView listView;
    private View failureView, emptyView, progressView;
    private ArrayList<DetailListBean> detailList = new ArrayList<DetailListBean>();
    private ArrayList<IncomeListBean> incomeList = new ArrayList<IncomeListBean>();
    private int pageSize = 20;
    private int pageNum = 1;
    /**
     * Grows by pageSize after each full page and is reset together with pageNum to start over from
     * the first page.
     */
    private int rowOffset = pageSize;
    /**
     * Becomes false after a page shorter than pageSize; from then on a pull-up ends at once with
     * no request.
     */
    private boolean hasMore = true;
    /**
     * Blocks overlapping pull-up loads; onLogicFinish clears it.
     */
    private boolean loadingMore = false;
    private TimePickerView datePicker;
    public LoadingDialog loadingHelper;



    /**
     * Reloads with isReload true, so adapter data is replaced, but pageNum and rowOffset are sent
     * as they stand, not reset.
     */
    public void refresh() {
        loadData(true);
    }

    /**
     * 构造函数
     *
     * @param activity
     * @param type     0为收益明细，1为提现记录
     */
    public IncomeDetailPage(BaseActivity activity, int type) {
        this.activity = activity;
        listType = type;
        // Read once here; it prefixes the cache key of the income-type list.
        userId = UserInfoPrefs.getInstance(activity.getContext()).getUserCode();
        // One dialog shared by the trail and withdrawal-fee requests.
        loadingHelper = new LoadingDialog(activity, new Handler());
    }

    public View createView() {
        // Later calls return the same view, so the setup below runs only once per page.
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(activity).inflate(R.layout.item_mingxilist, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.mingxilist);
        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(R.id.layout_nomessage);
        progressView = rootView.findViewById(R.id.layout_progress);
        listView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        dropDownMenu = (DropDownMenu) rootView.findViewById(R.id.mingxi_dropDownMenu);
        bindRetry(failureView);
        try {
            // If the cache cannot be opened, cache stays null and each later use is skipped.
            cache = new DataCache(activity, CacheConfig.CACHE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cached types (possibly null) fill the first column right away; requestIncomeList
        // rebuilds the menu when the server replies.
        if (cache != null)
            incomeList = (ArrayList<IncomeListBean>) cache.getObject(userId + "incomelist");
        setupFilterMenu(incomeList);
        setupDatePicker();
        requestIncomeList();
        // Runs last because it needs the views found above and starts the first load.
        setupList();
        return rootView;
    }

    /**
     * Builds the three menu columns. The first column lists income type texts only for the detail
     * list with a non-empty list; otherwise it has a single entry. The second column has four
     * entries and the third has three, the last being the current month as yyyy-MM. One zero per
     * column goes into mOriData. This page is passed to the factory, and its b override handles
     * menu results.
     */
    private void setupFilterMenu(ArrayList<IncomeListBean> list) {
        String firstColumn = "";
        String secondColumn = "";
        String thirdColumn = "";
        String[] titleString = new String[3];
        titleString[0] = firstColumn;
        titleString[1] = secondColumn;
        titleString[2] = thirdColumn;
        List<String> firstString = new ArrayList<>();
        if (listType == 0) {
            if (list != null && list.size() > 0)
                for (int i = 0; i < list.size(); i++) {
                    firstString.add(list.get(i).getText());
                }
            else
                firstString.add("");
        } else
            firstString.add("");

        List<String> secondString = new ArrayList<>();
        if (listType == 0) {
            secondString.add("");
            secondString.add("");
            secondString.add("");
            secondString.add("");
        } else {
            secondString.add("");
            secondString.add("");
            secondString.add("");
            secondString.add("");
        }

        // Same yyyy-MM format as queryMonth, so choosing this entry sends it unchanged.
        String month = DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy-MM");
        List<String> thirdString = new ArrayList<>();
        thirdString.add("");
        thirdString.add("");
        thirdString.add(month);

        //初始化第一列数据
        ArrayList<List<String>> mLists = new ArrayList<>();
        mLists.add(firstString);
        //初始化第二列数据
        mLists.add(secondString);
        //初始化第三列数据
        mLists.add(thirdString);
        ArrayList<Integer> mOriData =  new ArrayList<>();
        mOriData.add(0);
        mOriData.add(0);
        mOriData.add(0);

        com.baiiu.a.a_2 factory = new com.baiiu.a.a_2(activity, titleString, this);
        factory.a(mLists);
        factory.b(mOriData);
        dropDownMenu.setMenuAdapter(factory);
    }

    /**
     * Both adapters send item selection to requestIncomeTrail; only the withdrawal list sends
     * onItemDeleted, to requestWithdrawCheck, and the detail list ignores it.
     */
    public void setupList() {
        if (listType == 0) {
            detailAdapter = new IncomeDetailsAdapter(activity);
            detailAdapter.setListener(new ItemActionListener() {
                @Override
                public void onItemSelected(String id) {
                    requestIncomeTrail(id);
                }

                @Override
                public void onItemDeleted(String id) {

                }
            });
            listView.setAdapter(detailAdapter);
        } else {
            incomeAdapter = new PutForwardListAdapter(activity);
            incomeAdapter.setListener(new ItemActionListener() {
                @Override
                public void onItemSelected(String id) {
                    requestIncomeTrail(id);
                }

                @Override
                public void onItemDeleted(String id) {
                    requestWithdrawCheck(id);
                }
            });
            listView.setAdapter(incomeAdapter);
        }
        // Progress shows until onLogicFinish of the first load hides it.
        progressView.setVisibility(View.VISIBLE);
        loadData(true);
        listView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Setting loadingMore during the reload makes a pull-up ignored until it
                        // finishes; paging returns to the first page.
                        loadingMore = true;
                        hasMore = true;
                        pageNum = 1;
                        rowOffset = pageSize;
                        loadData(true);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A pull-up during a load does nothing. With no more data it only ends the
                        // pull animation.
                        if (!loadingMore) {
                            if (hasMore) {
                                loadingMore = true;
                                loadData(false);
                            } else {
                                loadingMore = false;
                                listView.onRefreshComplete();
                            }
                        }
                    }
                });
    }

    public void loadData(boolean isReload) {
        // Maps listType to the request's model type: 0 becomes 1 and any other value becomes 2.
        requestDetailList(isReload, (listType == 0) ? 1 : 2);
    }

    private void requestDetailList(final boolean isReload, final int modelType) {
        String firmCode = "";
        // firmCode is sent empty unless the login info marks the user as an agent with "1".
        boolean isAgent = "1".equals(UserInfoPrefs.getInstance(activity).getLoginInfo().getIsAgent());
        if (isAgent) {
            firmCode = UserInfoPrefs.getInstance(activity).getLoginInfo().getFirmCode();
        }
        IncomeHistoryRequest incomeHistoryRequest = new IncomeHistoryRequest(activity);
        incomeHistoryRequest.request(activity, modelType, filterType, filterValue, filterState, queryMonth, firmCode, pageNum, rowOffset);
        incomeHistoryRequest.execute(new BaseApiCallback<DetailListBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(DetailListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingMore = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            // detailList keeps only the last page returned, not all rows shown; b and
            // onLogicFailure test it to decide between scrolling and a full reload.
            public void handleResponse(DetailListBeanResponse detailListBeanResponse) {
                super.onLogicSuccess(detailListBeanResponse);
                detailList = (ArrayList<DetailListBean>) detailListBeanResponse.getData();
                if (detailList != null && detailList.size() > 0) {
                    failureView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (isReload) {
                        if (listType == 0) {
                            detailAdapter.setData(detailList);
                        } else {
                            incomeAdapter.setData(detailList);
                        }
                    } else {
                        if (listType == 0) {
                            detailAdapter.addData(detailList);
                        } else {
                            incomeAdapter.addData(detailList);
                        }
                    }
                    // With pageSize 20, a page of 20 rows keeps hasMore true, enables pull both
                    // ways and moves pageNum from 1 to 21 and rowOffset from 20 to 40; a page of
                    // 15 rows sets hasMore false and allows pull-down only.
                    hasMore = (detailList.size() >= pageSize);
                    if (hasMore) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        pageNum += pageSize;
                        rowOffset += pageSize;
                    } else
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只有下拉
                } else if (isReload) {
                    failureView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                ToastUtils.show(activity, msg);
                // Shows the failure view only on a reload when the last page held no rows;
                // otherwise the message is shown over the existing list.
                if ((detailList == null || detailList.size() == 0) && isReload) {
                    failureView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 筛选菜单回调结果
     *
     * @param groupPosition
     * @param subPosition
     * @param content
     */
    @Override
    public void b(int groupPosition, int subPosition, String content) {
        // Updates the menu title first. Case 0 sets filterType, 1 sets filterValue and 2 sets
        // queryMonth. After each change, if the last page had rows, the list scrolls to the top
        // and h() is called on it; otherwise showLoadingAndReload resets paging and reloads. e()
        // is called on the menu on every path.
        dropDownMenu.a(groupPosition, content);
        switch (com.baiiu.a.a.a_2.a().c) {
            case 0:
                filterType = subPosition;
                if (detailList != null && detailList.size() > 0) {
                    ((ListView) listView.getRefreshableView()).setSelection(0);
                    listView.h();
                } else
                    showLoadingAndReload();
                break;
            case 1:
                // The first entry sets 0; any other entry sets a value from its text, and text
                // that matches none keeps the previous value.
                if (subPosition == 0)
                    filterValue = subPosition;
                else if (content.equals(""))
                    filterValue = 1;
                else if (content.equals(""))
                    filterValue = 2;
                else if (content.equals(""))
                    filterValue = 3;
                else if (content.equals(""))
                    filterValue = 4;
                else if (content.equals(""))
                    filterValue = 5;
                else if (content.equals(""))
                    filterValue = 6;
                if (detailList != null && detailList.size() > 0) {
                    ((ListView) listView.getRefreshableView()).setSelection(0);
                    listView.h();
                } else
                    showLoadingAndReload();
                break;
            case 2:
                // Entry 0 clears the month and entry 1 opens the date picker, whose callback sets
                // queryMonth. Any other entry uses its text, in yyyy-MM form, as the month.
                if (subPosition == 0) {
                    queryMonth = "";
                    if (detailList != null && detailList.size() > 0) {
                        ((ListView) listView.getRefreshableView()).setSelection(0);
                        listView.h();
                    } else
                        showLoadingAndReload();
                } else if (subPosition == 1)
                    datePicker.f();
                else {
                    queryMonth = content;
                    if (detailList != null && detailList.size() > 0) {
                        ((ListView) listView.getRefreshableView()).setSelection(0);
                        listView.h();
                    } else
                        showLoadingAndReload();
                }
                break;
        }
        dropDownMenu.e();
    }

    /**
     * 配置日期选择器
     */
    private void setupDatePicker() {
        // The selectable range starts on 1 January ten years before the current year and ends now.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -10); //从10年前的时候开始
        startDate.set(Calendar.MONTH, 0); //1月
        startDate.set(Calendar.DATE, 1); //1日

        Calendar endDate = Calendar.getInstance();
        //时间选择器
        datePicker = TimePickerHelper.createTimePicker(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) { //选中事件回调
                // A future date only shows a toast; queryMonth and the list stay as they were.
                if (date.getTime() > System.currentTimeMillis())
                    ToastUtils.show(activity, "只能查询今天以前的数据哦~");
                else {
                    queryMonth = DateUtils2.formatDate(date, "yyyy-MM");
                    // Unlike the menu callback, this path does not scroll the list to the top
                    // first.
                    if (detailList != null && detailList.size() > 0) {
                        listView.h();
                    } else
                        showLoadingAndReload();
                }
            }
        }, startDate, endDate, new boolean[]{});
    }

    /**
     * 获取收益类型
     */
    private void requestIncomeList() {
        // Failure only reaches the base callback, so the menu keeps the cached or placeholder
        // types.
        IncomeTypeApi incomeTypeApi = new IncomeTypeApi(activity);
        incomeTypeApi.requestIncomeType(activity);
        incomeTypeApi.execute(new BaseApiCallback<IncomeListBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(IncomeListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(IncomeListBeanResponse detailListBeanResponse) {
                super.onLogicSuccess(detailListBeanResponse);
                ArrayList<IncomeListBean> tempData = (ArrayList<IncomeListBean>) detailListBeanResponse.getData();
                // The menu is rebuilt from the fresh types, and they are cached for the next
                // createView.
                dropDownMenu.c();
                setupFilterMenu(tempData);
                if (cache != null)
                    cache.putObject(userId + "incomelist", tempData);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    /**
     * 获取收益历程
     */
    private void requestIncomeTrail(String id) {
        // The shared loading dialog covers the request; success opens a dialog built from the
        // returned trail list, and failure shows the message.
        IncomeTrailApi incomeTrailApi = new IncomeTrailApi(activity);
        incomeTrailApi.requestIncomeTrail(activity, id);
        incomeTrailApi.execute(new BaseApiCallback<GetIncomeTrailListBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(GetIncomeTrailListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingHelper.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingHelper.dismissSafely();
            }

            public void handleResponse(GetIncomeTrailListBeanResponse incomeTrailBeanResponse) {
                super.onLogicSuccess(incomeTrailBeanResponse);
                MingXiStateDialog mingXiStateDialog = new MingXiStateDialog(activity, (ArrayList) incomeTrailBeanResponse.getData());
                mingXiStateDialog.show();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.show(activity, msg);
            }
        });
    }

    /**
     * 提现查询
     */
    private void requestWithdrawCheck(String infoId) {
        // Same loading-dialog handling as the trail request; the fee dialog opens only when the
        // response carries data.
        WithdrawFeeInfoApi withdrawFeeInfoApi = new WithdrawFeeInfoApi(activity);
        withdrawFeeInfoApi.requestWithdrawFeeInfo(activity, infoId);
        withdrawFeeInfoApi.execute(new BaseApiCallback<TiXianCheckBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(TiXianCheckBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingHelper.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingHelper.dismissSafely();
            }

            public void handleResponse(TiXianCheckBeanResponse incomeTrailBeanResponse) {
                super.onLogicSuccess(incomeTrailBeanResponse);
                if (incomeTrailBeanResponse.getData() != null) {
                    WithdrawFeeDialog withdrawFeeDialog = new WithdrawFeeDialog(activity, incomeTrailBeanResponse.getData(), false);
                    withdrawFeeDialog.show();
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.show(activity, msg);
            }
        });
    }

    private void bindRetry(View retry) {
        // throttleFirst lets only the first click in each two-second window start a reload.
        RxView.clicks(retry)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showLoadingAndReload();
                    }
                });
    }

    /**
     * Starts over from the first page with the list visible under the progress view. hasMore is
     * left as it is until the response sets it again.
     */
    private void showLoadingAndReload() {
        progressView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        pageNum = 1;
        rowOffset = pageSize;
        loadData(true);
    }
}
