/*
 * Shows the entry screen for opening fast withdrawal. It loads eligibility and display data from
 * the server, then routes the user through real-name verification, card binding and an agreement
 * tick before opening the application screen. onCreate sets up the views and spans first and then
 * starts the request, whose result fills firstBean and helpUrl. The button handler reads those
 * fields later, so a click before the response arrives sees a null firstBean and falls through to
 * requiring the tick. All view clicks go through one throttled handler that dispatches on view id,
 * and the tip-text spans repeat the main button's verification and card checks.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.JiSuFirstBean;
import com.dranevex.xzbx.bean.JiSuFirstBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.FastWithdrawalInstructionRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class JiSuFirstActivity extends BaseActivity{
    /**
     * Server data from loadFirstData; null until a successful response, and the click handler
     * treats null as "no restriction known".
     */
    private JiSuFirstBean firstBean;
    private TextView tipText,agreementText;
    private ImageView checkImage,bannerImage;
    /**
     * Agreement tick state, toggled only by the check image; it is read only when the device-time
     * flag is not 0 or no data has loaded.
     */
    private boolean agreed;
    /**
     * Set only from a non-empty server URL, so the help title button stays inert until one
     * arrives.
     */
    private String helpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jisu_first);
        // Views and click subscriptions are bound before the request starts, so the response
        // handler can safely touch bannerImage and the agreement layout.
        onReset();
        loadFirstData();
    }


    /**
     * Sets up the title bar, click bindings and the two clickable regions of the tip text; it runs
     * once from onCreate.
     */
    private void onReset(){
        ((TextView)findViewById(R.id.title_text)).setText("极速提现");
        ((TextView)findViewById(R.id.title_right_text)).setText("新手入门");
        bindClick(findViewById(R.id.title_right_text));
        tipText=(TextView) findViewById(R.id.jisu_first_tv3);
        agreementText=(TextView) findViewById(R.id.jisu_first_tv4);
        bindClick(findViewById(R.id.jisu_first_bt));
        bindClick(findViewById(R.id.title_back));
        bindClick(agreementText);
        checkImage=(ImageView) findViewById(R.id.jisu_first_check);
        bannerImage=(ImageView) findViewById(R.id.jisu_first_banner);
        bindClick(checkImage);
        agreementText.setText(Html.fromHtml("已阅读并同意<font color=#51a6ff>《用户注册协议》</font>中关于极速提现的内容"));

        // Twenty characters long: the card span covers length-5 to length, indices 15 to 20 (the
        // last five characters), and the verification span covers length-10 to length-6, indices
        // 10 to 14; changing this text means recomputing both ranges.
        SpannableString spString=new SpannableString("申请开通前，请先进行实名认证和绑定银行卡");
        ClickableSpan firstClickSpan=new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours and underlines only the span's characters, so the two link regions stand
                // out from the rest of the tip.
                ds.setColor(Color.parseColor("#fa3c28"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                // A null login info makes the tap do nothing; otherwise verification status is
                // checked before card status, the same order as the main button.
                LoginInfo loginInfo = UserInfoPrefs.getInstance(JiSuFirstActivity.this).getLoginInfo();
                if (loginInfo != null) {
                    if (loginInfo.getIsRealCheck() == 0) {// 未实名
                        Intent intent=new Intent(JiSuFirstActivity.this, PersonInfoActivity.class);
                        intent.putExtra("type", "modify_unrealname");
                        startActivity(intent);
                    } else {// 已实名
                        if (loginInfo.getIsBundleCard() == 0) {// 未绑卡
                            Intent intent=new Intent(JiSuFirstActivity.this, BindCarActivity.class);
                            // Request code 2 is also used by the main button's bind-card path.
                            startActivityForResult(intent,2);
                        } else {// 已绑卡
                            //要查看我的银行卡。
                            Intent intent=new Intent(JiSuFirstActivity.this, CarListActivity.class);
                            startActivity(intent);
                        }

                    }
                }


            }
        };
        //“绑定银行卡”
        spString.setSpan(firstClickSpan,spString.length()-5,spString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Unlike the card span, this one always opens the personal info page, choosing the mode
        // from the verification flag, and waits for a result with code 3.
        ClickableSpan realNameClickSpan=new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#fa3c28"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                LoginInfo loginInfo = UserInfoPrefs.getInstance(JiSuFirstActivity.this).getLoginInfo();
                if (null!=loginInfo){
                    if (1==loginInfo.getIsRealCheck()){
                        //实名认证成功
                        openPersonInfo("modify_realname");
                    }else{
                        //没有实名认证
                        openPersonInfo("modify_unrealname");
                    }
                }

            }
        };
        //“实名认证”
        spString.setSpan(realNameClickSpan,spString.length()-10,spString.length()-6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Transparent highlight keeps the tapped span from flashing a background colour.
        tipText.setHighlightColor(Color.TRANSPARENT);
        tipText.setText(spString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Opens the personal info page in the given mode with request code 3.
     */
    private void openPersonInfo(String moudleType){
        Intent intent=new Intent(JiSuFirstActivity.this, PersonInfoActivity.class);
        intent.putExtra("type", moudleType);
        startActivityForResult(intent,3);
    }

    /**
     * Only the first click in each two-second window reaches the handler, so rapid taps cannot
     * open the same screen twice.
     */
    private void bindClick(View view){
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // One handler serves every bound view; the case is chosen by the id of the
                        // view captured when bindClick was called.
                        switch (view.getId()){
                            case R.id.title_back:
                                finish();
                            break;
                            case R.id.jisu_first_check:
                                // Flips the flag and swaps the image so the icon always matches
                                // the agreed state.
                                if(agreed){
                                    agreed=false;
                                    checkImage.setImageResource(R.mipmap.order_check_no);
                                }else{
                                    agreed=true;
                                    checkImage.setImageResource(R.mipmap.order_check_on);
                                }
                            break;
                            case R.id.title_right_text:
                                if (!TextUtils.isEmpty(helpUrl)) {
                                    Intent intent = new Intent(JiSuFirstActivity.this, StaticWebActivity.class);
                                    intent.putExtra("url", helpUrl);
                                    intent.putExtra("title", "新手入门");
                                    startActivity(intent);
                                }
                                break;
                            // The agreement text opens a fixed agreement URL from ApiConfig rather
                            // than a server-supplied one.
                            case R.id.jisu_first_tv4:
                                Intent intent=new Intent(JiSuFirstActivity.this, StaticWebActivity.class);
                                intent.putExtra("url", ApiConfig.FAST_WITHDRAW_AGREEMENT_URL);
                                intent.putExtra("title", "示例平台极速提现功能开通协议");
                                startActivity(intent);
                                break;
                            case R.id.jisu_first_bt:{
                                // Blocks the flow only when data has loaded and says registration
                                // is not allowed; the toast shows the server's own error message.
                                if (firstBean!=null&&firstBean.getCanRegisterFastwithdraw()==0){//不能开通
                                    ToastUtils.show(JiSuFirstActivity.this, firstBean.getRegisterFastwithdrawErrorMsg());
                                    return;
                                }
                                // Checks run in order: verification first, then card binding, then
                                // the device-time flag and agreement; a null login info does
                                // nothing.
                                LoginInfo loginInfo= UserInfoPrefs.getInstance(JiSuFirstActivity.this).getLoginInfo();
                                if (loginInfo!=null){
                                    if(loginInfo.getIsRealCheck()==0){//未实名认证
                                        Intent intent1=new Intent(JiSuFirstActivity.this, PersonInfoActivity.class);
                                        intent1.putExtra("type", "modify_unrealname");
                                        startActivity(intent1);
                                    }else{
                                        if (loginInfo.getIsBundleCard()==0){//未绑卡
                                            Intent bankIntent=new Intent(JiSuFirstActivity.this, BindCarActivity.class);
                                            startActivityForResult(bankIntent,2);
                                        }else{//已绑卡
                                            // A device-time flag of 0 skips the agreement check;
                                            // this matches handleResponse hiding the agreement
                                            // layout in that case. The break leaves the switch so
                                            // the agreed test below is not reached.
                                            if (firstBean != null&&firstBean.getDeviceTimeFlag()==0) {
                                                startActivity(new Intent(JiSuFirstActivity.this, JiSuShenQingActivity.class));
                                                finish();
                                                break;
                                            }
                                            // Reached when the flag is not 0 or no data has
                                            // loaded, so the tick is required before moving on.
                                            if(agreed){
                                                startActivity(new Intent(JiSuFirstActivity.this, JiSuShenQingActivity.class));
                                                finish();
                                            }else {
                                                ToastUtils.show(JiSuFirstActivity.this, "请同意申请协议");
                                            }
                                        }
                                    }

                                }
                            }break;

                        }
                    }
                });
    }


    /**
     * Requests the instruction data; BaseApiCallback drives start, success or failure, and finish
     * callbacks around the call.
     */
    private void loadFirstData(){
        final FastWithdrawalInstructionRequest request=new FastWithdrawalInstructionRequest(this);
        request.request(this);
        request.execute(new BaseApiCallback<JiSuFirstBeanResponse>(this){
            @Override
            public void onLogicSuccess(JiSuFirstBeanResponse response) {
                handleResponse(((JiSuFirstBeanResponse)response));
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading dialog is shown here and dismissed in onLogicFinish, so it covers
                // the whole request.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void handleResponse(JiSuFirstBeanResponse response){
                // Runs the base success handling before this screen reads the data.
                super.onLogicSuccess(response);
                firstBean=response.getData();
                if (null!=firstBean){
                    // An empty URL keeps any earlier helpUrl instead of clearing it.
                    if (!TextUtils.isEmpty(firstBean.getUrl())){
                        helpUrl=firstBean.getUrl();
                    }
                    if (!TextUtils.isEmpty(firstBean.getAdvantageUrl())){
                        // The banner is loaded only for a non-empty URL; otherwise the layout's
                        // own image stays.
                        ImageLoader.getInstance().load(JiSuFirstActivity.this,firstBean.getAdvantageUrl(),bannerImage,
                                R.mipmap.jisu_top,null);
                    }
                    // The agreement row is shown only for a flag of exactly 1 and hidden for any
                    // other value.
                    if(firstBean.getDeviceTimeFlag()==1){
                        findViewById(R.id.jisu_first_xieyiLy).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.jisu_first_xieyiLy).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String desc) {
                // Failures only show the server description; firstBean keeps its previous value.
                ToastUtils.show(JiSuFirstActivity.this,desc);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page view each time the screen comes to the front.
        PageTracker.track((Context) this);
    }

}
