/*
 * Drives a customer home screen: it checks for a stored user code, then either shows a login
 * prompt or fires a group of independent network requests, each filling its own section: contacted
 * customers, WeChat customers, calendar, dynamics, policy totals, policies in process and tool
 * tiles. WeChat customers are split into pages of five and shown one page at a time on a keyword
 * flow over a radar view, with the shared pageIndex telling which page comes next. Calendar data
 * passes through a fixed chain: loadCalendar, setupCalendar, loadReminders, loadLunar, then
 * updateReminders, and each step fills the shared reminders list for the selected day. Dynamics
 * are paged by the startRow and endRow window. Activity results, bus events and click handlers
 * re-enter these loaders to refresh single sections.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.RangePrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CustomerDynamicsBeanResponse;
import com.dranevex.xzbx.bean.CustomerRemindingListBean;
import com.dranevex.xzbx.bean.CustomerRemindingListBeanResponse;
import com.dranevex.xzbx.bean.CustomerToolsListBean;
import com.dranevex.xzbx.bean.CustomerToolsListBeanResponse;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.GouTongCustomerListBean;
import com.dranevex.xzbx.bean.GouTongCustomerListBeanResponse;
import com.dranevex.xzbx.bean.LunarBean;
import com.dranevex.xzbx.bean.LunarBeanResponse;
import com.dranevex.xzbx.bean.QueryCustomerPolicyInfoBean;
import com.dranevex.xzbx.bean.QueryCustomerPolicyInfoBeanResponse;
import com.dranevex.xzbx.bean.QueryProcessPolicyListBean;
import com.dranevex.xzbx.bean.QueryProcessPolicyListBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.WeChatCustomerListBean;
import com.dranevex.xzbx.bean.WeiXinCalendarBean;
import com.dranevex.xzbx.bean.WeiXinCalenderBeanResponse;
import com.dranevex.xzbx.bean.WeiXinCustomerBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.CalendarEventApi;
import com.dranevex.xzbx.net.api.CalendarEventByDayRequest;
import com.dranevex.xzbx.net.api.CustActionListRequest;
import com.dranevex.xzbx.net.api.CustomerToolsApi;
import com.dranevex.xzbx.net.api.IgnoreWechatNewCustRequest;
import com.dranevex.xzbx.net.api.LunarInfoApi;
import com.dranevex.xzbx.net.api.NewestCustListApi;
import com.dranevex.xzbx.net.api.PolicyTotalInfoRequest;
import com.dranevex.xzbx.net.api.ProcessPolicyRequest;
import com.dranevex.xzbx.net.api.RemoveEventApi;
import com.dranevex.xzbx.net.api.WechatNewCustApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.picker.TimePickerHelper;
import com.dranevex.xzbx.ui.activity.AddCustomerRemindingActivity;
import com.dranevex.xzbx.ui.activity.AllCustomerListActivity;
import com.dranevex.xzbx.ui.activity.AllInsurancePolicyActivity;
import com.dranevex.xzbx.ui.activity.AllWeChatCustomersActivity;
import com.dranevex.xzbx.ui.activity.BindCustomerWeChatActivity;
import com.dranevex.xzbx.ui.activity.CustomerQingGanActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.NewCustomerActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.CustomerDynamicsListAdapter;
import com.dranevex.xzbx.ui.adapter.CustomerRemindingAdapter;
import com.dranevex.xzbx.ui.adapter.CustomerToolsAdapter;
import com.dranevex.xzbx.ui.adapter.TeacherAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog2;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.TextBinder;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.view.GrideViewForScrollView;
import com.dranevex.xzbx.view.KeywordsFlow;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.dranevex.xzbx.view.RadarViewGroup;
import com.dranevex.xzbx.view.calendarview.CalendarPickerView;
import com.dranevex.xzbx.view.calendarview.MonthCellDescriptor;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the tool grid's click listener; onToolClick turns a tapped tile into a web page
 * or an activity.
 */
public class CustomerFragment extends BaseFragment implements CustomerToolsAdapter.ToolsListener {

    /**
     * Inflated in onCreateView and read by every find call and popup placement later, so views can
     * only be looked up once onCreateView has run.
     */
    private View rootView;
    private MyScrollView scrollView;
    private RefreshLayout refreshLayout;
    /**
     * Its background alpha and the title text are changed by the scroll listener, the login state
     * and the WeChat response, so several paths write the same two views.
     */
    private View titleBar;
    private TextView titleText;
    /**
     * Refresh button for the WeChat radar; made invisible while a page change runs and visible
     * again once showWeChatDelayed fires or a non-empty WeChat list first arrives.
     */
    private View refreshWeixinView;

    //新客户
    private View newCustomerLayout;
    /**
     * Shows one month at a time; setupCalendar re-initialises it with that month's bounds and
     * events each time loadCalendar runs.
     */
    private CalendarPickerView calendarView;
    private RadarViewGroup radarView;
    /**
     * Holds the WeChat customers of the current page; tapping one opens the ignore/new-customer
     * popup for that customer.
     */
    private KeywordsFlow keywordsFlow;
    /**
     * Shows currentMonth formatted by DateUtils2; initDate and the month arrows keep it in step
     * with currentMonth.
     */
    private TextView monthText;

    //保单概述
    private TextView trustCustomerText;
    private TextView trustPolicyText;
    private TextView trustProductText;
    private TextView processNamesText;
    private TextView processStatusText;

    //是否登录
    private View loginLayout;

    //处理动态
    private View noDynamicsLayout;
    private GrideViewForScrollView toolsGrid;
    private View tipLayout;
    private ListViewForScrollView dynamicsList;
    private TextView dynamicsTypeText;
    private TextView dynamicsNumberText;
    private RecyclerView teacherRecycler;
    private RecyclerView reminderRecycler;
    /**
     * Feeds the horizontal reminder strip for the selected day; its click callbacks add or delete
     * reminders.
     */
    private CustomerRemindingAdapter reminderAdapter;
    /**
     * Feeds the horizontal strip of contacted customers, which always begins with an add entry.
     */
    private TeacherAdapter teacherAdapter;
    private CustomerDynamicsListAdapter dynamicsAdapter;
    private CustomerToolsAdapter toolsAdapter;

