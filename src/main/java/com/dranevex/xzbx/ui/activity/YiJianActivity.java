/*
 * A feedback form: the user types an opinion and sends it with the submit text view. Back and
 * submit clicks go through bindClickDebounce, which allows each view one click per two seconds and
 * then branches on the view id. submitFeedback sends the trimmed text; on success it shows a toast
 * and closes the screen. Every touch on the screen also hides the soft keyboard before normal
 * dispatch.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.FeedBackRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.CryptoTextUtils;
import com.dranevex.xzbx.ui.uitools.LoadingDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class YiJianActivity extends BaseActivity {
    private ImageView backButton;
    private EditText contentEdit;
    private EditText phoneEdit;
    private TextView submitText;
    /**
     * This activity's own dialog, created in onReset, is used for the submit request in place of
     * the base class's dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian);
        onReset();
    }

    private void onReset() {
        contentEdit = findViewById(R.id.yijian_conedit);
        phoneEdit = findViewById(R.id.yijian_teledit);
        backButton = findViewById(R.id.title_back);
        submitText = findViewById(R.id.yijian_tv);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("意见反馈");
        submitText.setText("发送");

        bindClickDebounce(backButton);
        bindClickDebounce(submitText);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit of the content field, the text is passed to limitLength with a
                // limit of 300, along with this watcher itself.
                CryptoTextUtils.limitLength(YiJianActivity.this, s, contentEdit, 300, this);
            }
        });

        // Must exist before the first submit, because onLogicStart shows it.
        loadingDialog = new LoadingDialog(this, new Handler());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // peekDecorView returns null before the window's decor exists, and then the keyboard step
        // is skipped. The event is dispatched either way, so hiding the keyboard never blocks a
        // touch.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void bindClickDebounce(final View view) {
        // throttleFirst passes the first click and drops the rest for the next two seconds. For
        // example, taps at 0 s, 1 s and 2.5 s handle only the first and third, so a quick double
        // tap cannot send the feedback twice.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.yijian_tv:
                        // The trimmed text must be non-empty, so whitespace-only input shows the
                        // warning toast; the same trimmed text is what submitFeedback sends.
                        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                            ToastUtils.showToast(YiJianActivity.this, "意见不能为空哟~");
                        } else {
                            submitFeedback();
                        }

                        break;
                }
            }
        });
    }

    private void submitFeedback() {
        FeedBackRequest request = new FeedBackRequest(this);
        request.addFeedBack(this, contentEdit.getText().toString().trim());
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleSubmitSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.dismissSafely();
            }

            // Runs the base onLogicSuccess, then shows the success toast and closes the screen.
            public void handleSubmitSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.showToast(YiJianActivity.this, "意见提交成功");
                finish();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // The server's message is shown as given, and the form stays open for another try.
                super.onLogicFailure(code, message);
                ToastUtils.showToast(YiJianActivity.this, message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track(this);
    }
}
