/*
 * Lets the user build or edit an insurance plan for a group of family members, with one pager page
 * per member and a horizontal member strip kept in step with the pager. Product choices and edits
 * come back from sub-activities through onActivityResult and are written into familyList at
 * currentIndex, which every page, the strip and the save request read. When a plan code arrives in
 * the intent, loadPlanDetail fetches the saved plan and rebuilds the list, strip and pages. Saving
 * checks every member and product, asks for a name, submits through SavePlanProgramApi, and when a
 * report is requested may resubmit after a VIP check.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.Chage_Type_Company_commidityBean;
import com.dranevex.xzbx.bean.CreateInsurancePlanResultBeanResponse;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.InsurancePlanDetailBean;
import com.dranevex.xzbx.bean.InsurancePlanDetailBeanResponse;
import com.dranevex.xzbx.bean.InsurancePlanProductListBean;
import com.dranevex.xzbx.bean.QueryPlanProductListBean;
import com.dranevex.xzbx.bean.ReportTemplateListBean;
import com.dranevex.xzbx.bean.VIPBean;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.PlanProgramDetailApi;
import com.dranevex.xzbx.net.api.SavePlanProgramApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CreateInsurancePlanViewPagerAdapter;
import com.dranevex.xzbx.ui.adapter.PlanCustomerAdapter;
import com.dranevex.xzbx.ui.fragment.CreateInsurancePlanView;
import com.dranevex.xzbx.ui.fragment.listener.FamilyFragmentListener;
import com.dranevex.xzbx.ui.uitools.InsurancePlanSaveDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.VipCheckHelper;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 创建保险计划书
 */
public class CreateInsurancePlanActivity extends BaseActivity implements FamilyFragmentListener {

    private RecyclerView productRecycler;
    private ViewPager viewPager;
    /**
     * Shown when loading plan detail fails; a click on it retries loadPlanDetail.
     */
    private View failureView;

    private PlanCustomerAdapter productAdapter;
    /**
     * Working member list: replaced whole by mergePortfolios and by detail loading, changed in
     * place by product results and onPlanRefreshed, and sent as-is on each save.
     */
    private ArrayList<CustomerFamilyInfoListBean> familyList;
    /**
     * Members as returned by plan detail; mergePortfolios copies products from here before it
     * applies those in familyList.
     */
    private ArrayList<CustomerFamilyInfoListBean> detailFamilyList;
    private ArrayList<QueryPlanProductListBean> productList;
    /**
     * One page per familyList entry, built in the same order, so index i in both lists refers to
     * the same member.
     */
    private ArrayList<CreateInsurancePlanView> pageFragments;
    private InsurancePlanDetailBean planDetail;
    /**
     * Taken from the loaded plan detail and sent with every save request.
     */
    private String defaultPlanCode;
    /**
     * Empty for a new plan. It is set from the intent, cleared for "default" plans, and replaced
     * by the code a successful save returns, so a later plain save updates that plan.
     */
    private String planCode;

    /**
     * Copied from the member whose relation type is "me". If no member has that type, the earlier
     * values stay. Both are handed to each page and to the product editor.
     */
    private String holderSex;
    private String holderBirthday;

    /**
     * Null until the template picker returns; it is sent with every save.
     */
    private ArrayList<ReportTemplateListBean> selectedTemplates;
    /**
     * Request codes that onActivityResult uses to tell which sub-activity returned.
     */
    private final int requestFamilyList = 1;
    private final int requestProductEdit = 2;
    private final int requestCommodityList = 3;
    private final int requestTemplateList = 4;

    /**
     * Selection bounds passed to the product picker.
     */
    private final int maxProductCount = 6;
    private final int minProductCount = 1;
    /**
     * Member whose page is showing; product picker and product editor results are written to this
     * index.
     */
    private int currentIndex = 0;

