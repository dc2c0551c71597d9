/*
 * Lets the user pick a teacher from a swipeable pager and send typed text to that teacher, either
 * as a help request or as a question, depending on the intent's type extra. onCreate reads the
 * extras and binds the views, then fetches the first page of teachers. Swiping to the last loaded
 * teacher fetches the next page while hasMore is set. pageNo, pageEnd and hasMore are shared
 * between loadTeachers and onPageSelected. The adapter's teacher list sets the arrow bounds and
 * supplies the teacher a submission goes to. Submitting asks for confirmation in a dialog and
 * closes the screen on success.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.TeacherListBean;
import com.dranevex.xzbx.bean.TeacherListBeanResponse;
import com.dranevex.xzbx.net.api.SubmitQaRequest;
import com.dranevex.xzbx.net.api.TutorAnswersRequest;
import com.dranevex.xzbx.net.api.VirtualListRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.HelpTeacherPagerAdapter;
import com.dranevex.xzbx.ui.uitools.TwoLevelMessageDialog;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.ViewPagerFixed;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AskForHelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TextWatcher {

    private ViewPagerFixed teacherPager;
    /**
     * This list is handed to the adapter at creation, but later loads go through the adapter's
     * setTeachers and getTeachers, and the rest of the activity reads teachers from the adapter,
     * not from this field.
     */
    private ArrayList<TeacherListBean> teachers = new ArrayList<>();
    private HelpTeacherPagerAdapter pagerAdapter;

    private EditText questionEditText;
    private TextView countText;
    private Button submitButton;
    private ImageView leftArrow, rightArrow;

    /**
     * pageNo and pageEnd are sent as the range for VirtualListRequest. Each non-empty load
     * advances both by pageSize, so successive requests ask for 1/10, 11/20, 21/30.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    private int pageEnd = pageSize;
    /**
     * Stays true until a load returns fewer than pageSize items or none, after which
     * onPageSelected stops requesting more.
     */
    private boolean hasMore = true;

    /**
     * Sent only with a help submission; type defaults to 0 when the extra is absent, and
     * virtualUserNumber picks which teacher is shown first.
     */
    private String commDetailId;
    private int type;
    private String virtualUserNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_help);
        commDetailId = getIntent().getStringExtra("commDetailId");
        virtualUserNumber = getIntent().getStringExtra("virtualUserNumber");
        type = getIntent().getIntExtra("type",0);
        // onReset is what looks up teacherPager, so it must run before setAdapter, or the pager
        // field would still be null.
        onReset();
        pagerAdapter = new HelpTeacherPagerAdapter(this, teachers);
        teacherPager.setAdapter(pagerAdapter);
        // The first load replaces the adapter's list rather than appending to it.
        loadTeachers(false);
    }

    /**
     * With isLoadMore true the returned teachers are appended to the adapter's list; with false
     * they replace it and the pager jumps to the teacher matching virtualUserNumber.
     */
    private void loadTeachers(final boolean isLoadMore) {
        VirtualListRequest request = new VirtualListRequest(this);
        request.list(this,pageNo,pageEnd);
        request.execute(new BaseApiCallback<TeacherListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(TeacherListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading dialog stays up for the whole request and is dismissed in
                // onLogicFinish.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            private void handleResponse(TeacherListBeanResponse mResponse) {
                super.onLogicSuccess(mResponse);
                // Null or empty data only clears hasMore; the paging counters are left unchanged.
                if (mResponse.getData() != null && mResponse.getData().size() > 0) {
                    if (isLoadMore) {
                        ArrayList<TeacherListBean> mTeachers = pagerAdapter.getTeachers();
                        mTeachers.addAll(mResponse.getData());
                        pagerAdapter.setTeachers(mTeachers);
                    }else{
                        pagerAdapter.setTeachers((ArrayList<TeacherListBean>) mResponse.getData());
                        // This runs on the first load only. The pager moves to the first teacher
                        // whose virtual user code equals the extra; with no match, or with an
                        // empty extra, it stays where it is.
                        if(!TextUtils.isEmpty(virtualUserNumber)){
                            for (int j = 0; j < mResponse.getData().size(); j++) {
                                if(virtualUserNumber.equals(mResponse.getData().get(j).getVirtualUserCode())){
                                    teacherPager.setCurrentItem(j);
                                    break;
                                }
                            }
                        }
                    }
                    // A full page (10 items with pageSize 10) keeps hasMore true, while a page of
                    // 7 clears it.
                    hasMore = mResponse.getData().size() >= pageSize;
                    pageNo += pageSize;
                    pageEnd += pageSize;
                }else{
                    hasMore = false;
                }
            }

            @Override
            public void onLogicFailure(String error_code, String message) {
                super.onLogicFailure(error_code, message);
                // The server message is shown and the counters and hasMore are left as they were,
                // so reaching the last teacher again requests the same range.
                ToastUtils.showToast(AskForHelpActivity.this,message);
            }
        });
    }

    /**
     * Binds every view and listener. type 1 picks one title and hint, and any other value picks
     * the other pair; the same type later decides which request the submit button sends.
     */
    private void onReset() {
        bindClicks(findViewById(R.id.title_back));
        if(1 == type){
            ((TextView) findViewById(R.id.title_text)).setText("提问");
        }else{
            ((TextView) findViewById(R.id.title_text)).setText("发求助");
        }
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        questionEditText = (EditText) findViewById(R.id.activity_help_et);
        if(1 == type){
            questionEditText.setHint("请输入提问内容......");
        }else{
            questionEditText.setHint("请输入求助内容......");
        }
        // The activity itself is the watcher, so each edit reaches onTextChanged and updates the
        // counter.
        questionEditText.addTextChangedListener(this);
        countText = (TextView) findViewById(R.id.activity_help_tv);
        submitButton = (Button) findViewById(R.id.activity_help_bt);
        leftArrow = (ImageView) findViewById(R.id.activity_help_left_iv);
        rightArrow = (ImageView) findViewById(R.id.activity_help_right_iv);
        teacherPager = (ViewPagerFixed) findViewById(R.id.activity_help_viewpager);
        // Page changes reach onPageSelected, which drives loading more teachers.
        teacherPager.setOnPageChangeListener(this);
        bindClicks(submitButton);
        bindClicks(leftArrow);
        bindClicks(rightArrow);
    }

    private void bindClicks(final View view) {
        // throttleFirst ignores further clicks on the same view for 2 seconds after one is
        // handled, which keeps a quick double tap from opening two dialogs or sending twice. The
        // switch on the view id dispatches each bound view.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()){
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.activity_help_bt:
                        // Only an empty field is rejected with a toast; any non-empty text, even
                        // spaces, opens the confirmation dialog.
                        if(!TextUtils.isEmpty(questionEditText.getText().toString())){
                            TwoLevelMessageDialog dialog = new TwoLevelMessageDialog(AskForHelpActivity.this, 0, new TwoLevelMessageDialog.ButtonListener() {
                                @Override
                                public void onPositiveClick() {
                                    // If no teachers have loaded, confirming does nothing. This
                                    // keeps get(currentItem) in the submit methods from indexing
                                    // an empty list.
                                    if (pagerAdapter.getTeachers().isEmpty()) {
                                        return;
                                    }
                                    // type 0 sends a help request carrying commDetailId; any other
                                    // value sends a question.
                                    if (type == 0) {
                                        submitHelp();
                                    }else {
                                        submitQuestion();
                                    }
                                }
                                @Override
                                public void onNegativeClick() {

                                }
                            });
                            dialog.setLevelTexts("是否提交求助内容？","求助发布后，小智专家会在两个工作日内为您解答");
                            dialog.show();
                        } else {
                            ToastUtils.showToast(AskForHelpActivity.this,
                                    "请输入求助内容");
                        }
                        break;
                    case R.id.activity_help_left_iv:
                        int left = teacherPager.getCurrentItem();
                        left -= 1;
                        // From item 0, left becomes -1 and the pager stays put.
                        if(left > -1){
                            teacherPager.setCurrentItem(left);
                        }
                        break;
                    case R.id.activity_help_right_iv:
                        int right = teacherPager.getCurrentItem();
                        right += 1;
                        // Moving right is bounded by the number of teachers loaded so far, not by
                        // the server's total.
                        if(right < pagerAdapter.getTeachers().size()){
                            teacherPager.setCurrentItem(right);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    //提交提问
    private void submitQuestion() {
        // Sends the code of the currently shown teacher with the typed text. On success the screen
        // closes without setting a result.
        TutorAnswersRequest request = new TutorAnswersRequest(this);
        request.submitTutorAnswers(this,pagerAdapter.getTeachers().get(teacherPager.getCurrentItem()).getVirtualUserCode(),
                questionEditText.getText().toString());
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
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
                customDialog.dismissLoading();
            }

            private void handleResponse(StringResponse mResponse) {
                super.onLogicSuccess(mResponse);
                finish();
            }

            @Override
            public void onLogicFailure(String error_code, String message) {
                super.onLogicFailure(error_code, message);
                ToastUtils.showToast(AskForHelpActivity.this,message);
            }
        });
    }

    //提交求助
    private void submitHelp() {
        SubmitQaRequest request = new SubmitQaRequest(this);
        // The argument order differs from submitQuestion: here the text comes before the teacher
        // code.
        request.submitQa(this,commDetailId,questionEditText.getText().toString(),pagerAdapter.getTeachers().get(teacherPager.getCurrentItem()).getVirtualUserCode());
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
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
                customDialog.dismissLoading();
            }

            private void handleResponse(StringResponse mResponse) {
                super.onLogicSuccess(mResponse);
                // Unlike submitQuestion, this reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLogicFailure(String error_code, String message) {
                super.onLogicFailure(error_code, message);
                ToastUtils.showToast(AskForHelpActivity.this,message);
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length over 200, so 35 characters display as "35/200". This only
        // updates the text; no limit is enforced here.
        countText.setText(s.length() + "/200");
    }

    @Override
    public void onPageSelected(int position) {
          // Reaching the last loaded teacher, position 9 of 10, with hasMore set requests the next
          // page in append mode.
          if((position+1) == pagerAdapter.getTeachers().size() && hasMore){
              loadTeachers(true);
          }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
