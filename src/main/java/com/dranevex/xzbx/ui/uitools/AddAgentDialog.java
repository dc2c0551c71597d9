/*
 * Dialog form for the agent's name, phone and remark, prefilled from the stored login info, with
 * the head image loaded from the login's image link. The OK button checks that name and phone are
 * filled in, then hands the three texts to the listener set through setListener or
 * setAgentInfoListener. Back key and outside-touch cancelling are both turned off by returning
 * false.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.utils.common.ToastUtils;

public class AddAgentDialog extends BaseDialog implements View.OnClickListener {

    private EditText nameEdit;

    private EditText phoneEdit;

    private EditText contentEdit;

    private ImageView headView;

    private AgentInfoListener listener;

    private LoginInfo loginInfo;

    /**
     * Fills the views that initViews looks up, so those must already be found when this body runs.
     * Each text field is set only when its login value is non-empty, and nothing is filled when no
     * login info is stored.
     */
    public AddAgentDialog(Context context) {
        super(context);
        loginInfo = UserInfoPrefs.getInstance(mContext).getLoginInfo();
        if (loginInfo != null) {
            ImageLoader.getInstance().load(mContext, loginInfo.getLinkHeadImg(), headView, R.mipmap.qr_head, new jp.wasabeef.glide.transformations.d(mContext));
            if (!TextUtils.isEmpty(loginInfo.getUserName())) {
                nameEdit.setText(loginInfo.getUserName());
            }
            if (!TextUtils.isEmpty(loginInfo.getMobile())) {
                phoneEdit.setText(loginInfo.getMobile());
            }
            if (!TextUtils.isEmpty(loginInfo.getRemark())) {
                contentEdit.setText(loginInfo.getRemark());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_agent_information;
    }

    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void initViews() {
        nameEdit = (EditText) mContentView.findViewById(R.id.dialog_add_agent_information_name);
        phoneEdit = (EditText) mContentView.findViewById(R.id.dialog_add_agent_information_phone);
        contentEdit = (EditText) mContentView.findViewById(R.id.dialog_add_agent_information_content);
        headView = (ImageView) mContentView.findViewById(R.id.dialog_add_agent_information_head);
        mContentView.findViewById(R.id.dialog_add_agent_information_ok).setOnClickListener(this);
        // On every edit, passes the remark text, its field, the limit of 100 and this watcher to
        // CryptoTextUtils.limitLength.
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CryptoTextUtils.limitLength(mContext, s, contentEdit, 100, this);
            }
        });
    }

    /**
     * Name is checked before phone, so with both empty only the name prompt appears; the remark
     * may be empty. Without a listener, a valid form does nothing on OK.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_add_agent_information_ok) {
             if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtils.show(mContext, "请输入代理人姓名");
            } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                 ToastUtils.show(mContext, "请输入代理人手机号");
             } else if (listener != null) {
                 listener.onSubmit(nameEdit.getText().toString(), phoneEdit.getText().toString(), contentEdit.getText().toString());
             }
        }
    }

    public void setListener(AgentInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the three field texts exactly as typed; content can be an empty string.
     */
    public interface AgentInfoListener {

        void onSubmit(String name, String phone, String content);
    }

    /** The name the share and plan screens use for setListener. */
    public void setAgentInfoListener(AgentInfoListener listener) {
        setListener(listener);
    }
}