    /**
     * The value "default" switches on the default-plan handling in loadPlanDetail and suppresses
     * the second event after a save.
     */
    private String planType;
    /**
     * Empty means savePlan builds a title from the first member's name.
     */
    private String planTitle = "";
    /**
     * Action strings for the save request: "save" from the name dialog, "all" for the second
     * submission after a VIP check.
     */
    private final String actionSave = "save";
    private final String actionAll = "all";

    public CreateInsurancePlanActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_insurance_plan);

        initViews();

        planCode = getIntent().getStringExtra("planProgramCode");
        planType = getIntent().getStringExtra("planProgramType");
        // May be null when the extra is absent; setupPager then builds an empty pager and
        // selectPage falls back to index 0.
        familyList = (ArrayList<CustomerFamilyInfoListBean>) getIntent().getSerializableExtra("list");

        // setupRecycler must run before selectPage, because selectPage calls
        // productAdapter.setSelectedPosition.
        setupRecycler();
        setupPager();
        selectPage(0);

        // 有计划书编号时加载计划书详情
        if (!TextUtils.isEmpty(planCode)) {
            loadPlanDetail();
        }
    }

    private void initViews() {
        failureView = findViewById(R.id.layout_refresh_failure);

        ((TextView) findViewById(R.id.title_text)).setText("添加产品");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        productRecycler = (RecyclerView) findViewById(R.id.activity_create_insurance_plan_recyclerView);
        viewPager = (ViewPager) findViewById(R.id.activity_create_insurance_plan_viewPager);
        // Each click target goes through bindClick, which throttles repeated taps and routes by
        // view id.
        bindClick(findViewById(R.id.activity_create_insurance_plan_bottom_sava));
        bindClick(failureView);
        bindClick(findViewById(R.id.title_back));
        bindClick(findViewById(R.id.activity_create_insurance_plan_upFamily));
        bindClick(findViewById(R.id.activity_create_insurance_plan_bottom_mingpian));
        bindClick(findViewById(R.id.activity_create_insurance_plan_bottom_up));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the strip selection and currentIndex in step with the visible
                // page.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds a fresh page list on each call; it runs again whenever familyList is replaced, so
     * pages never outlive the members they show.
     */
    private void setupPager() {
        pageFragments = new ArrayList<>();
        if (familyList != null) {
            if (familyList.size() > 0) {
                // An offscreen limit equal to the member count keeps every page alive while the
                // user swipes.
                viewPager.setOffscreenPageLimit(familyList.size());
                for (int i = 0; i < familyList.size(); i++) {
                    // Only the first "me" member is used; the break stops the scan there.
                    if ("me".equals(familyList.get(i).getRelationType())) {
                        holderSex = familyList.get(i).getCustomerSex();
                        holderBirthday = familyList.get(i).getCustomerBirthday();
                        break;
                    }
                }
                for (int i = 0; i < familyList.size(); i++) {
                    // Each member starts as not loaded. savePlan refuses to save while any
                    // member's flag is still false, so it must be set true again before a save can
                    // pass.
                    familyList.get(i).setLoad(false);
                    pageFragments.add(new CreateInsurancePlanView(this, familyList.get(i), holderSex, holderBirthday, this));
                }
            }
        }

        // A new adapter replaces the old one, dropping pages built for the previous member list.
        CreateInsurancePlanViewPagerAdapter pagerAdapter = new CreateInsurancePlanViewPagerAdapter(pageFragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so members are laid out in a single
        // row.
        layoutManager.setOrientation(0);
        productRecycler.setLayoutManager(layoutManager);

        productAdapter = new PlanCustomerAdapter(this);
        productAdapter.setItems(familyList);
        productAdapter.setOnItemClickListener(new PlanCustomerAdapter.OnCustomerClickListener() {
            @Override
            public void onItemClick(int position) {
                // Moving the pager fires onPageSelected, which then updates currentIndex and the
                // strip highlight through selectPage.
                viewPager.setCurrentItem(position);
            }
        });
        productRecycler.setAdapter(productAdapter);
    }

    /**
     * Out-of-range positions fall back to 0; for example, position 3 with two members selects
     * member 0.
     */
    private void selectPage(int position) {
        if (familyList != null && familyList.size() > position) {
            currentIndex = position;
        } else {
            currentIndex = 0;
        }
        productAdapter.setSelectedPosition(currentIndex);
        viewPager.setCurrentItem(currentIndex);
    }

    // 按关系类型和客户编号把已有产品复制到新的家庭成员列表
    private void mergePortfolios(ArrayList<CustomerFamilyInfoListBean> newFamilyList) throws CloneNotSupportedException {

        // Four passes run in order: detail by relation type, detail by customer code, current list
        // by relation type, current list by customer code. Later matches overwrite earlier ones,
        // so products from the current list matched by customer code take precedence. Example: a
        // new member with relation "me" and code C1 first gets the detail "me" products, then ends
        // with the products of the current member coded C1. A member with no match keeps whatever
        // products it arrived with.
        if (detailFamilyList != null && detailFamilyList.size() > 0) {
            for (int i = 0; i < newFamilyList.size(); i++) {
                for (int j = 0; j < detailFamilyList.size(); j++) {
                    // Source entries with an empty relation type are skipped; only the first match
                    // per new member is used, because of the break.
                    if (!TextUtils.isEmpty(detailFamilyList.get(j).getRelationType())
                            && newFamilyList.get(i).getRelationType().equals(detailFamilyList.get(j).getRelationType())) {
                        ArrayList<InsurancePlanProductListBean> products = new ArrayList<>();
                        if (detailFamilyList.get(j).getPortfolioInfoList() != null) {
                            for (int k = 0; k < detailFamilyList.get(j).getPortfolioInfoList().size(); k++) {
                                // Products are cloned, so later edits to the new list do not
                                // change detailFamilyList or the old familyList.
                                products.add((InsurancePlanProductListBean) detailFamilyList.get(j).getPortfolioInfoList().get(k).clone());
                            }
                        }
                        newFamilyList.get(i).setPortfolioInfoList(products);
                        break;
                    }
                }
            }
        }

        if (detailFamilyList != null && detailFamilyList.size() > 0) {
            for (int i = 0; i < newFamilyList.size(); i++) {
                for (int j = 0; j < detailFamilyList.size(); j++) {
                    // Same copy as above, matched on customer code; entries without a code are
                    // skipped.
                    if (!TextUtils.isEmpty(detailFamilyList.get(j).getFamilyCustomerCode())
                            && newFamilyList.get(i).getFamilyCustomerCode().equals(detailFamilyList.get(j).getFamilyCustomerCode())) {
                        ArrayList<InsurancePlanProductListBean> products = new ArrayList<>();
                        if (detailFamilyList.get(j).getPortfolioInfoList() != null) {
                            for (int k = 0; k < detailFamilyList.get(j).getPortfolioInfoList().size(); k++) {
                                products.add((InsurancePlanProductListBean) detailFamilyList.get(j).getPortfolioInfoList().get(k).clone());
                            }
                        }
                        newFamilyList.get(i).setPortfolioInfoList(products);
                        break;
                    }
                }
            }
        }

        // Pulls products from the list being replaced, so edits made on this screen survive a
        // member-list change.
        if (familyList != null && familyList.size() > 0) {
            for (int i = 0; i < newFamilyList.size(); i++) {
                for (int j = 0; j < familyList.size(); j++) {
                    if (!TextUtils.isEmpty(familyList.get(j).getRelationType())
                            && newFamilyList.get(i).getRelationType().equals(familyList.get(j).getRelationType())) {
                        ArrayList<InsurancePlanProductListBean> products = new ArrayList<>();
                        if (familyList.get(j).getPortfolioInfoList() != null) {
                            for (int k = 0; k < familyList.get(j).getPortfolioInfoList().size(); k++) {
                                products.add((InsurancePlanProductListBean) familyList.get(j).getPortfolioInfoList().get(k).clone());
                            }
                        }
                        newFamilyList.get(i).setPortfolioInfoList(products);
                        break;
                    }
                }
            }
        }

        if (familyList != null && familyList.size() > 0) {
            for (int i = 0; i < newFamilyList.size(); i++) {
                for (int j = 0; j < familyList.size(); j++) {
                    if (!TextUtils.isEmpty(familyList.get(j).getFamilyCustomerCode())
                            && newFamilyList.get(i).getFamilyCustomerCode().equals(familyList.get(j).getFamilyCustomerCode())) {
                        ArrayList<InsurancePlanProductListBean> products = new ArrayList<>();
                        if (familyList.get(j).getPortfolioInfoList() != null) {
                            for (int k = 0; k < familyList.get(j).getPortfolioInfoList().size(); k++) {
                                products.add((InsurancePlanProductListBean) familyList.get(j).getPortfolioInfoList().get(k).clone());
                            }
                        }
                        newFamilyList.get(i).setPortfolioInfoList(products);
                        break;
                    }
                }
            }
        }

        // The caller must rebuild the strip and pages afterwards, as onActivityResult and
        // onDetailLoaded do.
        familyList = newFamilyList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data leave the screen unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case requestFamilyList: {
                // 回来时候更新一下计划书里面的基础数据
                try {
                    // The family editor returns the updated member list. Products are merged onto
                    // it, and the strip and pages are rebuilt from the start.
                    mergePortfolios((ArrayList<CustomerFamilyInfoListBean>) data.getSerializableExtra("list"));
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                productAdapter.setItems(familyList);
                setupPager();
                selectPage(0);
                break;
            }
            case requestProductEdit: {
                // The edited member replaces the entry at currentIndex, which assumes the selected
                // page has not changed since the editor was opened.
                familyList.set(currentIndex, (CustomerFamilyInfoListBean) data.getSerializableExtra("customerAddProduct"));
                pageFragments.get(currentIndex).updateCustomerInfo(familyList.get(currentIndex));
                break;
            }
            case requestCommodityList: {
                // Each checked product becomes a new bean with empty extra fields. If the member
                // already has a product with the same portfolio code, that existing bean is kept
                // with its data. Products missing from the result are dropped. Example: existing A
                // and B, picker returns B and C, giving the existing B plus a new C. An empty
                // result leaves the member untouched.
                ArrayList<Chage_Type_Company_commidityBean> checkList = (ArrayList<Chage_Type_Company_commidityBean>) data.getSerializableExtra("commidityList");
                if (checkList != null && checkList.size() > 0) {
                    ArrayList<InsurancePlanProductListBean> productList = new ArrayList<>();
                    for (int i = 0; i < checkList.size(); i++) {
                        InsurancePlanProductListBean mInsurancePlanProductListBean = new InsurancePlanProductListBean("",
                                checkList.get(i).getCompanyName(),
                                checkList.get(i).getType(),
                                checkList.get(i).getPortfolioCode(),
                                checkList.get(i).getPortfolioNickname(),
                                "");
                        if (familyList.get(currentIndex).getPortfolioInfoList() != null && familyList.get(currentIndex).getPortfolioInfoList().size() > 0) {
                            for (int j = 0; j < familyList.get(currentIndex).getPortfolioInfoList().size(); j++) {
                                if (mInsurancePlanProductListBean.getPortfolioCode().equals(familyList.get(currentIndex).getPortfolioInfoList().get(j).getPortfolioCode())) {
                                    mInsurancePlanProductListBean = familyList.get(currentIndex).getPortfolioInfoList().get(j);
                                    break;
                                }
                            }
                        }
                        productList.add(mInsurancePlanProductListBean);
                    }
                    familyList.get(currentIndex).setPortfolioInfoList(productList);
                    // The page is reloaded with the rebuilt product list.
                    pageFragments.get(currentIndex).reloadPlans(familyList.get(currentIndex));
                }
                break;
            }
            case requestTemplateList: {
                // Replaces the whole template selection; a missing extra sets it to null.
                selectedTemplates = (ArrayList<ReportTemplateListBean>) data.getSerializableExtra("selectList");
                break;
            }
        }
    }

    private void bindClick(View view) {
        // throttleFirst passes only the first click in each two-second window, so a double tap
        // cannot start two activities or two saves.
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            // 编辑家庭成员
                            case R.id.activity_create_insurance_plan_upFamily: {
                                Intent intent = new Intent(CreateInsurancePlanActivity.this, CreateProgrammeFamilyListActivity.class);
                                intent.putExtra("isUpData", true);
                                // The current list goes to the family editor, and the result comes
                                // back under requestFamilyList.
                                intent.putExtra("list", familyList);
                                startActivityForResult(intent, requestFamilyList);
                                break;
                            }
                            case R.id.layout_refresh_failure: {
                                loadPlanDetail();
                                break;
                            }
                            case R.id.title_back: {
                                confirmExit();
                                break;
                            }
                            // 保存
                            case R.id.activity_create_insurance_plan_bottom_sava: {
                                savePlan(false);
                                break;
                            }
                            // 选择报告模板
                            case R.id.activity_create_insurance_plan_bottom_mingpian: {
                                Intent intent = new Intent(CreateInsurancePlanActivity.this, EditTemplateActivity.class);
                                intent.putExtra("selectList", selectedTemplates);
                                startActivityForResult(intent, requestTemplateList);
                                break;
                            }
                            // 保存并生成报告
                            case R.id.activity_create_insurance_plan_bottom_up: {
                                savePlan(true);
                                break;
                            }
                        }
                    }
                });
    }

    // generateReport 是否生成保险报告
    private void savePlan(final boolean generateReport) {

        boolean isContinue = false;
        for (int i = 0; i < familyList.size(); i++) {
            if (familyList.get(i).getPortfolioInfoList() != null && familyList.get(i).getPortfolioInfoList().size() > 0) {
                isContinue = true;
                break;
            }
        }
        // No member has any product, so an info dialog asks for at least one.
        if (!isContinue) {
            new MessageDialog(this, "请为客户至少添加一款产品", 1).show();
            return;
        }

        for (int i = 0; i < familyList.size(); i++) {
            // The toast case selects the failing page at once. The dialog case below selects it
            // only when the user confirms.
            if (!familyList.get(i).isLoad()) {
                ToastUtils.show(this, familyList.get(i).getFamilyCustomerName() + "产品保费试算失败，请重新编辑或删除产品");
                selectPage(i);
                return;
            } else {
                if (familyList.get(i).getPortfolioInfoList() != null) {
                    for (int j = 0; j < familyList.get(i).getPortfolioInfoList().size(); j++) {
                        if (familyList.get(i).getPortfolioInfoList().get(j).getPortfolio() == null || familyList.get(i).getPortfolioInfoList().get(j).getPortfolio().size() == 0) {
                            String str = familyList.get(i).getFamilyCustomerName() + "的" + familyList.get(i).getPortfolioInfoList().get(j).getPortfolioNickname() + "产品保费试算失败，请重新编辑或删除产品";
                            // Copied into a final local so the dialog callback can select that
                            // member's page.
                            final int id = i;
                            MessageDialog messageDialog = new MessageDialog(this, str, 1, new MessageDialog.ButtonCallback() {
                                @Override
                                public void doOk() {
                                    selectPage(id);
                                }

                                @Override
                                public void doFalse() {

                                }
                            });
                            messageDialog.show();
                            return;
                        }
                    }
                }
            }
        }

        // A title is derived only when none is set yet, so a title from loaded detail or an
        // earlier save is kept. With more than one member it is the first member's name plus the
        // family-plan suffix; otherwise it is the plain plan suffix.
        if (TextUtils.isEmpty(planTitle)) {
            if (familyList.size() > 1) {
                planTitle = familyList.get(0).getFamilyCustomerName() + "的家庭计划书";
            } else {
                planTitle = familyList.get(0).getFamilyCustomerName() + "的计划书";
            }
        }
        // The third argument tells the dialog whether an existing plan is being edited.
        final InsurancePlanSaveDialog dialog = new InsurancePlanSaveDialog(this, planTitle, !TextUtils.isEmpty(planCode));
        dialog.setListener(new InsurancePlanSaveDialog.OnPlanSaveListener() {
            @Override
            public void onSave(String planName) {
                if (TextUtils.isEmpty(planName)) {
                    ToastUtils.show(CreateInsurancePlanActivity.this, "请输入此计划书的名称");
                    return;
                }
                // Save keeps planCode, so an existing plan is overwritten.
                submitPlan(dialog, actionSave, planCode, planName, generateReport, false);
            }

            @Override
            public void onDeposit(String planName) {
                if (TextUtils.isEmpty(planName)) {
                    ToastUtils.show(CreateInsurancePlanActivity.this, "请输入此计划书的名称");
                    return;
                }
                // Save-as passes an empty code, so the plan is stored as a new one.
                submitPlan(dialog, actionSave, "", planName, generateReport, false);
            }
        });
        if (generateReport) {
            dialog.setSaveText("保存计划书并提交生成报告");
            dialog.setDepositText("另存为新计划书并生成报告");
        } else {
            dialog.setSaveText("保存当前计划书");
            dialog.setDepositText("另存为新计划书");
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Back press and the title back button both come here, so leaving always asks first. The
     * positive "cancel" button does nothing, and the negative "confirm return" button finishes the
     * activity.
     */
    private void confirmExit() {
        MessageDialog dialog = new MessageDialog(this,
                "提示：返回操作不能自动保存计划书，为避免数据丢失请先保存计划书。" +
                        "无需保存请点击“确定返回”。",
                0, new MessageDialog.ButtonCallback() {
            @Override
            public void doOk() {
            }

            @Override
            public void doFalse() {
                finish();
            }
        });
        dialog.setPositiveText("取消");
        dialog.setNegativeText("确定返回");
        dialog.show();
    }

    @Override
    public void onPlanRefreshed(CustomerFamilyInfoListBean updatedFamily) {
        // Replaces every entry with the same customer code, not just the first; an updated member
        // without a code replaces nothing.
        for (int i = 0; i < familyList.size(); i++) {
            if (!TextUtils.isEmpty(updatedFamily.getFamilyCustomerCode()) && updatedFamily.getFamilyCustomerCode().equals(familyList.get(i).getFamilyCustomerCode())) {
                familyList.set(i, updatedFamily);
            }
        }
        familyList.size();
    }

    @Override
    public void onAddProductClicked() {
        // Page callback; it opens the product picker for the member at currentIndex.
        openProductPicker();
    }

    @Override
    public void onProductItemClick(int position) {
        // Page callback; it opens the editor at that product position without auto-add.
        openProductEditor(position, false);
    }

    private void submitPlan(final InsurancePlanSaveDialog dialog, String action, String planCode, final String planName, final boolean generateReport, final boolean autoPay) {
        SavePlanProgramApi savePlanProgramApi = new SavePlanProgramApi(this);
        // The request is built from familyList as it is at call time; later edits need another
        // save.
        savePlanProgramApi.savePlanProgram(this, familyList, action, planCode, defaultPlanCode, planName, selectedTemplates);

        // The call gives up after 30 seconds.
        savePlanProgramApi.executeWithTimeout(30 * 1000, new BaseApiCallback<CreateInsurancePlanResultBeanResponse>(this) {
            @Override
            public void onLogicSuccess(CreateInsurancePlanResultBeanResponse response) {
                onPlanSaved(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading indicator stays up from start to finish of the request.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            public void onPlanSaved(CreateInsurancePlanResultBeanResponse response) {
                // The base class success handling runs here, because the overridden onLogicSuccess
                // only forwards.
                super.onLogicSuccess(response);
                if (dialog != null) {
                    // The dialog is null on the second submission made after the VIP check.
                    dialog.dismissIfShowing();
                }
                CreateInsurancePlanResultBeanResponse mCreateInsurancePlanResultBeanResponse = response;
                if (mCreateInsurancePlanResultBeanResponse.getData() != null) {
                    // Later plain saves and the report submission use the code the server returns.
                    CreateInsurancePlanActivity.this.planCode = mCreateInsurancePlanResultBeanResponse.getData().getPlanProgramCode();
                    planTitle = planName;
                    // Posts an event with code 5001 after every successful save, and code 6001 too
                    // unless the plan type is "default".
                    EventMessage event1 = new EventMessage<>(5001);
                    RxBus.getInstance().post(event1);

                    if (!"default".equals(planType)) {
                        EventMessage el = new EventMessage<>(6001);
                        RxBus.getInstance().post(el);
                    }
                    // Report flow in two steps. The first save (autoPay false) checks VIP status;
                    // a VIP member gets a second submission with action "all", the new code and
                    // autoPay true, and that one shows the dialog that can open the report list. A
                    // non-VIP member only sees a saved toast.
                    if (generateReport) {
                        if (autoPay) {
                            MessageDialog mMessageDialog = new MessageDialog(CreateInsurancePlanActivity.this, "报告申请已经提交生成，请稍后到报告下载中查看状态并下载", 0, new MessageDialog.ButtonCallback() {
                                @Override
                                public void doOk() {
                                    startActivity(new Intent(CreateInsurancePlanActivity.this, InsurancePlanReportActivity.class));
                                    finish();
                                }

                                @Override
                                public void doFalse() {
                                }
                            });
                            mMessageDialog.setPositiveText("查看");
                            mMessageDialog.setNegativeText("取消");
                            mMessageDialog.show();
                        } else {
                            VipCheckHelper helper = new VipCheckHelper(CreateInsurancePlanActivity.this, new VipCheckHelper.VipCallback() {
                                @Override
                                public void onNotVip(VIPBean vipInfo) {
                                    ToastUtils.show(CreateInsurancePlanActivity.this, "计划书保存成功");
                                }

                                @Override
                                public void onVip(VIPBean vipInfo) {
                                    // planTitle already holds the name just saved, so the second
                                    // submission keeps the same title.
                                    submitPlan(null, actionAll, CreateInsurancePlanActivity.this.planCode, planTitle, true, true);
                                }
                            });
                            helper.fetchVipInfo(CreateInsurancePlanActivity.this);
                        }
                    } else {
                        // Plain save: an info dialog says the plan is saved.
                        MessageDialog mMessageDialog = new MessageDialog(CreateInsurancePlanActivity.this, "计划书已保存成功，可到我的计划书中查看", 1);
                        mMessageDialog.setPositiveText("确定");
                        mMessageDialog.setNegativeText("取消");
                        mMessageDialog.show();
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                // Code "6667" shows the server message in a dialog; any other failure shows it as
                // a toast.
                if ("6667".equals(code)) {
                    MessageDialog mMessageDialog = new MessageDialog(CreateInsurancePlanActivity.this, msg, 1);
                    mMessageDialog.show();
                } else {
                    ToastUtils.show(CreateInsurancePlanActivity.this, msg);
                }
            }
        });
    }

    /**
     * Runs from onCreate when a plan code is present, and again on each retry tap on the failure
     * view.
     */
    private void loadPlanDetail() {
        PlanProgramDetailApi planProgramDetailApi = new PlanProgramDetailApi(this);
        planProgramDetailApi.requestPlanProgramDetail(this, planCode, planType);

        planProgramDetailApi.execute(new BaseApiCallback<InsurancePlanDetailBeanResponse>(this) {
            @Override
            public void onLogicSuccess(InsurancePlanDetailBeanResponse response) {
                onDetailLoaded(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            public void onDetailLoaded(InsurancePlanDetailBeanResponse response) {
                super.onLogicSuccess(response);
                // Any earlier failure view is hidden once a response succeeds.
                failureView.setVisibility(View.GONE);
                planDetail = response.getData();
                // Nothing is rebuilt unless the detail has at least one member.
                if (planDetail != null && planDetail.getCustomerfoList().size() > 0) {
                    defaultPlanCode = planDetail.getPlanProgramDefaultCode();
                    planTitle = planDetail.getPlanProgramTitle();

                    detailFamilyList = planDetail.getCustomerfoList();

                    // For "default" plans the code is cleared so the next save creates a new plan.
                    // Every loaded product is marked default and then merged onto the member list
                    // from the intent.
                    if ("default".equals(planType)) {
                        // 默认计划书：清空计划书编号，产品都标记为默认
                        planCode = "";
                        for (int i = 0; i < detailFamilyList.size(); i++) {
                            if (detailFamilyList.get(i).getPortfolioInfoList() != null) {
                                for (int j = 0; j < detailFamilyList.get(i).getPortfolioInfoList().size(); j++) {
                                    detailFamilyList.get(i).getPortfolioInfoList().get(j).setIsDefault(1);
                                }
                            }
                        }

                        try {
                            mergePortfolios((ArrayList<CustomerFamilyInfoListBean>) getIntent().getSerializableExtra("list"));
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other plans replace familyList with clones of the detail members, so
                        // edits leave detailFamilyList untouched. A member whose clone fails is
                        // left out.
                        familyList = new ArrayList<>();
                        for (int i = 0; i < detailFamilyList.size(); i++) {
                            try {
                                familyList.add((CustomerFamilyInfoListBean) detailFamilyList.get(i).clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The strip and pages are rebuilt from the new familyList, starting at the
                    // first member.
                    setupRecycler();
                    setupPager();
                    selectPage(0);
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                failureView.setVisibility(View.VISIBLE);
                ToastUtils.show(CreateInsurancePlanActivity.this, msg);
            }
        });
    }

    /**
     * Sends the selection limits, module tag and title. When the current member already has
     * products, it also sends them as checkList, so the result in requestCommodityList can be
     * matched against them.
     */
    private void openProductPicker() {
        Intent intent = new Intent(this, ChageProductListActivity.class);
        intent.putExtra("maxSize", maxProductCount);
        intent.putExtra("minSize", minProductCount);
        intent.putExtra("module", "_PLAN");
        intent.putExtra("title", "添加产品");
        if (familyList != null && familyList.size() > currentIndex && familyList.get(currentIndex) != null && familyList.get(currentIndex).getPortfolioInfoList() != null) {
            ArrayList<Chage_Type_Company_commidityBean> checkList = new ArrayList<>();
            for (int i = 0; i < familyList.get(currentIndex).getPortfolioInfoList().size(); i++) {
                checkList.add(new Chage_Type_Company_commidityBean(familyList.get(currentIndex).getPortfolioInfoList().get(i).getInsuranceCompanyName(),
                        familyList.get(currentIndex).getPortfolioInfoList().get(i).getPortfolioCode(),
                        familyList.get(currentIndex).getPortfolioInfoList().get(i).getPortfolioNickname(),
                        familyList.get(currentIndex).getPortfolioInfoList().get(i).getProdType()));
            }
            intent.putExtra("checkList", checkList);
        }
        startActivityForResult(intent, requestCommodityList);
    }

    private void openProductEditor(int position, boolean autoAdd) {
        Intent intent = new Intent(this, ProductShiSuan_InsurancePlanActivity.class);
        // The whole member at currentIndex is sent, and its edited copy comes back under
        // requestProductEdit.
        intent.putExtra("customerAddProduct", familyList.get(currentIndex));
        intent.putExtra("selectProduct", position);
        intent.putExtra("holder_sex", holderSex);
        intent.putExtra("holder_birth_day", holderBirthday);
        // Tells the editor whether to add a product automatically; the only caller here passes
        // false.
        intent.putExtra("isAdd", autoAdd);
        startActivityForResult(intent, requestProductEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page as resumed to the page tracker.
        PageTracker.onPageResume((Context) this);
    }
}
