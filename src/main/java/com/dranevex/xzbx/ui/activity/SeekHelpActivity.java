/*
 * Builds the question-asking screen: the user writes a question, may pick a question type and a
 * teacher from a horizontal list, and, when the screen is opened with type 0, may attach a reward
 * voucher. onCreate reads the intent, binds views through onReset, then starts separate requests
 * for teachers, question tags and, for a logged-in user, vouchers. Each request's callback fills
 * its adapter or label. Picking a voucher clears any type or teacher choice and locks both lists
 * until the voucher is cancelled. Submitting checks the text, asks for confirmation and sends
 * everything through submitQuestion, which closes the screen on success.
 */
package com.dranevex.xzbx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.AskTabListBean;
import com.dranevex.xzbx.bean.AskTabListBeanResponse;
import com.dranevex.xzbx.bean.JiangLiBean;
import com.dranevex.xzbx.bean.JiangLiBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.TeacherListBeanResponse;
import com.dranevex.xzbx.bean.TutorListBean;
import com.dranevex.xzbx.net.api.AskRequest;
import com.dranevex.xzbx.net.api.AskTabRequest;
import com.dranevex.xzbx.net.api.BrokerageRewardListRequest;
import com.dranevex.xzbx.net.api.VirtualListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.QuestionTypeAdapter;
import com.dranevex.xzbx.ui.adapter.TeacherAdapter2;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.RewardVoucherDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.GrideViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SeekHelpActivity extends BaseActivity implements TextWatcher {

    private RecyclerView teacherRecyclerView;
    private TeacherAdapter2 teacherAdapter;
    private View rewardInfoLayout;
    private View rewardLayout;
    private EditText contentEditText;
    private TextView teacherInfoText;
    private TextView wordCountText;
    private TextView submitButton;
    private GrideViewForScrollView questionTypeGrid;
    private QuestionTypeAdapter questionTypeAdapter;//问题类型
    /**
     * Page size for the teacher request; pageSize copies it once at field initialisation, so
     * changing this field later does not change pageSize.
     */
    private int defaultPageSize = 10;
    /**
     * True while a voucher is attached; the check-image click handler uses it to choose between
     * picking a voucher and offering to drop the current one.
     */
    private boolean rewardSelected = false;
    private TextView rewardCountText;
    private TextView rewardSourceText;
    private TextView rewardTimeText;
    private TextView rewardButton;
    /**
     * Stays null until the voucher request succeeds with data. Null means "not loaded", so a
     * check-image click fetches the list first, while an empty list only shows a toast.
     */
    private ArrayList<JiangLiBean> rewardList;
    private RewardVoucherDialog rewardDialog;
    private ImageView rewardCheckImage;
    /**
     * Comes from the intent extra "type" and defaults to 0; only 0 shows the voucher section and
     * preloads vouchers.
     */
    private int pageType;
    /**
     * The page number never changes here, so only the first pageSize teachers are requested, and a
     * preselected tutor beyond them is not found.
     */
    private int pageNumber = 1;
    private int pageSize = defaultPageSize;
    private boolean loadOnStart = true;
    /**
     * An empty string means no voucher; the value is passed unchanged to the ask request.
     */
    private String selectedRewardCode = "";//选中的奖励券

    /**
     * Taken from the intent tutor and compared with each teacher's virtual user code once the list
     * loads.
     */
    private String teacherVirtualNumber;
    private TutorListBean tutorInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help);
        // pageType must be read before onReset, because onReset uses it to show or hide the
        // voucher section.
        tutorInfo = (TutorListBean) getIntent().getSerializableExtra("teacherInfo");
        pageType = getIntent().getIntExtra("type", 0);
        if (tutorInfo != null) {
            teacherVirtualNumber = tutorInfo.getVirtualUserNumber();
        }
        // Binds the views and creates the teacher adapter; loadTeacherList below depends on
        // teacherAdapter already existing.
        onReset();
        // The grid is only looked up inside onReset, so its adapter can be attached only after
        // that call.
        questionTypeAdapter = new QuestionTypeAdapter(this, "");
        questionTypeGrid.setAdapter(questionTypeAdapter);
        loadTeacherList(false);
        loadAskTabs();
        if (pageType == 0) {
            // With isFirst true, the result only updates the voucher count label and no dialog
            // opens.
            if (UserInfoPrefs.getInstance(this).getLoginInfo() != null) {
                loadRewardList(true);
            }
        }
    }

    private void onReset() {
        teacherRecyclerView = (RecyclerView) findViewById(R.id.activity_seek_help_teacher_recycle_view);
        rewardInfoLayout = findViewById(R.id.activity_seek_help_jianglijuan_info_rl);
        rewardLayout = findViewById(R.id.activity_seek_help_reward_ll);
        if (pageType == 0) {
            rewardLayout.setVisibility(View.VISIBLE);
        } else {
            rewardLayout.setVisibility(View.GONE);
        }

        questionTypeGrid = (GrideViewForScrollView) findViewById(R.id.activity_seek_help_question_type);
        bindClickListeners(findViewById(R.id.title_back));
        rewardCheckImage = (ImageView) findViewById(R.id.activity_seek_help_check);
        rewardCountText = (TextView) findViewById(R.id.activity_seek_help_number);
        // Starts the label at zero available vouchers; loadRewardList later rewrites it with the
        // real count.
        rewardCountText.setText(Html.fromHtml("赠送我的奖励券（有" + "<font color='#51a6ff'>" + 0 + "</font>" + "张奖励券可用）"));
        rewardSourceText = (TextView) findViewById(R.id.activity_seek_help_jianglijuan_info_from);
        rewardTimeText = (TextView) findViewById(R.id.activity_seek_help_jianglijuan_info_time);
        rewardButton = (TextView) findViewById(R.id.activity_seek_help_jianglijuan_info_bt);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("提问");
        teacherInfoText = (TextView) findViewById(R.id.activity_seek_help_teacher_info);
        contentEditText = (EditText) findViewById(R.id.activity_seek_help_et);
        contentEditText.setHint("请输入内容......");
        // The activity itself is the watcher; of its three callbacks, only onTextChanged does any
        // work, updating the counter.
        contentEditText.addTextChangedListener(this);
        wordCountText = (TextView) findViewById(R.id.activity_seek_help_tv);
        submitButton = (TextView) findViewById(R.id.activity_seek_help_bt);
        bindClickListeners(submitButton);
        bindClickListeners(rewardCheckImage);
        bindClickListeners(rewardButton);
        initTeacherRecycler();
    }

    private void initTeacherRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        teacherRecyclerView.setLayoutManager(linearLayoutManager);
        teacherAdapter = new TeacherAdapter2(this);
        teacherRecyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setOnTeacherSelectListener(new TeacherAdapter2.OnTeacherSelectListener() {
            @Override
            public void onTeacherSelected(String virtual_user_name, boolean isSelected) {
                // A non-empty name replaces the label text. An empty name leaves the label visible
                // with whatever text it showed before.
                if (isSelected) {
                    teacherInfoText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(virtual_user_name)) {
                        teacherInfoText.setText(virtual_user_name);
                    }
                } else {
                    teacherInfoText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends clicks on each bound view to one switch keyed by view id; the subscriber keeps the
     * view passed in.
     */
    private void bindClickListeners(View viewGroup) {
        // throttleFirst passes the first click and drops any more clicks in the next two seconds,
        // so a quick double tap opens one confirmation dialog or starts one request.
        RxView.clicks(viewGroup).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                switch (viewGroup.getId()) {
                    case R.id.activity_seek_help_bt://提交
                        // Empty text is rejected before the length check, so the user sees the
                        // more specific prompt.
                        if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                            ToastUtils.show(SeekHelpActivity.this, "请输入内容");
                            return;
                        }
                        // The length counts UTF-16 characters, so ten Chinese characters pass and
                        // nine are rejected.
                        if (contentEditText.getText().toString().length() < 10) {
                            ToastUtils.show(SeekHelpActivity.this, "内容最少10个字");
                            return;
                        }
                        new MessageDialog(SeekHelpActivity.this, "是否提交内容？", 0, new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                // The request starts only after the user confirms; the cancel
                                // button does nothing.
                                submitQuestion();

                            }

                            @Override
                            public void doFalse() {

                            }
                        }).show();
                        break;
                    case R.id.activity_seek_help_check://赠送使用奖励券
                        if (!rewardSelected) {
                            // With no list yet, the list is fetched with isFirst false, and its
                            // success callback opens the picker or shows the empty-list toast.
                            if (rewardList == null) {
                                loadRewardList(false);
                            } else if (rewardList.size() > 0) {
                                showRewardDialog();
                            } else {
                                ToastUtils.show(SeekHelpActivity.this, "没有可赠送的奖励券");
                            }
                        } else {
                            new MessageDialog(SeekHelpActivity.this, "是否取消赠送奖励券？", 0, new MessageDialog.ButtonCallback() {
                                @Override
                                public void doOk() {
                                    // Cancelling the voucher resets the check image and info row
                                    // and makes type and teacher selectable again, but choices
                                    // cleared when the voucher was picked do not come back.
                                    rewardCheckImage.setImageResource(R.mipmap.check_seek_help_no);
                                    rewardInfoLayout.setVisibility(View.GONE);
                                    questionTypeAdapter.setSelectable(true);
                                    teacherAdapter.setSelectable(true);
                                    selectedRewardCode = "";
                                    rewardSelected = false;
                                }

                                @Override
                                public void doFalse() {

                                }
                            }).show();

                        }
                        break;
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.activity_seek_help_jianglijuan_info_bt://使用其他奖励券
                        // Reopens the picker while a voucher is attached; choosing another voucher
                        // overwrites selectedRewardCode and the info text.
                        showRewardDialog();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    private void showRewardDialog() {
        // The dialog is built once and given rewardList as it stands at that moment; later calls
        // only reset and show it.
        if (rewardDialog == null) {
            rewardDialog = new RewardVoucherDialog(this, rewardList);
            rewardDialog.setCallback(new RewardVoucherDialog.RewardVoucherCallback() {
                @Override
                public void onSelect(JiangLiBean jiangLiBean) {
                    // Picking a voucher clears any type or teacher choice and locks both lists
                    // before the voucher code is recorded.
                    questionTypeAdapter.clearSelection();
                    teacherAdapter.clearSelection();
                    questionTypeAdapter.setSelectable(false);
                    teacherAdapter.setSelectable(false);
                    selectedRewardCode = jiangLiBean.getRewardCode();
                    rewardCheckImage.setImageResource(R.mipmap.check_seek_help_on);
                    rewardSelected = true;
                    rewardInfoLayout.setVisibility(View.VISIBLE);
                    // The amount is read as a fraction: 0.05 becomes 5 and shows "5%", and 0.125
                    // shows "12.5%". NumberFormat uses the default locale, and commas from digit
                    // grouping are removed, so 12.5 gives 1250 and shows "1250%" rather than
                    // "1,250%".
                    rewardSourceText.setText("来源：" + jiangLiBean.getSource() + "  " + NumberFormat.getInstance().format(jiangLiBean.getRewardAmount() * 100.0).replace(",", "") + "%奖励券");
                    rewardTimeText.setText("有效：" + jiangLiBean.getValidityStart() + "-" + jiangLiBean.getValidityEnd());

                }
            });
        }
        rewardDialog.reset();
        rewardDialog.show();
    }

    /**
     * isFirst true is the quiet preload from onCreate. false comes from a user tap and goes on to
     * open the picker or report that there are no vouchers.
     */
    private void loadRewardList(boolean isFirst) {
        BrokerageRewardListRequest brokerageRewardListRequest = new BrokerageRewardListRequest(this);
        brokerageRewardListRequest.requestRewarded(this);
        brokerageRewardListRequest.execute(new BaseApiCallback<JiangLiBeanResponse>(this) {
            @Override
            public void onLogicSuccess(JiangLiBeanResponse response) {
                super.onLogicSuccess(response);
                // If the response has no data, rewardList stays null, so the label shows 0 and the
                // next tap requests the list again.
                rewardList = (ArrayList<JiangLiBean>) response.getData();
                String number = rewardList != null
                        ? "赠送我的奖励券（有" + "<font color='#51a6ff'>" + rewardList.size() + "</font>" + "张奖励券可用）"
                        : "赠送我的奖励券（有" + "<font color='#51a6ff'>" + 0 + "</font>" + "张奖励券可用）";
                rewardCountText.setText(Html.fromHtml(number));
                if (!isFirst) {
                    if (rewardList != null && rewardList.size() > 0) {
                        showRewardDialog();
                    } else {
                        ToastUtils.show(SeekHelpActivity.this, "没有可赠送的奖励券");
                    }
                }
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Each request shows the shared loading dialog when it starts and hides it when it
                // finishes, whether it succeeded or failed.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                // On failure the server's error message is shown as a toast.
                ToastUtils.show(SeekHelpActivity.this, errorMessage);

            }
        });
    }

    private void loadAskTabs() {
        AskTabRequest askTabRequest = new AskTabRequest(this);
        askTabRequest.send(this);
        askTabRequest.execute(new BaseApiCallback<AskTabListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(AskTabListBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList<AskTabListBean> askTabListBeans = (ArrayList<AskTabListBean>) response.getData();
                // A null or empty tag list leaves the question type adapter as it was.
                if (askTabListBeans != null && askTabListBeans.size() > 0) {
                    questionTypeAdapter.setItems(askTabListBeans);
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
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
            }
        });
    }


    /**
     * Requests teachers using pageNumber and pageSize, which are 1 and 10 in this class.
     */
    private void loadTeacherList(boolean showLoadingDialog) {
        VirtualListRequest teacherRequest = new VirtualListRequest(this);
        teacherRequest.list(this, pageNumber, pageSize);
        teacherRequest.execute(new BaseApiCallback<TeacherListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(TeacherListBeanResponse response) {
                super.onLogicSuccess(response);
                if (response.getData() != null && response.getData().size() > 0) {
                    teacherAdapter.setItems(response.getData());
                    // When the screen was opened for a given tutor, the first teacher whose
                    // virtual user code matches is scrolled into view and selected. For example, a
                    // match at index 3 scrolls to position 3 and ends the loop.
                    if (!TextUtils.isEmpty(teacherVirtualNumber)) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            if (teacherVirtualNumber.equals(response.getData().get(i).getVirtualUserCode())) {
                                teacherRecyclerView.scrollToPosition(i);
                                teacherAdapter.selectTutor(tutorInfo);
                                break;
                            }
                        }
                    }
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
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                ToastUtils.show(SeekHelpActivity.this, errorMessage);
            }
        });
    }


    private void submitQuestion() {
        AskRequest askRequest = new AskRequest(this);
        // Sends the chosen teacher code, the raw text, the chosen tag and selectedRewardCode,
        // which is empty when no voucher is attached.
        askRequest.send(this, teacherAdapter.getSelectedCode(), contentEditText.getText().toString(), questionTypeAdapter.getSelectedTag(), selectedRewardCode);
        askRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                // A null or blank message is not shown; the screen closes after a successful
                // submit in either case.
                if (response.getMsg() != null && !TextUtils.isEmpty(response.getMsg().trim())) {
                    ToastUtils.show(SeekHelpActivity.this, response.getMsg());
                }
                finish();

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
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                ToastUtils.show(SeekHelpActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length over 200, for example "37/200"; this method does not limit the
        // text.
        wordCountText.setText(s.length() + "/200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
