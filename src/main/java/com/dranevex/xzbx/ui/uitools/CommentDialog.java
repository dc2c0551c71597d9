/*
 * Shows a comment entry box with cancel and submit buttons, and trims what is typed to 500
 * characters through a shared length helper. Submit passes the text to the CommentCallback set by
 * setCallback and leaves the dialog open. The caller therefore decides when to dismiss it, and can
 * call clearInput to empty the field. Both isBackKeyEnabled and isOutsideCancelable return false,
 * so inside the dialog only the cancel button closes it.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.utils.common.ToastUtils;

public class CommentDialog extends BaseDialog implements View.OnClickListener {

    private CommentCallback callback;
    private EditText commentInput;

    public CommentDialog(Context mContext) {
        super(mContext);
    }

    public interface CommentCallback {
        void onSubmit(String content);

    }

    @Override
    public void initViews() {
        // These views come from mContentView, so initViews depends on the base class having
        // inflated the layout named by getLayoutId first.
        commentInput = (EditText) mContentView.findViewById(R.id.dialog_my_comment_content);
        (mContentView.findViewById(R.id.dialog_my_comment_cancle)).setOnClickListener(this);
        (mContentView.findViewById(R.id.dialog_my_comment_submit)).setOnClickListener(this);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //不作处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //不作处理
            }

            // Runs after every edit and hands the field, the 500 limit and this watcher itself to
            // the helper.
            @Override
            public void afterTextChanged(Editable s) {
                // 500表示最大长度
                CryptoTextUtils.limitLength(mContext, s, commentInput, 500, this);
            }
        });

    }

    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_my_comment_cancle:
                dismissIfShowing();
                break;
            case R.id.dialog_my_comment_submit:
                // A blank field only shows a toast and nothing reaches the callback. Whitespace
                // counts as content, because TextUtils.isEmpty only tests for null or zero length.
                if (TextUtils.isEmpty(commentInput.getText().toString())) {
                    ToastUtils.show(mContext, "请输入评论内容");
                } else {
                    // With no callback set, a non-empty submit has no effect, and the dialog stays
                    // open in both cases.
                    if (callback != null) {
                        callback.onSubmit(commentInput.getText().toString());
                    }
                }
                break;
        }
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    public void clearInput() {
        // Needs initViews to have run, because commentInput is only assigned there.
        commentInput.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_comment;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

}