    private PopupWindow popupWindow;
    /**
     * Inflated once in initPopup and reused for every WeChat customer popup; its two action
     * buttons are rebound in showWeChatPopup.
     */
    private View popupView;

    /**
     * Month shown by the calendar; the month arrows move it one month per tap within the minMonth
     * to maxMonth window, and reminder reloads and the date picker read it.
     */
    private Calendar currentMonth;
    private Calendar minMonth;//最小月份，即一个月前
    private Calendar maxMonth;//最大月份，即三个月后
    /**
     * Day whose reminders are shown; set by a calendar tap or by setupCalendar, and read by
     * loadLunar, removeReminder and updateReminders instead of any passed-in date.
     */
    private Date selectedDate;
    /**
     * Index of the WeChat page to show next; showWeChatKeywords shows this page and then advances
     * it, and onResume and loadWeChatCustomers step it back by one so the same page is redrawn.
     */
    private int pageIndex = 0;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide which
     * sections to reload.
     */
    private final int requestRefresh = 0x03E9;
    private final int requestAddReminder = 0x03EA;
    private final int requestNewCustomer = 0x03EB;

    public CustomerFragment() {
    }

    /**
     * Copies the given arguments into a new Bundle, so later edits to the caller's Bundle do not
     * change the fragment's arguments.
     */
    public static CustomerFragment newInstance(Bundle args) {
        CustomerFragment fragment = new CustomerFragment();
        Bundle newBundle = new Bundle(args);
        fragment.setArguments(newBundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root layout parameters are not applied from
        // the container.
        rootView = inflater.inflate(R.layout.fragment_customer, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set-up order matters: initViews must run before initDate, which writes monthText, and
        // initTools must fill tools before toolsAdapter.setData(tools) below.
        super.onActivityCreated(savedInstanceState);

        initViews();
        initPopup();
        initDate();
        initTools();

        // Restores the dynamics range label saved by the range dialog; loadDynamics later picks
        // its request type from this label's text.
        dynamicsTypeText.setText(RangePrefs.getInstance(mContext).getSelectRange());

        dynamicsAdapter = new CustomerDynamicsListAdapter(mContext);
        toolsAdapter = new CustomerToolsAdapter(mContext);
        toolsAdapter.setListener(this);
        toolsGrid.setAdapter(toolsAdapter);
        dynamicsList.setAdapter(dynamicsAdapter);
        // Shows the tiles built locally from resources first; loadTools replaces them when the
        // server answers, and only for a login-time loadData(1).
        toolsAdapter.setData(tools);

        initRecyclerViews();

        // A non-empty stored user code counts as logged in; otherwise the whole refresh area is
        // hidden, the login prompt shown and the title bar made opaque with no title.
        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(mContext).getUserCode())) {
            loginLayout.setVisibility(View.GONE);
            loadData(1);

        } else { //没登录
            refreshLayout.getLayout().setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(Color.argb(255, 81, 166, 255));
            titleText.setText("");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as resumed whether or not it is visible or logged in; the WeChat redraw
        // below runs only for a visible, logged-in fragment.
        PageTracker.onPageResume(getContext());

        if (isVisible()) {
            if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                // showWeChatKeywords advances pageIndex after drawing, so stepping back first
                // redraws the page that was already on screen instead of skipping to the next one.
                if (pageIndex >= 1) pageIndex--;

                showWeChatKeywords(false);
            }
        }
    }

    /**
     * Starts every section load in parallel; type 1 also fetches the tool tiles, which the initial
     * load and login pass and pull-to-refresh (type 0) skips.
     */
    private void loadData(int type) {
        // Restarts the WeChat radar with init true, which resets pageIndex and refetches WeChat
        // customers.
        refreshAll(true);
        loadGouTongCustomers();
        // Keeps the day already picked in the calendar; when none is picked setupCalendar chooses
        // today or the month's first day.
        Date date = null != calendarView ? calendarView.getSelectedDate() : null;
        loadCalendar(currentMonth.getTime(), date);
        // Dynamics always restart from the first window of rowStep rows, for example rows 1 to 5.
        loadDynamics(true, 1, rowStep);
        loadPolicyInfo();
        loadProcessPolicy();

        if (type == 1) {
            loadTools();
        }
    }

    /**
     * Tool tiles for the grid; filled from resources by initTools and replaced wholesale by the
     * list from loadTools.
     */
    private ArrayList<CustomerToolsListBean> tools = new ArrayList<>();

    /**
     * Builds one tile per resource entry, splitting each entry at commas into two trimmed fields;
     * an entry without a comma would make tt[1] throw.
     */
    private void initTools() {
        // These three empty entries are the choices offered by the dynamics range dialog.
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");

        String[] temp = getResources().getStringArray(R.array.customerTools);

        for (int i = 0; i < temp.length; i++) {
            String[] tt = temp[i].split(",");
            int imgId = R.mipmap.customer_moren;
            // Picks an icon by position: indexes 1 to 5 get their own icons, 6 and 7 keep the
            // default icon, and index 0 or any index from 8 on gets the all-customers icon.
            switch (i) {
                case 1:
                    imgId = R.mipmap.customer_weixin;
                    break;
                case 2:
                    imgId = R.mipmap.customer_baodan;
                    break;
                case 3:
                    imgId = R.mipmap.customer_zhixiaobao;
                    break;
                case 4:
                    imgId = R.mipmap.customer_qingan;
                    break;
                case 5:
                    imgId = R.mipmap.customer_mima;
                    break;
                case 6:
                case 7:
                    break;
                default:
                    imgId = R.mipmap.customer_all;
                    break;
            }
            tools.add(new CustomerToolsListBean(tt[0].trim(), tt[1].trim(), imgId));
        }
    }

