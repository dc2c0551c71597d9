/*
 * Lets the user attach an optional agent and insurance commodities to a share link before opening
 * ShareActivity. The agent comes from AddAgentDialog and is kept in agentCode, agentOrgCode and
 * agentDesc. Commodities are picked in InsurancePickerDialog once the product groups have been
 * fetched and cached in productList; each pick's detail is then fetched and appended to
 * productAdapter. updateProductLayouts keeps the three add slots in step with the adapter count.
 * On share with nothing attached, the intent url is forwarded as is; otherwise ShareTokenApi gets
 * the joined commodity codes and agent fields, and its token is appended to the url.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CommodityBeanDetailResponse;
import com.dranevex.xzbx.bean.QueryProductListBean;
import com.dranevex.xzbx.bean.QueryProductListBeanResponse;
import com.dranevex.xzbx.bean.QueryProductListDataBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.CommodityDetailRequest;
import com.dranevex.xzbx.net.api.ProductGroupByCompanyRequest;
import com.dranevex.xzbx.net.api.ShareTokenApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CommodityDeleteAdapter;
import com.dranevex.xzbx.ui.uitools.AddAgentDialog;
import com.dranevex.xzbx.ui.uitools.InsurancePickerDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.d;

/**
 * 分享添加保险经纪人、产品--act
 */
public class ShareAddActivity extends BaseActivity implements View.OnClickListener{


    // - - - - - - - - - - - - - - - - - - - - - - - - - - - Fields & Listener - - - - - - - - - - - -  - - - - - - - - - - - - - -
    private TextView qaTitleText;/**分享主体问答活动标题*/
    /**
     * Question-and-answer title from the launching intent; shown in qaTitleText, or cleared when
     * the extra is missing or empty.
     */
    private String qaTitle;



    private AddAgentDialog agentDialog;
    /** 所有选择的商品 */
    private ListViewForScrollView productListView;
    /** 商品列表 */
    private ArrayList<QueryProductListBean> productList;
    /** 商品适配器 */
    private CommodityDeleteAdapter productAdapter;

    /**
     * Set together by the agent dialog's submit and cleared together by the delete button; an
     * empty agentCode with no commodities means share skips the token request.
     */
    private String agentCode;
    private String agentOrgCode;
    private String agentDesc;

    /**
     * Add-agent prompt; it and agentInfoLayout swap visibility on submit and delete, so only one
     * shows at a time.
     */
    private View agentLayout;
    /**
     * Three add-commodity slots that updateProductLayouts hides one by one as commodities are
     * added.
     */
    private View productOneLayout;
    private View productTwoLayout;
    private View productThreeLayout;

    private View agentInfoLayout;
    private ImageView headImage;
    private TextView nameText;
    private TextView contentText;

