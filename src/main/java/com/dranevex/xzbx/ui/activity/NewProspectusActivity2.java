/*
 * Collects the cover details of a proposal (recipient name, salutation, a message to the client
 * and a cover style), publishes it and opens the returned page in StaticWebActivity. The proposal
 * bean and the form items from the previous step arrive as Intent extras; the items prefill the
 * name and salutation, and loadProposal fetches the message and cover options for the bean's
 * proposal code. The fields sex, coverMsg and coverStyle are written by the radio group, the
 * adapters' listeners, the text watcher and the server response, and submit reads them. Preview
 * (status "0") opens the page and stays here; generate (status "1") asks for confirmation, opens
 * the page, returns RESULT_OK with code 1 and finishes.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiHuaBackBeanResponse;
import com.dranevex.xzbx.bean.JiHuaBackUpBean;
import com.dranevex.xzbx.bean.JiHuaShuBackImgeBean;
import com.dranevex.xzbx.bean.JiHuaShuUpBean;
import com.dranevex.xzbx.bean.JiHuaUpBeanResponse;
import com.dranevex.xzbx.bean.ShareBean;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.net.api.CoverInfoApi;
import com.dranevex.xzbx.net.api.PublishProposalRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ProspectusCoverAdapter;
import com.dranevex.xzbx.ui.adapter.ProspectusContentAdapter;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.GrideViewForScrollView;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新建计划书2
 */
public class NewProspectusActivity2 extends BaseActivity {
    private EditText nameEdit, contentEdit;
    private CheckBox agreeCheck;
    private RadioGroup sexGroup;
    private ListViewForScrollView msgList;
    private GrideViewForScrollView imageGrid;
    private TextView titleText;

