/*
 * Runs the withdrawal request screen: it shows the withdrawable amount from the "price" extra and,
 * when the button is tapped, checks the stored login info. A user who has not passed the real-name
 * check is sent to PersonInfoActivity (request 1). A user without a bound Alipay account is sent
 * to BindAliPayActivity (request 2). Anyone else goes straight on to TiXianActivity2.
 * onActivityResult updates the login info, saves it through UserInfoPrefs and moves to the next
 * step, so the steps run in order: real name, then Alipay binding, then withdrawal.
 */
package com.dranevex.xzbx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

public class TiXianActivity1 extends BaseActivity implements View.OnClickListener {

    private double price;
    private LoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tixian1);
        super.onCreate(savedInstanceState);
        // Falls back to 0.0 when the caller passes no "price" extra, so the screen then reads
        // "可提现：0.0元".
        price = getIntent().getDoubleExtra("price", 0.0);
        // May be null if no login is stored; in that case tapping the withdrawal button does
        // nothing.
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        onReset();
    }

    private void onReset() {
        ((TextView)findViewById(R.id.activity_tixian1_priceTv)).setText("可提现："+price+"元");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_text)).setText("提现申请");
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.activity_tixian1_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.activity_tixian1_bt:
                if (loginInfo!=null){
                    if (loginInfo.getIsRealCheck() == 0) {
                        Intent intent = new Intent(this, PersonInfoActivity.class);
                        intent.putExtra("type", "modify_unrealname");
                        startActivityForResult(intent, 1);
                    } else {
                        if (loginInfo.getIsBundleZFB() == 0) {
                            startActivityForResult(new Intent(this, BindAliPayActivity.class), 2);
                        } else {
                           // No Alipay account number is known here, so TiXianActivity2 receives a
                           // null "alipayNum" extra.
                           goToWithdraw(null);
                        }
                    }
                }
                break;
        }
    }

    private void goToWithdraw(String username) {
        Intent intent = new Intent(this, TiXianActivity2.class);
        intent.putExtra("price",price);
        intent.putExtra("alipayNum",username);
        startActivity(intent);
        // Finishing this screen means pressing back in TiXianActivity2 skips this step.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the user stays on this screen without any
        // change.
        if (resultCode
                == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://修改实名信息
                    if (data != null) {
                        String type = data.getStringExtra("type");
                        String str = data.getStringExtra("info");
                        if ("modify_realname".equals(type)) {
                            String userName = data.getStringExtra("userName");
                            // Integer.parseInt throws NumberFormatException if "info" is missing
                            // or not numeric. After a real-name update the flow always opens
                            // Alipay binding, even if an account is already bound.
                            loginInfo.setIsRealCheck(Integer.parseInt(str));
                            loginInfo.setUserName(userName);
                            startActivityForResult(new Intent(this, BindAliPayActivity.class), 2);
                        }
                        UserInfoPrefs.getInstance(this).updateLoginInfo(loginInfo);
                    }
                    break;
                case 2: //绑定支付宝
                    if (data != null) {
                        // Any non-null result counts as a successful binding. The flag is saved
                        // before moving on, so the next visit skips binding.
                        loginInfo.setIsBundleZFB(1);
                        String alipayNum = data.getStringExtra("alipayNum");
                        UserInfoPrefs.getInstance(this).updateLoginInfo(loginInfo);
                       goToWithdraw(alipayNum);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }
}