    private void initViews() {
        // The back arrow is shown only when the arguments carry int "code" equal to 1; missing
        // arguments or any other value hide it.
        if (getArguments() != null && getArguments().getInt("code") == 1)
            rootView.findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.title_back).setVisibility(View.GONE);

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.fragment_customer_refresh_layout);
        scrollView = rootView.findViewById(R.id.fragment_customer_my_scrollview);
        trustCustomerText = rootView.findViewById(R.id.fragment_customer_already_user);
        trustPolicyText = rootView.findViewById(R.id.fragment_customer_already_policy);
        trustProductText = rootView.findViewById(R.id.fragment_customer_already_product);
        processNamesText = rootView.findViewById(R.id.fragment_customer_user_names);
        processStatusText = rootView.findViewById(R.id.fragment_customer_user_names2);
        loginLayout = rootView.findViewById(R.id.customer_loginLy);
        noDynamicsLayout = rootView.findViewById(R.id.fragment_customer_no_dynamics_ll);
        toolsGrid = rootView.findViewById(R.id.customer_tools_gride_view);
        tipLayout = rootView.findViewById(R.id.fragment_customer_tip_ll);
        dynamicsList = rootView.findViewById(R.id.fragment_customer_dynamics_list);
        dynamicsTypeText = rootView.findViewById(R.id.customer_dongtaiTv);
        dynamicsNumberText = rootView.findViewById(R.id.fragment_customer_dynamics_number);
        teacherRecycler = rootView.findViewById(R.id.fragment_customer_new_recyclerView);
        reminderRecycler = rootView.findViewById(R.id.fragment_customer_calendar_recyclerView);
        titleBar = rootView.findViewById(R.id.title_rl);
        calendarView = rootView.findViewById(R.id.calendar_view);
        radarView = rootView.findViewById(R.id.radarView);
        keywordsFlow = rootView.findViewById(R.id.frameLayout1);
        keywordsFlow.setDuration(2000L);
        keywordsFlow.setOnItemClickListener(new KeywordsFlow.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(WeChatCustomerListBean weChatCustomerListBean) {
                showWeChatPopup(weChatCustomerListBean);
            }
        });
        titleText = rootView.findViewById(R.id.title_text);
        monthText = rootView.findViewById(R.id.customer_monthTv);

        newCustomerLayout = rootView.findViewById(R.id.customer_new_ly);

        refreshWeixinView = rootView.findViewById(R.id.weixin_resh);

        // Every clickable control goes through bindClicks, so a tap is handled in one switch and a
        // repeat within two seconds is dropped.
        bindClicks(refreshWeixinView);
        bindClicks(dynamicsTypeText);
        bindClicks(rootView.findViewById(R.id.fragment_customer_all_policy));
        bindClicks(rootView.findViewById(R.id.fragment_customer_all_customer));
        bindClicks(rootView.findViewById(R.id.fragment_customer_dynamics_right_icon));
        bindClicks(rootView.findViewById(R.id.fragment_customer_dynamics_left_icon));
        bindClicks(rootView.findViewById(R.id.weixin_all));
        bindClicks(rootView.findViewById(R.id.title_back));
        bindClicks(rootView.findViewById(R.id.customer_login));
        bindClicks(rootView.findViewById(R.id.customer_monthTv_right));
        bindClicks(rootView.findViewById(R.id.customer_monthTv_left));

        // Pull-to-refresh reloads everything but the tools; finishRefresh is called from the
        // contacted-customer and WeChat callbacks.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadData(0);
            }
        });
        // Scroll distance over which the title bar fades from transparent to opaque.
        final float weixinTopHeight = getResources().getDimension(R.dimen.dimen_weiXintop);
        ((MyScrollView) rootView.findViewById(R.id.fragment_customer_my_scrollview)).setScrollViewListener(new MyScrollView.a_2() {
            @Override
            public void a(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The fade runs only while WeChat customers exist; otherwise the WeChat response
                // leaves the bar opaque with an empty title.
                if (hasWeChat) {
                    if (y <= 0) {
                        titleText.setText("发现微信客户");
                        titleBar.setBackgroundColor(Color.argb(0, 81, 166, 255));

                    } else if (y > 0 && y <= weixinTopHeight) {
                        // Alpha grows linearly with scroll; with a fade height of 200 and y of 50,
                        // scale is 0.25 and alpha 63.75, cast to 63.
                        float scale = (float) y / weixinTopHeight;
                        float alpha = (255 * scale);
                        titleBar.setBackgroundColor(Color.argb((int) alpha, 81, 166, 255));
                        titleText.setText("发现微信客户");
                    } else {
                        // Past the fade height the bar is fully opaque and the title is cleared.
                        titleBar.setBackgroundColor(Color.argb(255, 81, 166, 255));
                        titleText.setText("");
                    }
                }
            }
        });

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(MonthCellDescriptor date) {
                // The tapped day becomes the shared selectedDate before loading, because loadLunar
                // and updateReminders read the field rather than this call's argument.
                selectedDate = date.getDate();
                // Passing false shows the loading dialog; loadLunar hides it at the end of the
                // chain.
                loadReminders(false, selectedDate);
            }

            @Override
            public void onDateUnselected(MonthCellDescriptor date) {
            }
        });

    }

    private void initRecyclerViews() {
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        // Both strips scroll horizontally and each needs its own manager, since a layout manager
        // can belong to only one RecyclerView.
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        teacherRecycler.setLayoutManager(manager1);
        teacherAdapter = new TeacherAdapter(mContext);
        teacherRecycler.setAdapter(teacherAdapter);

        reminderRecycler.setLayoutManager(manager2);
        reminderAdapter = new CustomerRemindingAdapter(mContext);
        reminderAdapter.setActionListener(new CustomerRemindingAdapter.CalendarActionListener() {
            @Override
            public void onAddClick() {
                // Formats the selected calendar day as year-month-day for the add-reminder screen;
                // without a selected day the tap does nothing.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (null == calendarView || null == calendarView.getSelectedDate()) {
                    return;
                }
                String day = sdf.format(calendarView.getSelectedDate());
                Intent intent = new Intent(mContext, AddCustomerRemindingActivity.class);
                intent.putExtra("remindingTime", day);
                // The result comes back through onActivityResult, which reloads the calendar only
                // when the result carries type 1.
                startActivityForResult(intent, requestAddReminder);
            }

            @Override
            public void onDeleteClick(final String code) {
                // Deletion runs only after the user confirms in the dialog; cancelling does
                // nothing.
                MessageDialog messageDialog = new MessageDialog(mContext, "是否删除此提醒事件？", 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        removeReminder(code);
                    }

                    @Override
                    public void doFalse() {
                    }
                });
                messageDialog.showDialog();
            }
        });
        reminderRecycler.setAdapter(reminderAdapter);
    }

    /**
     * Tells the scroll listener whether to fade the title bar; set by each WeChat response.
     */
    private boolean hasWeChat = true;

    @Override
    public void onEventReceived(EventMessage event) {
        super.onEventReceived(event);
        // Event 1005 refetches WeChat customers without restarting the radar, 1006 runs the
        // logged-in flow and 1009 reloads contacted customers only.
        if (event.getCode() == 1005) {
            loadWeChatCustomers(true);
        } else if (event.getCode() == 1006) {
            onLoggedIn();
        } else if (event.getCode() == 1009) {
            loadGouTongCustomers();
        }
    }

    /**
     * Reverses the logged-out layout from onActivityCreated, loads every section including tools,
     * then restarts the radar again after half a second.
     */
    private void onLoggedIn() {
        refreshLayout.getLayout().setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        titleText.setText("发现微信客户");
        titleBar.setBackgroundColor(Color.argb(0, 81, 166, 255));
        loadData(1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAll(true);
            }
        }, 500);
    }

    private void loadGouTongCustomers() {
        NewestCustListApi request = new NewestCustListApi(mContext);
        // Asks for page 1 with 20 rows of the newest contacted customers.
        request.requestNewestCustList(this, 1, 20);
        request.execute(new BaseApiCallback<GouTongCustomerListBeanResponse>(mContext) {
            @Override
            public void onLogicSuccess(GouTongCustomerListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Ends the pull-to-refresh animation whether the request succeeded or failed.
                refreshLayout.finishRefresh();
            }

            public void handleResponse(GouTongCustomerListBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList<GouTongCustomerListBean> list = new ArrayList<>();
                // A type-1 bean goes first so the strip always starts with an add entry ahead of
                // the server rows, which also keeps the list size at least one.
                GouTongCustomerListBean addBean = new GouTongCustomerListBean();
                addBean.setType(1);
                list.add(addBean);
                list.addAll(response.getData());
                if (list.size() > 0) {
                    newCustomerLayout.setVisibility(View.GONE);
                    teacherRecycler.setVisibility(View.VISIBLE);
                    teacherAdapter.setData(list);
                } else {
                    newCustomerLayout.setVisibility(View.VISIBLE);
                    teacherRecycler.setVisibility(View.GONE);
                }
                // Reports the radar view as updated after the strip changes.
                PageTracker.onViewUpdated(radarView);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);

                ToastUtils.show(MyApplication.getInstance(), msg);
            }
        });
    }

    /**
     * WeChat customers split into pages of at most five; null until the first response and set to
     * an empty list when the server has none.
     */
    private ArrayList<ArrayList<WeChatCustomerListBean>> weChatPages;

    /**
     * Scrolls to the top and restarts the radar; with init true, no pages yet, or pageIndex past
     * the last page, it resets to page 0 and refetches, otherwise it shows the next cached page
     * after two seconds.
     */
    private void refreshAll(final boolean init) {
        // Returns early when the fragment has no context, such as after it has been detached.
        if (null == mContext) {
            return;
        }
        scrollView.smoothScrollTo(0, 0);

        // Hidden until showWeChatDelayed shows it again, so the button cannot be tapped during the
        // two-second change.
        refreshWeixinView.setVisibility(View.INVISIBLE);
        radarView.populate();

        if (null == weChatPages || 0 >= weChatPages.size() || init) {
            pageIndex = 0;
            loadWeChatCustomers(false);
        } else {
            if (pageIndex >= weChatPages.size()) {
                pageIndex = 0;
                loadWeChatCustomers(false);
            } else {
                reloadWeChatDelayed();
                showWeChatDelayed();
            }
        }

    }

    /**
     * After two seconds resets the radar and shows the refresh button again, in step with
     * reloadWeChatDelayed's two-second delay.
     */
    private void showWeChatDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radarView.reset();
                refreshWeixinView.setVisibility(View.VISIBLE);
            }
        }, 2000);

    }

    /**
     * After two seconds draws the page at pageIndex, giving the radar animation time to run first.
     */
    private void reloadWeChatDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWeChatKeywords(true);
            }
        }, 2000);
    }

    //刷新列表
    private void showWeChatKeywords(boolean init) {
        // Clears the old keywords first, so an empty or null page list leaves the flow empty
        // before showKeywords runs.
        keywordsFlow.clearKeywords();
        if (null != weChatPages && 0 < weChatPages.size()) {
            // Wraps back to page 0 once every page has been shown; with 3 pages and pageIndex 3
            // the first page is drawn next.
            if (pageIndex >= weChatPages.size()) {
                pageIndex = 0;
            }
            for (int j = 0; j < weChatPages.get(pageIndex).size(); j++) {
                WeChatCustomerListBean list = weChatPages.get(pageIndex).get(j);
                keywordsFlow.addKeyword(list);
            }
            pageIndex++;
        }
        keywordsFlow.showKeywords(2);
    }

    /**
     * Clicks are throttled with throttleFirst for two seconds, so only the first tap in each
     * window reaches the switch on the view id.
     */
    private void bindClicks(View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.customer_dongtaiTv:
                        showDongtaiTypeDialog();
                        break;
                    case R.id.fragment_customer_all_policy:
                        startActivity(new Intent(mContext, AllInsurancePolicyActivity.class));
                        break;
                    case R.id.fragment_customer_all_customer:
                        startActivity(new Intent(mContext, AllCustomerListActivity.class));
                        break;
                    case R.id.fragment_customer_dynamics_left_icon:
                        // Paging back is allowed only past the first window; from rows 6 to 10 it
                        // asks for rows 1 to 5.
                        if (startRow > 1)
                            loadDynamics(false, startRow - rowStep, endRow - rowStep);
                        break;
                    case R.id.fragment_customer_dynamics_right_icon:
                        // isEnd "1" from the last response means no later rows, so paging forward
                        // stops; otherwise rows 1 to 5 become rows 6 to 10.
                        if (!TextUtils.equals("1", isEnd)) {
                            loadDynamics(false, startRow + rowStep, endRow + rowStep);
                        }
                        break;
                    case R.id.weixin_all:
                        mContext.startActivity(new Intent(mContext, AllWeChatCustomersActivity.class));
                        break;
                    case R.id.weixin_resh:
                        // Passing false keeps the cached pages and moves to the next one unless
                        // pageIndex has run past the last page.
                        refreshAll(false);

                        break;
                    case R.id.title_back:
                        getActivity().finish();
                        break;
                    case R.id.customer_login:
                        Intent intent = new Intent(mContext, LoginNewActivity.class);
                        intent.putExtra("code", 1);
                        startActivity(intent);
                        break;
                    case R.id.customer_monthTv_left:
                        // The month moves back only while it is still after minMonth, and forward
                        // only while it is before maxMonth; each step reloads the calendar with no
                        // selected day.
                        if (currentMonth.getTime().after(minMonth.getTime())) {
                            currentMonth.add(Calendar.MONTH, -1);
                            String date = DateUtils2.formatDate(currentMonth.getTime(), "");
                            monthText.setText(date);
                            loadCalendar(currentMonth.getTime(), null);
                        }
                        break;
                    case R.id.customer_monthTv_right:
                        if (currentMonth.getTime().before(maxMonth.getTime())) {
                            currentMonth.add(Calendar.MONTH, 1);
                            String date = DateUtils2.formatDate(currentMonth.getTime(), "");
                            monthText.setText(date);
                            loadCalendar(currentMonth.getTime(), null);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Dynamics paging window; startRow and endRow change only when a response returns a non-empty
     * page, so an empty page keeps the old window.
     */
    private int rowStep = 5;
    private int startRow = 1;
    private int endRow = rowStep;
    /**
     * Last isEnd value from the server; "1" blocks the forward arrow, and it starts as "1" until
     * the first response arrives.
     */
    private String isEnd = "1";
    private boolean loading = false;
    private ArrayList<String> bankNames = new ArrayList<>();

    private void showDongtaiTypeDialog() {
        // Offers the bankNames choices with the current label preselected; a choice relabels the
        // range, reloads dynamics from the first window and saves the choice for the next launch.
        BankPickerDialog2 dialog = new BankPickerDialog2(mContext, bankNames, dynamicsTypeText.getText().toString(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String name) {
                dynamicsTypeText.setText(name);
                loadDynamics(false, 1, rowStep);

                RangePrefs.getInstance(mContext).setSelectRange(name);
            }
        });
        dialog.show();
    }

    private void initDate() {
        // All three calendars start from the current moment, so the window runs from one month
        // back to three months ahead of launch time.
        currentMonth = Calendar.getInstance();
        currentMonth.setTime(new Date());

        minMonth = Calendar.getInstance();
        minMonth.setTime(new Date());
        minMonth.add(Calendar.MONTH, -1);

        maxMonth = Calendar.getInstance();
        maxMonth.setTime(new Date());
        maxMonth.add(Calendar.MONTH, 3);

        String date = DateUtils2.formatDate(currentMonth.getTime(), "");
        monthText.setText(date);
    }

    /**
     * Start is the first day of the given month, keeping its time of day; end is the last day plus
     * one day minus one second, so a 30-day month ends one second before that clock time on the
     * next month's first day.
     */
    private void setupCalendar(ArrayList<WeiXinCalendarBean> events, Date currentMonth, Date selectedDate) {
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(currentMonth);
            startCalendar.set(Calendar.DAY_OF_MONTH, 1);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(currentMonth);
            endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
            endCalendar.add(Calendar.SECOND, -1);

            // Without a passed selection it picks today when today falls inside the month, else
            // the month's first day.
            if (null == selectedDate) {
                if ((new Date()).before(endCalendar.getTime()) && (new Date()).after(startCalendar.getTime())) {
                    selectedDate = new Date();
                } else {
                    selectedDate = startCalendar.getTime();
                }
            }

            if (null != selectedDate) {
                calendarView.init(startCalendar.getTime(), endCalendar.getTime(), false, events)
                        .setSelectionMode(CalendarPickerView.SelectionMode.SINGLE)
                        .setSelectedDate(selectedDate);
                this.selectedDate = selectedDate;
                // The first call from loadCalendar passes null events and only draws the grid; the
                // call after the events response also loads that day's reminders with init true,
                // so no loading dialog is shown.
                if (null != events) {
                    loadReminders(true, this.selectedDate);
                }
            } else {
                calendarView.init(startCalendar.getTime(), endCalendar.getTime(), false, events)
                        .setSelectionMode(CalendarPickerView.SelectionMode.SINGLE);
                tipLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.pop_weixincustomer_up, null);
        // The popup fills the screen; a background drawable is set so outside touches and back
        // presses can dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Tapping the popup's backdrop closes it, with repeat taps throttled for two seconds.
        RxView.clicks(popupView.findViewById(R.id.pop_ly)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Items for the selected day's strip; built in order as server reminders, then the lunar
     * entry, then the add entry from updateReminders.
     */
    private ArrayList<CustomerRemindingListBean> reminders;

    private void showWeChatPopup(WeChatCustomerListBean customer) {
        final WeChatCustomerListBean bean1 = customer;
        // Both actions act on the customer passed in: ignore tells the server to drop that WeChat
        // customer and refetches the list, and new opens the new-customer screen prefilled with
        // the customer's nickname and bean.
        RxView.clicks(popupView.findViewById(R.id.weixin_hulue)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                popupWindow.dismiss();
                ignoreWeChat(bean1.getOpenid());
            }
        });
        RxView.clicks(popupView.findViewById(R.id.weixin_new)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                popupWindow.dismiss();
                Intent intent = new Intent(mContext, NewCustomerActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("nickName", bean1.getWechatNickname());
                intent.putExtra("weChatListBean", bean1);
                startActivityForResult(intent, requestNewCustomer);
            }
        });
        // Calling this while the popup is open closes it instead of reopening it for the new
        // customer.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setFocusable(true);
            //以某个控件的x和y的偏移量位置开始显示窗口
            popupWindow.showAtLocation((View) rootView.findViewById(R.id.title_text), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Appends a type-1 add entry only for days after this moment one day ago, so today and future
     * days can take new reminders and past days cannot.
     */
    private void updateReminders(Date date, ArrayList<CustomerRemindingListBean> reminders) {
        if (null == reminders) {
            reminders = new ArrayList<>();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        if (date.after(cal.getTime())) {
            CustomerRemindingListBean addO = new CustomerRemindingListBean();
            addO.setType(1);
            reminders.add(addO);
        }
        // Passes the formatted day to the adapter, then resets the strip to its first item so a
        // new day does not open mid-list.
        reminderAdapter.setUserName(DateUtils2.formatDate(date, ""));
        reminderAdapter.setData(reminders);
        reminderRecycler.scrollToPosition(0);

        // The tip area is visible whenever the strip holds any item, including only the add entry.
        if (0 < reminders.size()) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void loadDynamics(final boolean init, final int startRow, final int endRow) {
        // Sends type 3 when the range label is empty and 7 otherwise.
        int type = TextUtils.equals("", dynamicsTypeText.getText().toString()) ? 3 : TextUtils.equals("", dynamicsTypeText.getText().toString()) ? 10 : 7;

        CustActionListRequest request = new CustActionListRequest(mContext);
        // The request asks for rows startRow to endRow; the window is saved to the fields only
        // after a non-empty reply.
        request.load(this, type, startRow, endRow);
        request.execute(new BaseApiCallback<CustomerDynamicsBeanResponse>(mContext) {
            @Override
            public void onLogicSuccess(CustomerDynamicsBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Only user-started paging shows the loading dialog; the initial load passes init
                // true and shows nothing.
                if (!init) {
                    loadingDialog.showLoading();
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loading = false;

                if (!init) {
                    loadingDialog.hideLoading();
                }
            }

            public void handleResponse(CustomerDynamicsBeanResponse response) {
                super.onLogicSuccess(response);
                if (null != response.getData()) {
                    dynamicsNumberText.setText("" + response.getData().getCount() + "");
                    // isEnd and the count update from any reply with data, even one whose list is
                    // empty.
                    isEnd = response.getData().getIsEnd();
                    if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                        noDynamicsLayout.setVisibility(View.GONE);
                        dynamicsList.setVisibility(View.VISIBLE);
                        dynamicsAdapter.setData(response.getData().getList());
                        dynamicsList.smoothScrollToPosition(0);
                        // The arguments are saved as the new window only now, so a failed or empty
                        // page leaves the arrows working from the last window that had rows.
                        CustomerFragment.this.startRow = startRow;
                        CustomerFragment.this.endRow = endRow;
                    } else {
                        noDynamicsLayout.setVisibility(View.VISIBLE);
                        dynamicsList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);

                ToastUtils.show(MyApplication.getInstance(), msg);
            }
        });
    }

    private void loadWeChatCustomers(final boolean init) {

        WechatNewCustApi request = new WechatNewCustApi(mContext);
        // Asks for page 1 with 20 rows of new WeChat customers.
        request.requestWechatNewCust(this, 1, 20);
        request.execute(new BaseApiCallback<WeiXinCustomerBeanResponse>(mContext) {
            @Override
            public void onLogicSuccess(WeiXinCustomerBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Steps pageIndex back one, like onResume, so the next draw repeats the page just
                // shown.
                if (pageIndex >= 1) pageIndex--;
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

                // Without init the radar reset is scheduled here, whether or not the request
                // succeeded.
                if (!init)
                    showWeChatDelayed();

                refreshLayout.finishRefresh();
            }

            public void handleResponse(WeiXinCustomerBeanResponse response) {
                super.onLogicSuccess(response);

                ArrayList<WeChatCustomerListBean> list = response.getData().getDataList();
                if (list != null && list.size() > 0) {
                    hasWeChat = true;
                    titleText.setText("发现微信客户");
                    titleBar.setBackgroundColor(Color.argb(0, 81, 166, 255));
                    // The WeChat area is switched from its empty state only when it is currently
                    // hidden, so repeat loads do not reset the radar.
                    if (rootView.findViewById(R.id.customer_weixinLy).getVisibility() == View.GONE) {
                        radarView.reset();
                        refreshWeixinView.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.customer_noWeixinView).setVisibility(View.GONE);
                        rootView.findViewById(R.id.customer_weixinLy).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.customer_weixinLy2).setVisibility(View.VISIBLE);
                    }

                    weChatPages = new ArrayList<>();
                    // Splits into pages of five; 12 customers give ceil(12 / 5) = 3 pages of 5, 5
                    // and 2, and the index check stops the last page at the list's end.
                    if (list.size() >= 5) {
                        ArrayList<WeChatCustomerListBean> tempPages;
                        for (int p = 0; p < Math.ceil((double)list.size() / 5); p++) {
                            tempPages = new ArrayList<>();
                            for (int i = 0; i < 5; i++) {
                                int index = p * 5 + i;
                                if(index < list.size()){
                                    tempPages.add(list.get(p * 5 + i));
                                }
                            }
                            weChatPages.add(tempPages);
                        }
                    } else {
                        // Fewer than five customers form one page, which is the response list
                        // itself.
                        weChatPages.add(list);
                    }
                } else { //没有微信
                    // With no WeChat customers the scroll fade is switched off, the bar is made
                    // opaque, and the empty view replaces both WeChat areas.
                    hasWeChat = false;
                    weChatPages = new ArrayList<>();
                    titleBar.setBackgroundColor(Color.argb(255, 81, 166, 255));
                    titleText.setText("");

                    rootView.findViewById(R.id.customer_noWeixinView).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.customer_weixinLy).setVisibility(View.GONE);
                    rootView.findViewById(R.id.customer_weixinLy2).setVisibility(View.GONE);
                }
                // Without init the keywords are redrawn after two seconds, in step with
                // showWeChatDelayed in onLogicFinish.
                if (!init)
                    reloadWeChatDelayed();

                scrollView.smoothScrollTo(0, 0);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);

                ToastUtils.show(MyApplication.getInstance(), msg);
            }
        });
    }

    /**
     * Events of the month last loaded; replaced by each calendar response.
     */
    private ArrayList<WeiXinCalendarBean> calendarEvents = new ArrayList<>();

    /**
     * Draws the month at once with no events, then asks the server for that year-month's events
     * and redraws with them, which also loads the selected day's reminders.
     */
    private void loadCalendar(final Date date, final Date selectedDate) {
        setupCalendar(null, date, selectedDate);

        CalendarEventApi request = new CalendarEventApi(mContext);
        request.requestCalendarEvents(this, DateUtils2.formatDate(date, "yyyy-MM"));
        request.execute(new BaseApiCallback<WeiXinCalenderBeanResponse>(mContext) {
            @Override
            public void onLogicSuccess(WeiXinCalenderBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

                // Hides the loading dialog after every calendar request, even when none was shown.
                loadingDialog.hideLoading();
            }

            public void handleResponse(WeiXinCalenderBeanResponse response) {
                super.onLogicSuccess(response);
                calendarEvents = response.getData();
                setupCalendar(calendarEvents, date, selectedDate);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);

                ToastUtils.show(MyApplication.getInstance(), msg);
            }
        });
    }

    private void ignoreWeChat(String openId) {
        IgnoreWechatNewCustRequest request = new IgnoreWechatNewCustRequest(mContext);
        // Sends the customer's openid; on success the WeChat list is refetched with the radar
        // restarted.
        request.request(this, openId);
        request.execute(new BaseApiCallback<StringResponse>(mContext) {
            @Override
            public void onLogicSuccess(StringResponse response) {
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

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);

                loadWeChatCustomers(false);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);

                ToastUtils.show(MyApplication.getInstance(), msg);
            }
        });
    }

    private void loadTools() {
        CustomerToolsApi helper = new CustomerToolsApi(mContext);
        helper.requestCustomerTools(this);
        helper.execute(new BaseApiCallback<CustomerToolsListBeanResponse>(mContext) {
            @Override
            public void onLogicSuccess(CustomerToolsListBeanResponse response) {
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

            public void handleResponse(CustomerToolsListBeanResponse response) {
                super.onLogicSuccess(response);
                // The server list replaces the local tiles entirely and may be null, in which case
                // the padding is skipped and null reaches the adapter.
                tools = response.getData();
                if (tools != null && tools.size() < 9) {
                    // Adds default-icon placeholders from index size+1 up to 8; 5 tiles get three
                    // placeholders at i = 6, 7 and 8, giving 8 tiles.
                    for (int i = tools.size() + 1; i < 9; i++) {
                        tools.add(new CustomerToolsListBean(R.mipmap.customer_moren));
                    }
                }
                toolsAdapter.setData(tools);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    private void loadPolicyInfo() {
        PolicyTotalInfoRequest helper = new PolicyTotalInfoRequest(getContext());
        helper.queryPolicyTotalInfo(this);
        helper.execute(new BaseApiCallback<QueryCustomerPolicyInfoBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(QueryCustomerPolicyInfoBeanResponse response) {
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

            public void handleResponse(QueryCustomerPolicyInfoBeanResponse response) {
                super.onLogicSuccess(response);
                QueryCustomerPolicyInfoBean bean = response.getData();
                // Counts are shown only when the reply has data; otherwise the three labels keep
                // their previous text.
                if (null != bean) {
                    trustCustomerText.setText("已托管服务客户：" + bean.getTrustCustomerCount());
                    trustPolicyText.setText("已托管服务保单：" + bean.getTrustPolicyCount());
                    trustProductText.setText("已托管服务产品：" + bean.getTrustProductCount());
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    private void loadProcessPolicy() {
        ProcessPolicyRequest helper = new ProcessPolicyRequest(getContext());
        // Queries policies in process with an empty filter string.
        helper.queryProcessPolicy(this, "");
        helper.execute(new BaseApiCallback<QueryProcessPolicyListBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(QueryProcessPolicyListBeanResponse response) {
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

            public void handleResponse(QueryProcessPolicyListBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList<QueryProcessPolicyListBean> list = response.getData();
                if (list != null && list.size() > 0) {
                    String names = "";
                    // Joins the non-empty customer names with two spaces and no separator after
                    // the last entry; names A and B become "A  B".
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getCustomerName())) {
                            if (i != list.size() - 1) {
                                names += list.get(i).getCustomerName() + "  ";
                            } else {
                                names += list.get(i).getCustomerName();
                            }
                        }
                    }
                    TextBinder.bindText(processNamesText, names);
                    processStatusText.setText("的保单处理中...");
                } else {
                    processNamesText.setText("");
                    processStatusText.setText("当前无处理的保单");
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled by request code only; resultCode is not checked, so a cancelled
        // screen is handled the same way as one that finished.
        switch (requestCode) {
            case requestRefresh:
                loadGouTongCustomers();
                break;
            case requestAddReminder:
                // Reloads the current month keeping the picked day only when the add screen
                // returned type 1.
                if (null != data && data.getIntExtra("type", 0) == 1) {
                    Date selectedDate = null != calendarView ? calendarView.getSelectedDate() : null;
                    loadCalendar(currentMonth.getTime(), selectedDate);
                }
                break;
            case requestNewCustomer:
                // Any returned data from the new-customer screen reloads both the
                // contacted-customer strip and the WeChat list.
                if (null != data) {
                    loadGouTongCustomers();
                    loadWeChatCustomers(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onToolClick(CustomerToolsListBean bean) {
        // A tile with a web address opens it with the user code appended as a query parameter,
        // after UrlUtils.prepareQuery has prepared the address; only tiles without one fall
        // through to code-based handling.
        if (!TextUtils.isEmpty(bean.getH5url())) {
            Intent intent = new Intent(mContext, StaticWebActivity.class);
            intent.putExtra("url", UrlUtils.prepareQuery(bean.getH5url()) + "userCode=" + UserInfoPrefs.getInstance(mContext).getUserCode());
            intent.putExtra("code", 1);
            intent.putExtra("title", bean.getTitle());
            mContext.startActivity(intent);
        } else if (!TextUtils.isEmpty(bean.getCode())) {

            Intent intent=null;

            // Codes 001 to 006 open a customer list, WeChat binding, policies, a web page, a
            // feelings screen or the date picker; 007, 008 and any other code do nothing.
            switch (bean.getCode()) {
                case "001":
                    startActivity(new Intent(mContext, AllCustomerListActivity.class));
                    break;

                case "002":
                    startActivity(new Intent(mContext, BindCustomerWeChatActivity.class));
                    break;

                case "003":
                    startActivity(new Intent(mContext, AllInsurancePolicyActivity.class));
                    break;

                case "004":
                    // Logs an analytics event before opening the fixed web address.
                    MobclickAgent.onEvent(mContext, "Action_smallProgram");
                    intent=new Intent(mContext, StaticWebActivity.class);
                    intent.putExtra("url", ApiConfig.SMALL_PROGRAM_URL);
                    intent.putExtra("code", 1);
                    intent.putExtra("title","");
                    mContext.startActivity(intent);
                    break;

                case "005":
                    startActivity(new Intent(mContext, CustomerQingGanActivity.class));
                    break;

                case "006":
                    showDatePicker();
                    break;

                case "007":
                    break;

                case"008":
                    break;

            }

        }

    }

    private void showDatePicker() {
        // The picked date is formatted and added as a path segment after the date web address,
        // which then opens in the web screen.
        TimePickerView timePickerView = TimePickerHelper.createTimePicker(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                String dateString = DateUtils2.formatDate(date, "");
                Intent intent = new Intent(mContext, StaticWebActivity.class);
                intent.putExtra("url", ApiConfig.DATE_WEB_URL+"/"+dateString);
                intent.putExtra("code", 1);
                intent.putExtra("title", "");
                startActivity(intent);
            }
        }, null, null, new boolean[]{});
        // The picker opens on currentMonth, the month the calendar shows.
        timePickerView.setDate(currentMonth);
        timePickerView.show();
    }

    /**
     * Starts the day chain: fetch the day's reminders, then the lunar entry, then redraw the
     * strip; a failure here still runs the lunar step with an emptied list.
     */
    private void loadReminders(final boolean init, final Date selectedDate) {
        CalendarEventByDayRequest helper = new CalendarEventByDayRequest(mContext);
        helper.queryCalendarEventByDay(this, DateUtils2.formatDate(selectedDate, "yyyy-MM-dd"));
        helper.execute(new BaseApiCallback<CustomerRemindingListBeanResponse>(mContext) {
            @Override
            public void onLogicSuccess(CustomerRemindingListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();

                // The dialog shown for a tapped day is hidden by loadLunar's onLogicFinish, the
                // end of the chain.
                if (!init) {
                    loadingDialog.showLoading();
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

            }

            public void handleResponse(CustomerRemindingListBeanResponse response) {
                super.onLogicSuccess(response);

                // Empties the shared list before adding the new day's items, so entries from the
                // previous day never remain.
                clearReminders();
                if (null != response.getData()) {
                    // The server list replaces the shared list; with null data the emptied list
                    // stays.
                    reminders = response.getData();
                }
                loadLunar();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);

                clearReminders();
                loadLunar();
            }
        });
    }

    /**
     * Makes sure reminders is non-null and empty, since loadLunar adds to it directly.
     */
    private void clearReminders() {
        if (null == reminders) {
            reminders = new ArrayList<>();
        }
        reminders.clear();
    }

    private void loadLunar() {
        LunarInfoApi helper = new LunarInfoApi(mContext);
        // Uses the shared selectedDate, which callers set before the chain starts.
        helper.requestLunarInfo(this, DateUtils2.formatDate(selectedDate, "yyyy-MM-dd"));
        helper.execute(new BaseApiCallback<LunarBeanResponse>(mContext) {
            @Override
            public void onLogicSuccess(LunarBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

                loadingDialog.hideLoading();
            }

            public void handleResponse(LunarBeanResponse response) {
                super.onLogicSuccess(response);

                LunarBean bean = response.getData();
                if (null != bean) {
                    if (null != selectedDate) {
                        // Splits the formatted date at the hyphen into a year-and-month part and a
                        // day part for the lunar card.
                        String dateString = DateUtils2.formatDate(selectedDate, "yyyy年MM月-dd");
                        String[] dates = dateString.split("-");
                        bean.setYearAndMonth(dates[0]);
                        bean.setDay(dates[1]);
                    }
                    CustomerRemindingListBean lunarRemind = new CustomerRemindingListBean();
                    // Event type "1001" marks this item as the lunar card, not a user reminder.
                    lunarRemind.setEventType("1001");
                    lunarRemind.setLunarBean(bean);
                    reminders.add(lunarRemind);
                }

                updateReminders(selectedDate, reminders);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);

                // On failure the strip is still redrawn with the server reminders and the add
                // entry.
                updateReminders(selectedDate, reminders);
            }
        });
    }

    private void removeReminder(String id) {
        RemoveEventApi helper = new RemoveEventApi(mContext);
        // Deletes the reminder by code; on success the current month is reloaded keeping the
        // selected day, which redraws the strip without the deleted item.
        helper.removeEvent(this, id);
        helper.execute(new BaseApiCallback<StringResponse>(mContext) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MyApplication.getInstance(), "");
                loadCalendar(currentMonth.getTime(), selectedDate);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);

                ToastUtils.show(MyApplication.getInstance(), msg);

            }
        });
    }
}
