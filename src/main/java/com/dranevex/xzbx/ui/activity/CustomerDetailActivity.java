/*
 * Shows one customer's header details above three swipeable fragment pages, and opens other
 * screens to edit the customer, link WeChat, or add a related customer. onCreate reads a customer
 * bean, or failing that a customer code, from the launching intent, fills the header, then builds
 * the pages with a bundle that carries both values. A radio group and the pager keep each other in
 * step, while a line under the tabs follows the scroll. The fragments call back through the
 * listener methods; onTabSelected shows a popup whose choices start screens whose results come
 * back through onActivityResult to the first page's updateField. The current code is saved in
 * CustomerPrefs on resume and cleared by the back key or the title back button.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.CustomerPrefs;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.fragment.CustomerBiaoQianFragment;
import com.dranevex.xzbx.ui.fragment.CustomerDongTaiListFragment;
import com.dranevex.xzbx.ui.fragment.CustomerGouTongFragment;
import com.dranevex.xzbx.ui.fragment.listener.CustomerFragmentListener;
import com.dranevex.xzbx.ui.fragment.listener.CustomerSelectListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.CreateBaodanPopup;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.d;

public class CustomerDetailActivity extends BaseActivity implements CustomerFragmentListener, CustomerSelectListener {

    private ImageView headerImage;
    private TextView nameText;
    private TextView contentText;
    private TextView laiyuanText;
    private TextView shouquanText;

    private ViewPager viewPager;
    private LinearLayout tabLine;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Number of pages and tabs; it is used both for the tab line's width and for its offset while
     * scrolling.
     */
    private int tabCount = 3;
    private int screenWidth;
    /**
     * Starting page taken from the intent; nothing in this class changes it afterwards, so
     * getCurrentTabIndex keeps reporting this first value.
     */
    private int selectPosition;
    private CustomerListBean customerBean;
    /**
     * Comes from the bean when one is given, otherwise from the intent; it can stay null if the
     * intent has neither.
     */
    private String customerCode;

    private View popView;
    private CreateBaodanPopup popupWindow;

    /**
     * Kept as fields because later callbacks reach these two pages: onCustomerLoaded passes a
     * customer to gouTongFragment, and setRelation updates biaoQianFragment.
     */
    CustomerBiaoQianFragment biaoQianFragment;
    CustomerGouTongFragment gouTongFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerdetail);

        // Both extras are read before initViews and setupPager, because setupPager puts the bean
        // into every fragment's bundle and then opens the page at selectPosition.
        customerBean = (CustomerListBean) getIntent().getSerializableExtra("info");
        selectPosition = getIntent().getIntExtra("selectPosition", 0);

        initViews();
        initPopup();

        // fillCustomerInfo also sets customerCode from the bean, so it must run before setupPager
        // copies customerCode into the bundle.
        if (customerBean != null) {
            fillCustomerInfo();
        } else {
            customerCode = getIntent().getStringExtra("customerCode");
        }

        setupPager(selectPosition);
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.customer_detail_name);
        contentText = (TextView) findViewById(R.id.customer_detail_content);
        headerImage = (ImageView) findViewById(R.id.customer_detail_header);
        shouquanText = (TextView) findViewById(R.id.customer_detail_shouquan);
        laiyuanText = (TextView) findViewById(R.id.customer_detail_laiyuan);

        // Only these three views get the throttled handler, and its switch acts on their ids.
        bindClickListeners(findViewById(R.id.title_back));
        bindClickListeners(findViewById(R.id.customer_detail_bianji));
        bindClickListeners(shouquanText);

        tabLine = (LinearLayout) findViewById(R.id.activity_customer_detail_tab_line);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        // Each tab gets an equal share of the screen, e.g. a 1080 px wide screen with 3 tabs gives
        // a 360 px line.
        lp2.width = screenWidth / tabCount;
        tabLine.setLayoutParams(lp2);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.activity_customer_detail_radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each radio button to its page; onPageSelected does the reverse. The two
                // listeners do not loop, because checking a button that is already checked, or
                // moving to the page already shown, fires no further callback.
                switch (i) {
                    case R.id.activity_customer_detail_tab1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.activity_customer_detail_tab2:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.activity_customer_detail_tab3:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.activity_customer_detail_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
                // Moves the line with the finger: position 1 at offset 0.5 on a 1080 px screen
                // gives (1.5 × 1080) / 3 = 540 px of left margin, halfway between the second and
                // third tabs.
                lp1.leftMargin = (int) ((position + positionOffset) * screenWidth / tabCount);
                tabLine.setLayoutParams(lp1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        ((RadioButton) findViewById(R.id.activity_customer_detail_tab1)).setChecked(true);
                        break;
                    case 1:
                        // The page 1 tip hides once that page is seen; showDynamicDot shows it again.
                        findViewById(R.id.activity_customer_detail_tip2).setVisibility(View.GONE);
                        ((RadioButton) findViewById(R.id.activity_customer_detail_tab2)).setChecked(true);
                        break;
                    case 2:
                        ((RadioButton) findViewById(R.id.activity_customer_detail_tab3)).setChecked(true);
                        break;
                }
            }
        });

        // The adapter gets the fragments list while it is still empty; setupPager fills that list
        // before it attaches the adapter to the pager.
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // With a limit of 3 and only three pages, every page stays alive as the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setupPager(int position) {
        // Clearing first means a repeated call rebuilds the three pages instead of adding more.
        fragments.clear();

        // One bundle is shared by all three fragments; the bean may be null, in which case the
        // fragments get only the customer code.
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", customerBean);
        bundle.putString("customerCode", customerCode);

        biaoQianFragment = CustomerBiaoQianFragment.newInstance(bundle);
        CustomerDongTaiListFragment dongTaiFragment = CustomerDongTaiListFragment.newInstance(bundle);
        gouTongFragment = CustomerGouTongFragment.newInstance(bundle);

        fragments.add(biaoQianFragment);
        fragments.add(dongTaiFragment);
        fragments.add(gouTongFragment);

        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter, so the pager already has the pages when it moves to the requested
        // index.
        viewPager.setCurrentItem(position);
    }

    private void initPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popView = layoutInflater.inflate(R.layout.pop_create_baodan, null);
        // A full-screen, focusable popup that is built once here and reused each time
        // onTabSelected shows it.
        popupWindow = new CreateBaodanPopup(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Tapping the outer layout or the cancel button only dismisses the popup; the two action
        // buttons get their listeners later, in onTabSelected.
        popView.findViewById(R.id.baodan_pop_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.btn_pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ((Button) popView.findViewById(R.id.btn_new_customer_baodan)).setText("创建新客户");
        ((Button) popView.findViewById(R.id.btn_old_customer_baodan)).setText("选择已有客户");
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(getContext());
        // The code is stored each time the screen resumes, so the value in the prefs matches this
        // customer again after returning from a child screen.
        CustomerPrefs.getInstance(this).setCustomerCode(customerCode);
    }

    /**
     * Called from onCreate and again from onCustomerLoaded once a fragment supplies the customer.
     */
    private void fillCustomerInfo() {
        if (customerBean != null) {
            // The bean's code replaces any code taken from the intent.
            customerCode = customerBean.getCustomerCode();
            // No image load is started when the URL is empty, so the header keeps whatever image
            // it already has.
            if (!TextUtils.isEmpty(customerBean.getWechatProfileUrl())) {
                ImageLoader.getInstance().load(this, customerBean.getWechatProfileUrl(), headerImage, R.mipmap.qr_head
                        , new d(this));
            }

            if (!TextUtils.isEmpty(customerBean.getCustomerName())) {
                nameText.setText(customerBean.getCustomerName());
            }

            // The source label is always reset, with just the prefix when the bean has no source,
            // so stale text does not stay.
            if (!TextUtils.isEmpty(customerBean.getCustomerSrc())) {
                laiyuanText.setText("来源：" + customerBean.getCustomerSrc());
            } else {
                laiyuanText.setText("来源：");
            }

            // A non-empty openid is what marks the customer as linked; the nickname is then shown
            // with an edit suffix, otherwise fixed unlinked text is shown.
            if (!TextUtils.isEmpty(customerBean.getOpenid())) {
                shouquanText.setText(customerBean.getWechatNickname() + " （修改）");
            } else {
                shouquanText.setText("未关联微信");
            }

            if (!TextUtils.isEmpty(customerBean.getAcquaintancesDesc())) {
                contentText.setText("已相识 " + customerBean.getAcquaintancesDesc());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clears the stored customer code the same way the title back button does, then closes the
        // screen.
        CustomerPrefs.getInstance(this).clearCustomerCode();
        finish();
    }

    private void bindClickListeners(final View view) {
        // throttleFirst passes the first click and drops any further clicks on the same view for
        // the next 2 seconds, so a double tap opens only one screen.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.customer_detail_bianji:
                        Intent intent = new Intent(CustomerDetailActivity.this, CustomerInfoActivity.class);
                        // The edit screen receives the customer code under the key "info", along
                        // with type "0".
                        intent.putExtra("info", customerCode);
                        intent.putExtra("type", "0");
                        startActivity(intent);
                        break;
                    case R.id.customer_detail_shouquan:
                        openWeChatBind();
                        break;
                    case R.id.title_back:
                        CustomerPrefs.getInstance(CustomerDetailActivity.this).clearCustomerCode();
                        finish();
                        break;
                }
            }
        });
    }

    private void openWeChatBind() {
        Intent intent = new Intent(this, BindCustomerWeChatActivity.class);
        // The bean is attached only when one is loaded; otherwise the bind screen is started with
        // no customer extra.
        if (customerBean != null) {
            intent.putExtra("bean", customerBean);
        }
        startActivity(intent);
    }

    @Override
    public void onCustomerLoaded(CustomerListBean customerBean) {
        this.customerBean = customerBean;
        fillCustomerInfo();
        // gouTongFragment is set in setupPager, which onCreate runs before any fragment can call
        // back.
        gouTongFragment.setCustomer(this.customerBean);
    }

    @Override
    public void showDynamicDot() {
        findViewById(R.id.activity_customer_detail_tip2).setVisibility(View.VISIBLE);
    }

    @Override
    public int getCurrentTabIndex() {
        return selectPosition;
    }

    /**
     * Both popup buttons are given new listeners on every call, so they use the type and relation
     * from the latest call.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onTabSelected(final int type, final String relation) {
        popView.findViewById(R.id.btn_new_customer_baodan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openByRelation(type, relation);
            }
        });

        // Request code 2 marks the pick-existing-customer flow; onActivityResult expects the
        // chosen bean and a relation in the result.
        popView.findViewById(R.id.btn_old_customer_baodan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(CustomerDetailActivity.this, AllCustomerListActivity.class);
                intent.putExtra("isNormal", 1);
                intent.putExtra("relation", relation);
                intent.putExtra("customerCode", customerCode);
                startActivityForResult(intent, 2);
            }
        });

        // The popup is not shown a second time if it is already showing, though the listeners
        // above are still replaced.
        if (!popupWindow.isShowing()) {
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation((View) findViewById(R.id.title_rl), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Opens the new-customer screen with request code 1; a relation other than the three handled
     * here does nothing.
     */
    private void openByRelation(int type, String relation) {
        switch (relation) {
            case "child":
                Intent intent0 = new Intent(CustomerDetailActivity.this, NewCustomerActivity.class);
                // An empty name is sent when no bean has been loaded yet.
                intent0.putExtra("name", customerBean == null ? "" : customerBean.getCustomerName());
                intent0.putExtra("relation", relation);
                intent0.putExtra("customerCode", customerCode);
                startActivityForResult(intent0, 1);
                break;
            case "spouse":
                Intent intent1 = new Intent(CustomerDetailActivity.this, NewCustomerActivity.class);
                intent1.putExtra("name", customerBean == null ? "" : customerBean.getCustomerName());
                intent1.putExtra("relation", relation);
                intent1.putExtra("customerCode", customerCode);
                startActivityForResult(intent1, 1);
                break;
            case "parents":
                // For "parents", type 0 sends one fixed value under the "male" extra and any other
                // type sends the other.
                if (type == 0) {
                    Intent intent2 = new Intent(CustomerDetailActivity.this, NewCustomerActivity.class);
                    intent2.putExtra("name", customerBean == null ? "" : customerBean.getCustomerName());
                    intent2.putExtra("relation", relation);
                    intent2.putExtra("male", "男");
                    intent2.putExtra("customerCode", customerCode);
                    startActivityForResult(intent2, 1);
                } else {
                    Intent intent3 = new Intent(CustomerDetailActivity.this, NewCustomerActivity.class);
                    intent3.putExtra("name", customerBean == null ? "" : customerBean.getCustomerName());
                    intent3.putExtra("relation", relation);
                    intent3.putExtra("male", "女");
                    intent3.putExtra("customerCode", customerCode);
                    startActivityForResult(intent3, 1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    String relation = data.getStringExtra("relation");
                    String customerCodeStr = data.getStringExtra("customerCode");
                    setRelation(customerCodeStr, relation);
                    break;
                // The picked customer's own code is linked under the returned relation; a missing
                // bean only shows a retry toast.
                case 2:
                    CustomerListBean customerBean = (CustomerListBean) data.getSerializableExtra("bean");
                    String relationStr = data.getStringExtra("relation");
                    if (customerBean != null) {
                        setRelation(customerBean.getCustomerCode(), relationStr);
                    } else {
                        ToastUtils.show(MyApplication.getInstance(), "客户信息获取失败，请重试");
                    }
                    break;
            }
        }
    }

    private void setRelation(String customerCode, String relation) {
        // The check keeps a result that arrives with no page built from reaching a null fragment.
        if (biaoQianFragment != null) {
            biaoQianFragment.updateField(customerCode, relation);
        }
    }
}