    /**
     * Share payload taken from the launching intent and forwarded to ShareActivity; url alone is
     * rewritten when a share token is obtained.
     */
    private String url;
    private String title;
    private String content;
    private String imgUrl;
    private String optModule;

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - Callback Methods - - - - - - - - - - - - - - - - - - - - - - - - - - -
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_add);
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");
        this.content = getIntent().getStringExtra("content");
        this.imgUrl = getIntent().getStringExtra("imgUrl");
        this.optModule = getIntent().getStringExtra("optModule");
        this.qaTitle = getIntent().getStringExtra("qaTitle");

        // Binds the views that the lines below use (headImage, productListView, qaTitleText); they
        // stay null until this runs.
        onReset();

        ImageLoader.getInstance().loadForActivity(this, UserInfoPrefs.getInstance(this).getLinkHeadImg(), headImage, R.mipmap.qr_head, new d(this));

        productAdapter = new CommodityDeleteAdapter(this);
        // A commodity deleted in the adapter lowers its count, so this reopens the matching add
        // slot.
        productAdapter.setOnDeleteListener(new CommodityDeleteAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                // 更新商品布局
                updateProductLayouts();
            }
        });
        productListView.setAdapter(productAdapter);

        if(!TextUtils.isEmpty(qaTitle)){
            qaTitleText.setText(qaTitle);
        }else {
            qaTitleText.setText("");
        }

    }



    private void onReset() {
        qaTitleText = (TextView)findViewById(R.id.activity_share_add_qa_title);
        ((TextView)findViewById(R.id.title_text)).setText("分享");
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.activity_share_add_share).setOnClickListener(this);
        findViewById(R.id.activity_share_add_delete).setOnClickListener(this);

        productListView = (ListViewForScrollView)findViewById(R.id.activity_share_add_listview);

        agentLayout = findViewById(R.id.activity_share_add_agent_ll);
        productOneLayout = findViewById(R.id.activity_share_add_product_one_ll);
        productTwoLayout = findViewById(R.id.activity_share_add_product_two_ll);
        productThreeLayout = findViewById(R.id.activity_share_add_product_three_ll);

        agentInfoLayout = findViewById(R.id.activity_share_add_agent_info_ll);
        headImage = (ImageView) findViewById(R.id.activity_share_add_head);
        nameText = (TextView)findViewById(R.id.activity_share_add_name);
        contentText = (TextView)findViewById(R.id.activity_share_add_content);

        // 分享布局按钮
        agentLayout.setOnClickListener(this);
        // All three slots share one handler, so which slot is tapped does not matter.
        productOneLayout.setOnClickListener(this);
        productTwoLayout.setOnClickListener(this);
        productThreeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.activity_share_add_agent_ll:
                // 选择经纪人信息
                if(agentDialog == null){
                    agentDialog = new AddAgentDialog(this);
                    agentDialog.setAgentInfoListener(new AddAgentDialog.AgentInfoListener() {
                        @Override
                        public void onSubmit(String code, String orgCode, String desc) {
                            agentCode = code;
                            agentOrgCode = orgCode;
                            agentDesc = desc;
                            agentLayout.setVisibility(View.GONE);
                            // The name line shows the agent code, not a separate name field.
                            nameText.setText(agentCode);
                            contentText.setText(agentDesc);
                            agentInfoLayout.setVisibility(View.VISIBLE);
                            agentDialog.dismissDialog();
                        }
                    });
                }
                agentDialog.showDialog();
                break;
            case R.id.activity_share_add_share:
                // 分享
                url = getIntent().getStringExtra("url");
                // With no agent and no commodities there is nothing to bind, so the share opens
                // directly without a token request.
                if(TextUtils.isEmpty(agentCode) && productAdapter.getCount() == 0){
                    openShareActivity();
                } else {
                    share();
                }
                break;
            case R.id.activity_share_add_product_one_ll:
            case R.id.activity_share_add_product_two_ll:
            case R.id.activity_share_add_product_three_ll:
                onProductLayoutClicked();
                break;
            case R.id.activity_share_add_delete:
                // Clearing the agent means later shares send null agent fields, or skip the token
                // request if no commodities remain.
                agentCode = null;
                agentOrgCode = null;
                agentDesc = null;
                agentInfoLayout.setVisibility(View.GONE);
                agentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 更新商品布局
     */
    private void updateProductLayouts() {
        // Hides one slot per commodity from the first onward, e.g. 2 commodities hide slots one
        // and two and leave three visible; counts above three match no branch and leave visibility
        // unchanged.
        int pCount = productAdapter.getCount();
        if(pCount == 0){
            productOneLayout.setVisibility(View.VISIBLE);
            productTwoLayout.setVisibility(View.VISIBLE);
            productThreeLayout.setVisibility(View.VISIBLE);
        } else if(pCount == 1){
            productOneLayout.setVisibility(View.GONE);
            productTwoLayout.setVisibility(View.VISIBLE);
            productThreeLayout.setVisibility(View.VISIBLE);
        } else if (pCount == 2){
            productOneLayout.setVisibility(View.GONE);
            productTwoLayout.setVisibility(View.GONE);
            productThreeLayout.setVisibility(View.VISIBLE);
        } else if (pCount == 3){
            productOneLayout.setVisibility(View.GONE);
            productTwoLayout.setVisibility(View.GONE);
            productThreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出商品布局
     */
    private void onProductLayoutClicked() {
        // 商品分类
        if (productList == null || productList.size() == 0) {
            // 查询商品类型列表
            loadProductList();
        } else {
            // Product groups are fetched only while the cache is null or empty; after a non-empty
            // fetch, later taps open the picker from the cached list.
            showProductSelectDialog();
        }
    }

    /**
     * 显示保险分类对话框
     */
    private void showProductSelectDialog() {
        // Only the picked commodity is used: selections without a commodity code are ignored, and
        // the group bean and type code are not read.
        InsurancePickerDialog pickDialog = new InsurancePickerDialog(ShareAddActivity.this, productList, null, null, null, new InsurancePickerDialog.OnProductSelectedListener() {
            @Override
            public void onSelected(QueryProductListBean bean, QueryProductListDataBean bean2, String productTypeCode) {
                if (bean2 != null && !TextUtils.isEmpty(bean2.getCommodityCode())) {
                    loadCommodityDetail(bean2.getCommodityCode());
                }
            }
        });
        pickDialog.show();
    }

    /**
     * 加载保险分类
     */
    private void loadProductList() {
        ProductGroupByCompanyRequest productRequest = new ProductGroupByCompanyRequest(this);
        productRequest.queryProductGroupByCompany(this, "");
        productRequest.execute(new BaseApiCallback<QueryProductListBeanResponse>(this) {

            @Override
            public void onLogicSuccess(QueryProductListBeanResponse result) {
                // Delegates to handleResponse, which calls the base onLogicSuccess through super
                // before storing the data.
                handleResponse(result);
            }

            // customDialog's loading indicator stays up from request start until finish.
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void handleResponse(QueryProductListBeanResponse result) {
                super.onLogicSuccess(result);
                // The cast requires getData to return an ArrayList; the result replaces the cache
                // and the picker opens only when it has entries.
                productList = (ArrayList<QueryProductListBean>) result.getData();
                if (productList != null && productList.size() > 0) {
                    showProductSelectDialog();
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(ShareAddActivity.this, message);
            }
        });
    }

    /**
     * 加载保险产品
     */
    private void loadCommodityDetail(String commodityCode) {
        CommodityDetailRequest commodityDetailRequest = new CommodityDetailRequest(this);
        commodityDetailRequest.load(this, commodityCode);
        commodityDetailRequest.execute(new BaseApiCallback<CommodityBeanDetailResponse>(this){

            @Override
            public void onLogicSuccess(CommodityBeanDetailResponse result) {
                handleResponse(result);
            }

            public void handleResponse(CommodityBeanDetailResponse result){
                super.onLogicSuccess(result);
                CommodityBean bean = result.getData();
                if(bean != null){
                    // Appends to the adapter's current list, or a new one when it has none, and
                    // sets it back, so each successful pick adds one row.
                    ArrayList<CommodityBean> newBean = productAdapter.getList();
                    if(newBean == null){
                        newBean = new ArrayList<CommodityBean>();
                    }
                    newBean.add(bean);
                    productAdapter.setList(newBean);
                    // 更新商品布局
                    updateProductLayouts();
                }

            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // On failure only the message is shown; the list and slots stay as they were.
                ToastUtils.show(ShareAddActivity.this, message);
            }
        });
    }

    private void share(){
        // Comma-joins commodity codes with no trailing comma, e.g. codes A, B, C give "A,B,C", one
        // code gives "A", and an empty adapter leaves "" when only an agent is set.
        String goodTypeId = "";
        if(productAdapter.getCount() > 0){
            for(int i = 0; i < productAdapter.getCount(); i++){
                if(i != (productAdapter.getCount() -1)){
                    goodTypeId = goodTypeId + productAdapter.getList().get(i).getCommodityCode() + ",";
                }else {
                    goodTypeId = goodTypeId + productAdapter.getList().get(i).getCommodityCode();
                }
            }
        }

        ShareTokenApi shareTokenApi = new ShareTokenApi(ShareAddActivity.this);
        // Agent fields may be null here when only commodities were chosen.
        shareTokenApi.requestShareToken(ShareAddActivity.this, goodTypeId, agentCode, agentOrgCode, agentDesc);
        shareTokenApi.execute(new BaseApiCallback<StringResponse>(this){

            @Override
            public void onLogicSuccess(StringResponse result) {
                handleResponse(result);
            }

            public void handleResponse(StringResponse result){
                super.onLogicSuccess(result);
                // url is reset from the launching intent on each share click, so the token is
                // appended to the original url.
                url = UrlUtils.appendQuerySeparator(url) + "shareToken=" +(String)result.getData();
                openShareActivity();
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                // A failed token request still opens the share screen, using the url without a
                // token.
                openShareActivity();
            }
        });
    }

    private void openShareActivity(){
        // Forwards the received share extras with the possibly tokenized url; qaTitle is not
        // passed on.
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.putExtra("url",url);
        shareIntent.putExtra("title", title);
        shareIntent.putExtra("content", content);
        shareIntent.putExtra("imgUrl", imgUrl);
        shareIntent.putExtra("optModule", optModule);
        startActivity(shareIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view on every resume, not just on first creation.
        PageTracker.trackPage((Context) this);
    }
}
