/*
 * Screen for writing a note tied to the commDetailId passed in the intent. Typing updates a length
 * counter, and the submit button asks for confirmation in a MessageDialog. On confirmation,
 * submitNote posts the text with the id; success sets RESULT_OK and closes the screen, and failure
 * shows the server's message.
 */
package com.dranevex.xzbx.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.SubmitNoteRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

public class WriteNoteActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText contentEdit;
    private TextView countText;
    private Button submitButton;
    /**
     * Identifies what the note belongs to; it is read once in onCreate and may be null if the
     * launcher leaves the extra out.
     */
    private String commDetailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_note);
        commDetailId = getIntent().getStringExtra("commDetailId");
        onReset();
    }

    private void onReset() {
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView titleTv = findViewById(R.id.title_text);
        titleTv.setText("写笔记");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);

        contentEdit = findViewById(R.id.activity_write_note_et);
        contentEdit.addTextChangedListener(this);
        countText = findViewById(R.id.activity_write_note_tv);
        submitButton = findViewById(R.id.activity_write_note_bt);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_write_note_bt:
                // Only a fully empty field is rejected; whitespace-only text passes this check and
                // is submitted untrimmed.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入笔记内容");
                }else{
                    // Submission happens only from doOk; cancelling does nothing and keeps the
                    // typed text.
                    new MessageDialog(this, "是否提交笔记内容？",
                            0, new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            submitNote();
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
        }

    }

    private void submitNote() {
        SubmitNoteRequest request = new SubmitNoteRequest(this);
        request.submitNote(this, commDetailId, contentEdit.getText().toString());
        // The loading dialog opens in onLogicStart and closes in onLogicFinish, around the
        // request.
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleSubmitSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissSafely();
            }

            // Runs the base onLogicSuccess first, then reports RESULT_OK to the launching activity
            // and closes.
            public void handleSubmitSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // The server's message is shown as given, and the screen stays open so the user
                // can try again.
                super.onLogicFailure(code, message);
                ToastUtils.showToast(WriteNoteActivity.this, message);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length over 200; for example, 15 characters gives "15/200". It runs on
        // every edit, including deletions.
        countText.setText(s.length()+"/200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track(this);
    }
}
