/*
 * Drives a screen that loads one product's proposal data, lets the user edit the insured person's
 * items and pick tags, then submits the proposal and opens NewProspectusActivity2. On creation it
 * reads the intent extras and starts two requests: one for recommended tags and one for the plan
 * bean. The plan response flows through updatePremium, which sets the price text, copies matching
 * items into insureInfo and has ShiSuanPanel build the product, rider and insured layouts.
 * ShiSuanPanel sends each later recalculation to onSuccess, which repeats that path. The next
 * button may pass through the tag dialog before validateAndSubmit checks insureInfo and uploadPlan
 * sends planBean.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.CustomerPrefs;
import com.dranevex.xzbx.bean.JiHuaBeanResponse;
import com.dranevex.xzbx.bean.JiHuaShuBean;
import com.dranevex.xzbx.bean.JiHuaShuUpBean;
import com.dranevex.xzbx.bean.JiHuaUpBeanResponse;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.ShiSuanListBeanResponse;
import com.dranevex.xzbx.bean.StringListResponse;
import com.dranevex.xzbx.net.api.MakeInfoApi;
import com.dranevex.xzbx.net.api.ProposalSubmitRequest;
import com.dranevex.xzbx.net.api.ProposalTagsRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.HobbyAdapter;
import com.dranevex.xzbx.ui.uitools.HobbyDialog;
import com.dranevex.xzbx.ui.uitools.ShiSuanPanel;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class NewProspectusActivity extends BaseActivity implements ShiSuanPanel.ShiSuanListener
{
    private RecyclerView tagRecyclerView;
    /**
     * Shown only while at least one tag is selected; the tag dialog's confirm callback toggles it
     * together with the add/edit label.
     */
    private View tagLayout;
    /**
     * The whole tag section, visible only when the recommended-tags request returns a non-empty
     * list.
     */
    private View tagSectionLayout;
    private TextView addTagText;
    private TextView nextText;
    private ScrollView scrollView;

    private ViewGroup beibaoLayout;
    private ViewGroup riderLayout;
    private ViewGroup productLayout;
    private HobbyAdapter tagAdapter;

    private HobbyDialog tagDialogHelper;

    private ShiSuanPanel shiSuanHelper;

    private String productId;
    private String productName;
    private String insuredName;

    private TextView titleText;
    private TextView priceText;

    /**
     * Recalculation passed in through the intent and possibly null. When its code is "0000" and it
     * has data, loadPlan puts it in place of the plan's own recalculation.
     */
    private ShiSuanListBeanResponse shiSuanList;
    /**
     * Null until loadPlan succeeds. validateAndSubmit and onSuccess write into it, so both need
     * the plan to have loaded.
     */
    private JiHuaShuBean planBean;

    private String proposalCode;   //提交返回的计划书id

    /**
     * Each dialog confirm replaces this list rather than changing it in place, so the adapter is
     * handed the new reference every time.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Starts empty, and loadPlan may swap in the plan's list. updatePremium replaces entries with
     * clones of matching recalculation items. While it is empty, submission is refused with a
     * prompt.
     */
    private ArrayList<ShiSuanBean> insureInfo = new ArrayList<>();
    /**
     * Becomes null when the tags response has no data. Every reader checks for null before using
     * the size.
     */
    private ArrayList<String> recommendedTags = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newprospectus);

        // The extras are read before initViews, because initViews builds the title from
        // productName.
        insuredName = getIntent().getStringExtra("name");
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("productName");
        shiSuanList = (ShiSuanListBeanResponse) getIntent().getSerializableExtra("shiSuanList");

        initViews();

        initRecyclerView();

        // Created before loadPlan starts, because the plan callback reaches updatePremium, which
        // uses this panel.
        shiSuanHelper = new ShiSuanPanel(this);
        shiSuanHelper.setListener(this);

        // Both requests start here. Whether the tags response brings a non-empty list decides if
        // the next button goes through the tag dialog.
        requestRecommendedTags();
        loadPlan(productId);
    }

    private void initViews()
    {
        beibaoLayout = (ViewGroup) findViewById(R.id.newprospectus_shisuan_beibaoLy);
        riderLayout = (ViewGroup) findViewById(R.id.newprospectus_shisuan_fujiaLy);
        productLayout = (ViewGroup) findViewById(R.id.newprospectus_shisuan_chanpinLy);
        tagRecyclerView = (RecyclerView) findViewById(R.id.newprospectus_biaoqian_recyclerView);
        tagLayout = findViewById(R.id.newprospectus_biaoqian_ly);
        tagSectionLayout = findViewById(R.id.newprospectus_biaoqian_ly1);
        addTagText = (TextView) findViewById(R.id.newprospectus_addbiaoqian_tv);
        titleText = (TextView) findViewById(R.id.title_text);
        // A name that already ends in "计划" gets only "书" appended, so the suffix is not doubled.
        // Any other name gets the full "计划书". loadPlan repeats this when the server supplies a
        // name.
        if (!TextUtils.isEmpty(productName) && productName.endsWith("计划"))
        {
            titleText.setText(productName + "书");
        } else
        {
            titleText.setText(productName + "计划书");
        }
        priceText = (TextView) findViewById(R.id.newprospectus_price);
        nextText = (TextView) findViewById(R.id.newprospectus_next);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        bindClickListeners(findViewById(R.id.title_back));
        bindClickListeners(findViewById(R.id.newprospectus_addbiaoqian_ly));
        scrollView = (ScrollView) findViewById(R.id.newprospectus_sv);
        bindClickListeners(nextText);

        tagDialogHelper = new HobbyDialog(this, 0);
        // The type argument is whatever setType set before show: 0 from the add-tag row and 1 from
        // the next button. Only type 1 goes on into validateAndSubmit once the tags are stored.
        tagDialogHelper.setOnTagsConfirmListener(new HobbyDialog.OnTagsConfirmListener()
        {
            @Override
            public void onTagsConfirm(ArrayList<String> selectedTags, int type)
            {
                tags = selectedTags;
                if (tags.size() > 0)
                {
                    tagLayout.setVisibility(View.VISIBLE);
                    addTagText.setText("编辑标签");
                    Drawable drawable = getResources().getDrawable(R.mipmap.jihuashu_biaoqian_bianji);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    addTagText.setCompoundDrawables(drawable, null, null, null);
                } else
                {
                    tagLayout.setVisibility(View.GONE);
                    addTagText.setText("添加标签");
                    Drawable drawable = getResources().getDrawable(R.mipmap.jihuashu_add_min);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    addTagText.setCompoundDrawables(drawable, null, null, null);
                }
                // setData is needed because tags now points at the dialog's list, not the one the
                // adapter was built with.
                tagAdapter.setData(tags);
                tagAdapter.refresh();
                if (type == 1)
                    validateAndSubmit();
            }
        });
    }

    private void initRecyclerView()
    {
        GridLayoutManager manager = new GridLayoutManager(this, 12, GridLayoutManager.VERTICAL, false);

        // The adapter starts on the initially empty tags list; onTagsConfirm later gives it each
        // confirmed list.
        tagAdapter = new HobbyAdapter(this, 1, 8);
        tagAdapter.setData(tags);
        tagRecyclerView.setLayoutManager(manager);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    /**
     * Checks every insureInfo item and stops at the first failure with a toast. If all items pass,
     * it fills planBean and uploads it. Submission is refused outright while insureInfo is empty.
     */
    private void validateAndSubmit()
    {
        //判断必填项
        if (insureInfo != null && insureInfo.size() > 0)
        {
            for (int i = 0; i < insureInfo.size(); i++)
            {
                // A "text" item with no value asks for input. A "text" item with a value and a
                // regex must match that regex. Any other item with no value asks for a selection.
                if ("text".equals(insureInfo.get(i).getItem_type()) && TextUtils.isEmpty(insureInfo.get(i).getItem_default()))
                {
                    ToastUtils.show(this, "请输入" + insureInfo.get(i).getItem_name());
                    return;
                } else if ("text".equals(insureInfo.get(i).getItem_type()) && !TextUtils.isEmpty(insureInfo.get(i).getData_regex()))
                {
                    // matches() requires the whole value to fit the pattern, not just a part. For
                    // example, the pattern [0-9]+ accepts "123" but rejects "123a".
                    if (!Pattern.compile(insureInfo.get(i).getData_regex()).matcher(insureInfo.get(i).getItem_default()).matches())
                    {
                        ToastUtils.show(this, insureInfo.get(i).getData_error_tip());
                        return;
                    }
                } else if (TextUtils.isEmpty(insureInfo.get(i).getItem_default()))
                {
                    ToastUtils.show(this, "请选择" + insureInfo.get(i).getItem_name());
                    return;
                }
            }

            // Server-supplied code and name are kept, and the intent values only fill blanks.
            if (TextUtils.isEmpty(planBean.getCommodityCode()))
                planBean.setCommodityCode(productId);
            if (TextUtils.isEmpty(planBean.getCommodityName()))
                planBean.setCommodityName(productName);
            planBean.setInsure_info(insureInfo);
            planBean.setInsure_hobbis(tags);
            // On the first submit this is null. After a successful submit it holds the returned
            // code until onActivityResult clears it.
            planBean.setProposal_code(proposalCode);
            uploadPlan();
        } else
        {
            ToastUtils.show(this, "请填入被保人信息");
        }
    }

    private void bindClickListeners(final View view)
    {
        // throttleFirst lets the first click through and drops any further clicks in the next 2
        // seconds, so a double tap on next cannot start two uploads.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                switch (view.getId())
                {
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.newprospectus_addbiaoqian_ly:
                        // Without recommended tags the dialog has nothing to offer, so the add-tag
                        // row does nothing.
                        if (recommendedTags != null && recommendedTags.size() > 0) {
                            tagDialogHelper.setType(0);
                            tagDialogHelper.setSelectedTags(tags);
                            tagDialogHelper.show();
                        }
                        break;
                    case R.id.newprospectus_next:
                        // Tags are recommended but none are chosen, so the dialog opens as type 1
                        // and its confirm continues the submission. In every other case,
                        // submission starts directly.
                        if (recommendedTags != null && recommendedTags.size() > 0) {
                            if (tags == null || tags.size() == 0)
                            {
                                tagDialogHelper.setType(1);
                                tagDialogHelper.setSelectedTags(tags);
                                tagDialogHelper.show();
                            } else
                            {
                                validateAndSubmit();
                            }
                        } else
                            validateAndSubmit();
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, including the return from NewProspectusActivity2.
        PageTracker.track((Context) this);
    }

    @Override
    public void onSuccess(ShiSuanListBeanResponse data, int type)
    {
        // Storing the recalculation on planBean means the next upload sends the latest values the
        // panel produced.
        planBean.setPolicy_recalc(data);

        updatePremium(data, true, false);
    }

    /**
     * b is true for panel recalculations: matching items are always copied into insureInfo. When b
     * is false (the initial load), items are copied only if hasShow is set, that is, when the
     * intent supplied the recalculation.
     */
    private void updatePremium(ShiSuanListBeanResponse data, boolean b, boolean hasShow)
    {
        // Does nothing at all unless the code is "0000" and at least one group exists, so a failed
        // recalculation leaves the screen as it was.
        if (data != null && "0000".equals(data.getCode()) && data.getData() != null && data.getData().size() > 0)
        {
            // Only the first group is scanned for price items and for items shared with
            // insureInfo.
            ArrayList<ShiSuanBean> yingshouList = (ArrayList<ShiSuanBean>) data.getData().get(0);
            String priceStr = "";
            String totalPriceStr = "";
            double price = 0;
            double totalPrice = 0;
            for (int i = 0; i < yingshouList.size(); i++)
            {
                if ("保费".equals(yingshouList.get(i).getItem_name()))
                {
                    try
                    {
                        if (!TextUtils.isEmpty(yingshouList.get(i).getItem_default()))
                        {
                            priceStr = yingshouList.get(i).getItem_default();
                            // The "保费" value is parsed with its unit character removed but not
                            // scaled. The "总保费" value below is scaled: "2万" becomes 2 × 10000 =
                            // 20000. A value that fails to parse leaves its number at 0 but keeps
                            // its text.
                            if (yingshouList.get(i).getItem_default().contains("千"))
                            {
                                price = Double.parseDouble(yingshouList.get(i).getItem_default().replace("千", ""));
                            } else if (yingshouList.get(i).getItem_default().contains("万"))
                            {
                                price = Double.parseDouble(yingshouList.get(i).getItem_default().replace("万", ""));
                            } else
                            {
                                price = Double.parseDouble(yingshouList.get(i).getItem_default());
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                if ("总保费".equals(yingshouList.get(i).getItem_name()))
                {
                    try
                    {
                        if (!TextUtils.isEmpty(yingshouList.get(i).getItem_default()))
                        {
                            totalPriceStr = yingshouList.get(i).getItem_default();
                            if (yingshouList.get(i).getItem_default().contains("千"))
                            {
                                totalPrice = Double.parseDouble(yingshouList.get(i).getItem_default().replace("千", "")) * 1000;
                            } else if (yingshouList.get(i).getItem_default().contains("万"))
                            {
                                totalPrice = Double.parseDouble(yingshouList.get(i).getItem_default().replace("万", "")) * 10000;
                            } else
                            {
                                totalPrice = Double.parseDouble(yingshouList.get(i).getItem_default());
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                //本地储存被保人信息
                if (b)
                {
                    for (int z = 0; z < insureInfo.size(); z++)
                    {
                        if (yingshouList.get(i).getItem_id().equals(insureInfo.get(z).getItem_id()))
                        {
                            try
                            {
                                insureInfo.set(z, (ShiSuanBean) yingshouList.get(i).clone());   //防止insureInfo和data数据源引用交叉导致解决办法
                            } catch (CloneNotSupportedException e)
                            {
                                e.printStackTrace();
                            }
                            yingshouList.get(i).setYincang(true);
                            break;
                        }
                    }
                } else
                {
                    for (int z = 0; z < insureInfo.size(); z++)
                    {
                        if (yingshouList.get(i).getItem_id().equals(insureInfo.get(z).getItem_id()))
                        {
                            yingshouList.get(i).setYincang(true);
                            if (hasShow)
                            {
                                try
                                {
                                    insureInfo.set(z, (ShiSuanBean) yingshouList.get(i).clone());   //防止insureInfo和data数据源引用交叉导致解决办法
                                    insureInfo.get(z).setYincang(false);
                                } catch (CloneNotSupportedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                }

            }

            // Any insureInfo item whose id contains "_insure_name" has its value replaced by the
            // name from the intent, as long as that name is not empty.
            for (int j = 0; j < insureInfo.size(); j++)
            {
                if (!TextUtils.isEmpty(insureInfo.get(j).getItem_id()) && insureInfo.get(j).getItem_id().contains("_insure_name") && !TextUtils.isEmpty(insuredName))
                    insureInfo.get(j).setItem_default(insuredName);
            }

            // The "总保费" text is shown only if it parsed to a positive number. Otherwise the "保费"
            // text is shown, which may be empty, giving just "元".
            if (totalPrice > 0)
                priceText.setText(totalPriceStr + "元");
            else
                priceText.setText(priceStr + "元");

            shiSuanHelper.setResponse(data);
            // With several groups, group 0 fills the product layout and the rest become rider
            // rows. With exactly one group, only the product layout is filled.
            if (data.getData().size() > 1)
            {
                shiSuanHelper.fillLayout(productLayout, (ArrayList<ShiSuanBean>) data.getData().get(0), 0, productId, data.getAccess_token(), 1);
                // Riders are rebuilt from scratch on each call, so repeated recalculations do not
                // stack duplicate rows.
                riderLayout.removeAllViews();
                for (int j = 1; j < data.getData().size(); j++)
                {
                    LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_shisuan_fuxian, null).findViewById(R.id.item_shisuan_fuxianly);
                    // Groups between the first and the last are always passed to the panel, and
                    // each view it returns is added. For example, with 4 groups, groups 1 and 2
                    // are added this way.
                    if (j < data.getData().size() - 1)
                    {
                        View view1 = shiSuanHelper.fillLayout(view, (ArrayList<ShiSuanBean>) data.getData().get(j), j, productId, data.getAccess_token(), 1);
                        if (view1 != null)
                            riderLayout.addView(view1);
                    } else
                    {
                        ArrayList<ShiSuanBean> shiSuanData = (ArrayList<ShiSuanBean>) data.getData().get(data.getData().size() - 1);
                        // The last group is added only if it has more than one item and its first
                        // item is not of type "分组展示".
                        if (shiSuanData != null && shiSuanData.size() > 1 && !"分组展示".equals(shiSuanData.get(0).getItem_type()))
                        {
                            View view1 = shiSuanHelper.fillLayout(view, (ArrayList<ShiSuanBean>) data.getData().get(j), j, productId, data.getAccess_token(), 1);
                            if (view1 != null)
                                riderLayout.addView(view1);
                        }
                    }
                }
            } else if (data.getData().size() > 0)
            {
                shiSuanHelper.fillLayout(productLayout, (ArrayList<ShiSuanBean>) data.getData().get(0), 0, productId, data.getAccess_token(), 1);
            }

            // The insured layout is drawn from insureInfo in mode 2, after the clones and name
            // override above have been applied.
            shiSuanHelper.fillLayout(beibaoLayout, insureInfo, 0, productId, data.getAccess_token(), 2);
        }
    }

    /**
     * Loads the product's recommended tags. The result decides whether the tag section shows and
     * feeds the dialog's choices. A failure only shows the error text and leaves the section as it
     * was.
     */
    private void requestRecommendedTags()
    {
        ProposalTagsRequest request = new ProposalTagsRequest(this);
        request.request(this, productId);

        request.execute(new BaseApiCallback<StringListResponse>(this)
        {
            @Override
            public void onLogicStart()
            {
                super.onLogicStart();
            }

            @Override
            public void onLogicSuccess(StringListResponse response)
            {
                handleResponse((StringListResponse) response);
            }

            @Override
            public void onLogicFailure(String resultCode, String errorText)
            {
                ToastUtils.show(NewProspectusActivity.this, errorText);
            }

            @Override
            public void onLogicFinish()
            {
                super.onLogicFinish();
            }

            public void handleResponse(StringListResponse response)
            {
                super.onLogicSuccess(response);

                // A response without data sets recommendedTags to null, which hides the section
                // and makes both click paths skip the dialog.
                recommendedTags = (ArrayList<String>) response.getData();
                if (recommendedTags != null && recommendedTags.size() > 0)
                {
                    tagSectionLayout.setVisibility(View.VISIBLE);
                    tagDialogHelper.setAllTags(recommendedTags);
                } else
                {
                    tagSectionLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the plan bean for the product, with the loading dialog shown from start to finish.
     * On success it refreshes the title, chooses the recalculation to display and passes it to
     * updatePremium with b set to false.
     */
    private void loadPlan(String productId)
    {
        MakeInfoApi request = new MakeInfoApi(this);
        request.requestMakeInfo(this, productId);

        request.execute(new BaseApiCallback<JiHuaBeanResponse>(this)
        {
            @Override
            public void onLogicStart()
            {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicSuccess(JiHuaBeanResponse response)
            {
                handleResponse((JiHuaBeanResponse) response);
            }

            @Override
            public void onLogicFailure(String resultCode, String errorText)
            {
                ToastUtils.show(NewProspectusActivity.this, errorText);
                super.onLogicFailure(resultCode, errorText);
            }

            @Override
            public void onLogicFinish()
            {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            public void handleResponse(JiHuaBeanResponse response)
            {
                super.onLogicSuccess(response);
                planBean = response.getData();
                if (planBean != null)
                {
                    if (!TextUtils.isEmpty(planBean.getCommodityName()))
                    {
                        productName = planBean.getCommodityName();
                        if (!TextUtils.isEmpty(productName) && productName.endsWith("计划"))
                        {
                            titleText.setText(productName + "书");
                        } else
                        {
                            titleText.setText(productName + "计划书");
                        }
                    }
                    boolean hasShow = false;
                    // A valid recalculation from the intent takes precedence over the one returned
                    // with the plan, and marks it for copying into insureInfo.
                    if (shiSuanList != null && "0000".equals(shiSuanList.getCode()) && shiSuanList.getData() != null && shiSuanList.getData().size() > 0)
                    {
                        planBean.setPolicy_recalc(shiSuanList);
                        hasShow = true;
                    }
                    // insureInfo is taken from the plan only when there are recalculation groups
                    // to draw. Otherwise it stays the empty list, and submission will ask for
                    // insured information.
                    if (planBean.getPolicy_recalc() != null
                            && planBean.getPolicy_recalc().getData() != null
                            && planBean.getPolicy_recalc().getData().size() > 0)
                    {
                        insureInfo = planBean.getInsure_info();
                    }

                    updatePremium(planBean.getPolicy_recalc(), false, hasShow);
                }
            }
        });
    }

    /**
     * Sends planBean together with the stored customer code. On success it keeps the returned
     * proposal code and opens NewProspectusActivity2 with the product, the returned bean and the
     * current insureInfo.
     */
    private void uploadPlan()
    {
        ProposalSubmitRequest request = new ProposalSubmitRequest(this);
        request.submitProposal(this, planBean, CustomerPrefs.getInstance(this).getCustomerCode());

        request.execute(new BaseApiCallback<JiHuaUpBeanResponse>(this)
        {
            @Override
            public void onLogicStart()
            {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicSuccess(JiHuaUpBeanResponse response)
            {
                handleResponse((JiHuaUpBeanResponse) response);
            }

            @Override
            public void onLogicFailure(String resultCode, String errorText)
            {
                super.onLogicFailure(resultCode, errorText);
                ToastUtils.show(NewProspectusActivity.this, errorText);
            }

            @Override
            public void onLogicFinish()
            {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            public void handleResponse(JiHuaUpBeanResponse response)
            {
                super.onLogicSuccess(response);

                JiHuaShuUpBean data = response.getData();
                if (data != null)
                {
                    // Kept so that resubmitting from this screen, for example after backing out of
                    // the next one, sends the same proposal code.
                    proposalCode = data.getProposal_code();
                    Intent intent = new Intent(NewProspectusActivity.this, NewProspectusActivity2.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("bean", data);
                    intent.putExtra("infolist", insureInfo);
                    intent.putExtra("productName", productName);

                    // Request code 1 is the case onActivityResult handles.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other result, or a missing intent, keeps proposalCode for
        // the next submit.
        if (resultCode == -1 && data != null)
        {
            switch (requestCode)
            {
                case 1:

                    // Cleared so that the next submit from this screen starts a new proposal
                    // rather than reusing the old code.
                    proposalCode = null;

                    // An extra "code" of 1 closes this screen as well. Any other value returns the
                    // user here.
                    if (data != null && data.getIntExtra("code", 0) == 1)
                        finish();

                    break;
            }
        }
    }

    @Override
    public void onReset()
    {

    }

    //解决键盘与触屏冲突的方法
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Activity.onTouchEvent only receives touches that no view consumed. peekDecorView returns
        // null before the window's decor exists, and in that case the event is left unhandled.
        View view = getWindow().peekDecorView();
        if (view != null)
        {    //点击空白位置 隐藏软键盘
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
