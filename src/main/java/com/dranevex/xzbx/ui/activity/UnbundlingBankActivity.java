/*
 * Presents a bottom sheet, reusing the activity_select_photo layout, that offers a single action
 * to unbind the bank card passed in as the bankBean extra. The camera button and separator are
 * hidden and the gallery button is relabelled as the unbind action; choosing it opens a
 * confirmation dialog, and confirming sends BankCardUnbindRequest with the card's bank number. A
 * successful unbind broadcasts an "unBund" intent and closes the sheet; cancel, a tap on the outer
 * layout or the back key close it with the push_bottom_out animation.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CarBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.BankCardUnbindRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.CustomBanbenDialog;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;

public class UnbundlingBankActivity extends BaseActivity  implements View.OnClickListener {


    private Button cameraButton;
    private Button galleryButton;
    //取消按钮
    private Button cancelButton;
    private TextView separatorLine;
    private CarBean bankBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        PageTracker.trackCreate(this);
        // bankBean supplies the bank number for the unbind request.
        bankBean = (CarBean) getIntent().getSerializableExtra("bankBean");
        // 拍照
        cameraButton = (Button)findViewById(R.id.btn_pop_camera);
        separatorLine = (TextView)findViewById(R.id.btn_pop_line);
        galleryButton = (Button)findViewById(R.id.btn_pop_gallery);
        galleryButton.setText("解绑银行卡");
        // 取消
        cancelButton = (Button)findViewById(R.id.btn_pop_cancle);
        separatorLine.setVisibility(View.GONE);
        cameraButton.setVisibility(View.GONE);

        galleryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Tapping the outer job_pop_ly layout closes the sheet the same way as the cancel button.
        findViewById(R.id.job_pop_ly).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_pop_gallery:
            //解绑银行卡
            showUnbindConfirmDialog();
            break;
        case R.id.btn_pop_cancle:
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            break;
        case R.id.job_pop_ly:
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            break;
    }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key ACTION_DOWN is consumed, closing with the same slide-out animation;
        // other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction()== KeyEvent.ACTION_DOWN)) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The button labelled 取消 is set as the positive button and only dismisses; the 确定 button is
     * set as the negative one and starts the unbind.
     */
    private void showUnbindConfirmDialog() {
        CustomBanbenDialog.Builder builder = new CustomBanbenDialog.Builder(this);
        builder.setMessage("是否确认解绑此银行卡？");
        builder.setIconResource(0);
        builder.setTitle("提示");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                unbindBank();
            }
        });

        builder.create().show();
    }
    /**
     * Sends the unbind request for bankBean's bank number, showing the loading dialog while it
     * runs.
     */
    private void unbindBank() {
        BankCardUnbindRequest bankCardUnbindRequest = new BankCardUnbindRequest(this);
        bankCardUnbindRequest.send(this, bankBean.getBankNo());
        bankCardUnbindRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse((StringResponse)response);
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

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // Announces the unbind with a broadcast of action "unBund", then closes the sheet
                // with the slide-out animation.
                sendBroadcast(new Intent("unBund"));
                UnbundlingBankActivity.this.finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                // On failure the server message is shown and the sheet stays open.
                ToastUtils.showToast(UnbundlingBankActivity.this, message);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }
}