    /**
     * Form items handed over in the "infolist" extra; onCreate scans them once for the default
     * name and salutation.
     */
    private ArrayList<ShiSuanBean> infoList;
    private String productName;
    /**
     * Shown in a toast when the trimmed name fails nameRegex.
     */
    private String nameErrorTip;
    /**
     * Taken from the name item; while null, submit skips the pattern check entirely.
     */
    private String nameRegex;
    /**
     * Salutation sent as the cover gender; onCreate overwrites this initial value with the "sex"
     * extra and then with the sex item's default.
     */
    private String sex = "先生";
    private String productId;
    /**
     * Message for the client; set by the first server message, by a list selection or by typed
     * text, and submit refuses to continue while it is empty.
     */
    private String coverMsg;
    /**
     * Stays "0" until the first cover image from the server or a grid selection replaces it.
     */
    private String coverStyle = "0";
    private ProspectusContentAdapter msgAdapter;
    private ProspectusCoverAdapter imageAdapter;
    /**
     * Both lists are replaced wholesale by the lists in the loadProposal response.
     */
    private ArrayList<String> coverMsgList = new ArrayList<>();
    private ArrayList<JiHuaShuBackImgeBean> coverImages = new ArrayList<>();
    /**
     * Proposal bean from the previous screen; it receives the cover info, the publish status and
     * the code returned by each publish.
     */
    private JiHuaShuUpBean proposalBean;
    /**
     * Becomes true only after a successful generate, so that leaving through back afterwards still
     * reports RESULT_OK.
     */
    private boolean resultPending;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newprospectus2);

        // productId is stored but no method shown here reads it.
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("productName");
        infoList = (ArrayList<ShiSuanBean>) getIntent().getSerializableExtra("infolist");
        sex = getIntent().getStringExtra("sex");
        productName = getIntent().getStringExtra("productName");
        proposalBean = (JiHuaShuUpBean) getIntent().getSerializableExtra("bean");

        // Must run before the item loop, because it binds nameEdit and sexGroup, which the loop
        // writes to; the title is built from productName here.
        onReset();

        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                // Any item whose id contains "_insure_name" supplies the default name, regex and
                // error tip; if several match, the last one wins.
                if (!TextUtils.isEmpty(infoList.get(i).getItem_id()) && infoList.get(i).getItem_id().contains("_insure_name")) {
                    String item_default = infoList.get(i).getItem_default();
                    if (!TextUtils.isEmpty(item_default)) {
                        nameEdit.setText(item_default);
                    }
                    nameRegex = infoList.get(i).getData_regex();
                    nameErrorTip = infoList.get(i).getData_error_tip();
                }

                // The sex item's default maps as follows: containing "男" gives "先生" and checks the
                // first radio button, containing "女" gives "女士" and checks the second, and empty
                // gives "先生". A default containing neither is kept as it is.
                if (!TextUtils.isEmpty(infoList.get(i).getItem_id()) && infoList.get(i).getItem_id().contains("_insured_sex")) {
                    sex = infoList.get(i).getItem_default();
                    if (!TextUtils.isEmpty(sex)) {
                        if (sex.contains("男")) {
                            sex = "先生";
                            ((RadioButton) sexGroup.getChildAt(0)).setChecked(true);
                        }
                        if (sex.contains("女")) {
                            sex = "女士";
                            ((RadioButton) sexGroup.getChildAt(1)).setChecked(true);
                        }
                    } else {
                        sex = "先生";
                    }
                }
            }
        }


        // The list starts empty; loadProposal later swaps in the server messages.
        msgAdapter = new ProspectusContentAdapter(this, coverMsg);
        msgAdapter.setItems(coverMsgList);
        msgList.setAdapter(msgAdapter);
        // Choosing a preset message replaces coverMsg, including any text typed earlier.
        msgAdapter.setListener(new ProspectusContentAdapter.ContentSelectListener() {
            @Override
            public void onContentSelected(String content) {
                coverMsg = content;
            }
        });

        imageAdapter = new ProspectusCoverAdapter(this);
        imageAdapter.setItems(coverImages);
        imageGrid.setAdapter(imageAdapter);
        // The chosen cover's style string is what fillCoverInfo sends as cover_style.
        imageAdapter.setListener(new ProspectusCoverAdapter.CoverSelectListener() {
            @Override
            public void onCoverSelected(String cover) {
                coverStyle = cover;
            }
        });

        //获取封面信息
        loadProposal(proposalBean.getProposal_code());
    }

    /**
     * Binds the views, sets the title and wires every click, check and text listener; it has to
     * run before anything touches these view fields.
     */
    private void onReset() {
        nameEdit = (EditText) findViewById(R.id.newprospectus2_et_name);
        contentEdit = (EditText) findViewById(R.id.newprospectus2_et_content);
        titleText = (TextView) findViewById(R.id.title_text);
        // A name already ending in "计划" only gets "书" appended, so "Alpha计划" becomes "Alpha计划书"
        // rather than "Alpha计划计划书"; every other name gets "计划书".
        if (!TextUtils.isEmpty(productName) && productName.endsWith("计划")) {
            titleText.setText(productName + "书");
        } else {
            titleText.setText(productName + "计划书");
        }
        sexGroup = (RadioGroup) findViewById(R.id.newprospectus2_radiogroup);
        msgList = (ListViewForScrollView) findViewById(R.id.newprospectus2_list);
        agreeCheck = (CheckBox) findViewById(R.id.newprospectus2_check);
        imageGrid = (GrideViewForScrollView) findViewById(R.id.newprospectus2_nan_gridView);

        // The right-hand title action is hidden on this screen.
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        // All taps are routed through bindClicks, so each of these views is throttled.
        bindClicks(findViewById(R.id.title_back));
        bindClicks(findViewById(R.id.newprospectus2_yulan));
        bindClicks(findViewById(R.id.newprospectus2_next));
        bindClicks(findViewById(R.id.newprospectus2_check_ly));
        bindClicks(contentEdit);

        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Maps the two radio ids to the salutations; checking a button from code in onCreate also
        // triggers this listener, which writes the same value again.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.newprospectus2_radio_nan:
                        sex = "先生";
                        break;
                    case R.id.newprospectus2_radio_nv:
                        sex = "女士";
                        break;
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank typed text clears the list highlight and becomes coverMsg. Emptying
                // the box leaves coverMsg at its last non-blank value.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    msgAdapter.setSelectedContent("");
                    coverMsg = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 对view绑定点击事件
     */
    private void bindClicks(final View view) {
        // throttleFirst lets the first tap through and drops the rest within two seconds, so a
        // double tap on generate sends one request. The view's id picks the action.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.title_back: {
                                // Reports RESULT_OK only after a generate has succeeded here;
                                // otherwise the screen simply closes.
                                if (resultPending) {
                                    setResult(RESULT_OK, new Intent());
                                }
                                finish();
                            }
                            break;
                            case R.id.newprospectus2_yulan: {  //预览
                                submit("0");
                            }
                            break;
                            case R.id.newprospectus2_next: { //生成计划书
                                submit("1");
                            }
                            break;
                            case R.id.newprospectus2_et_content: {   //给客户的话
                                // Tapping a non-empty message box drops the preset highlight so
                                // that the typed text is shown as the active choice.
                                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                                    msgAdapter.setSelectedContent("");
                                }
                            }
                            break;
                            case R.id.newprospectus2_check_ly: {
                                // The whole row toggles the checkbox, not just the box itself.
                                agreeCheck.setChecked(!agreeCheck.isChecked());
                            }
                            break;
                        }
                    }
                }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key like the title back button and consumes it, so the default back
        // handling does not run as well.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (resultPending) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * status is "0" for preview and "1" for generate. The checks run in order (message, non-blank
     * name, then the full-string regex match on the trimmed name) and stop at the first failure
     * with a toast.
     */
    private void submit(String status) {
        if (TextUtils.isEmpty(coverMsg)) {
            ToastUtils.show(this, "请选择或者输入一句给客户的话");
            return;
        }

        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.show(this, "请输入收件人姓名");
            return;
        }

        if (nameRegex != null) {
            Pattern pattern = Pattern.compile(nameRegex);
            String text = nameEdit.getText().toString().trim();
            Matcher matcher = pattern.matcher(text);
            if (!matcher.matches()) {
                ToastUtils.show(this, nameErrorTip);
                return;
            }
        }

        // Only generate asks for confirmation; cancelling leaves everything unchanged.
        if ("1".equals(status)) {
            MessageDialog dialog = new MessageDialog(this, "是否确认完成计划书的创建并生成计划书", 0, new MessageDialog.ButtonCallback() {
                @Override
                public void doOk() {
                    fillCoverInfo(status);
                }

                @Override
                public void doFalse() {

                }
            });
            dialog.showDialog();
        } else {
            fillCoverInfo(status);
        }
    }

    /**
     * Copies the current screen state into a new cover info and stores it with the status on the
     * shared bean, so each preview or generate overwrites what the previous one set.
     */
    private void fillCoverInfo(String status) {
        JiHuaBackUpBean coverInfo = new JiHuaBackUpBean();
        coverInfo.setCover_gender(sex);
        coverInfo.setCover_msg(coverMsg);
        coverInfo.setCover_name(nameEdit.getText().toString().trim());
        coverInfo.setCover_style(coverStyle);
        proposalBean.setCover_info(coverInfo);
        proposalBean.setPublish_status(status);
        uploadProposal(status);
    }

    /**
     * 加载计划书
     */
    private void loadProposal(String code) {
        // Fetches the cover options for the proposal code, showing the base class's loading dialog
        // from start to finish of the request.
        final CoverInfoApi coverInfo = new CoverInfoApi(this);
        coverInfo.requestCoverInfo(this, code);

        coverInfo.execute(new BaseApiCallback<JiHuaBackBeanResponse>(this) {

            @Override
            public void onLogicSuccess(JiHuaBackBeanResponse response) {
                handleResponse(response);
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

            public void handleResponse(JiHuaBackBeanResponse response) {
                super.onLogicSuccess(response);
                // The response's message list replaces the local one. The adapter is only updated
                // when the list is non-empty, and then its first entry is preselected and becomes
                // coverMsg, replacing anything typed before the response arrived.
                coverMsgList = response.getData().getCover_msg();

                if (null != coverMsgList && coverMsgList.size() > 0) {
                    msgAdapter.setItems(coverMsgList);
                    coverMsg = coverMsgList.get(0);
                    msgAdapter.setSelectedContent(coverMsg);
                }

                // The image list goes to the adapter even when it is empty or null; the first
                // image's style is preselected only when there is one.
                coverImages = response.getData().getCover_img();
                imageAdapter.setItems(coverImages);
                if (null != coverImages && coverImages.size() > 0) {
                    coverStyle = coverImages.get(0).getCover_style();
                    imageAdapter.setSelectedCover(coverStyle);
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                // On failure the server message is shown and the screen keeps its defaults.
                ToastUtils.show(NewProspectusActivity2.this, errorMsg);
            }
        });
    }

    /**
     * 上传计划书
     */
    private void uploadProposal(final String status) {
        // Posts the whole bean with its cover info and status; loading is shown around the request
        // in the same way as in loadProposal.
        final PublishProposalRequest publishRequest = new PublishProposalRequest(this);
        publishRequest.publish(this, proposalBean);
        publishRequest.execute(new BaseApiCallback<JiHuaUpBeanResponse>(this) {
            @Override
            public void onLogicSuccess(JiHuaUpBeanResponse response) {
                handleResponse(response);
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

            public void handleResponse(JiHuaUpBeanResponse response) {
                super.onLogicSuccess(response);
                // Keeps the returned code in the bean, so later publishes from this screen send
                // it.
                proposalBean.setProposal_code(response.getData().getProposal_code());

                // With no page URL in the response, nothing further happens and the user stays on
                // this screen.
                if (!TextUtils.isEmpty(response.getData().getProposal_H5url())) {
                    String proposalUrl = UrlUtils.formatUrl(response.getData().getProposal_H5url());
                    Intent i = new Intent(NewProspectusActivity2.this, StaticWebActivity.class);
                    i.putExtra("url", proposalUrl);

                    // The page title is built from the recipient name just validated, for example
                    // "Li" gives "Li的计划书".
                    i.putExtra("title", proposalBean.getCover_info().getCover_name() + "的计划书");

                    // Generate sets resultPending, passes code 111, the proposal code and any
                    // share fields, opens the page, returns code 1 to the caller and finishes.
                    // Preview passes code 112 and keeps this screen open so the user can edit and
                    // preview again.
                    if ("1".equals(status)) {
                        resultPending = true;
                        i.putExtra("code", 111);
                        i.putExtra("proposalCode", response.getData().getProposal_code());

                        ShareBean shareBean = response.getData().getShareInfo();
                        if (null != shareBean) {
                            i.putExtra("shareTitle", shareBean.getShareTitle());
                            i.putExtra("shareImg", shareBean.getSharePic());
                            i.putExtra("shareContent", shareBean.getShareContent());
                            i.putExtra("shareUrl", shareBean.getShareUrl());
                        }

                        startActivity(i);
                        Intent intent = new Intent();
                        intent.putExtra("code", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        //预览
                        i.putExtra("code", 112);
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                ToastUtils.show(NewProspectusActivity2.this, errorMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page to the page tracker each time it comes to the foreground.
        PageTracker.onPageResume((Context) this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so that share flows started from this activity
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes hide the soft keyboard. Before the window has a
        // decor view there is nothing to hide, so the event is left unhandled.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }

        return false;
    }

}
