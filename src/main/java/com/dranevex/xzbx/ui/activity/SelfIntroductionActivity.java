/*
 * Edits the user's "remark": a list of up to six entries, each either a preset honour tag or free
 * text, stored as one string with a full-width semicolon after every entry. onCreate loads the
 * cached login info and builds the preset list from a string-array resource. It then shows the
 * presets in a tag grid and splits the stored remark back into selected tags and text fields.
 * Saving joins the selected tags and the non-empty trimmed fields, then checks there are between
 * one and six entries. It then sends the remark to the server, and on success writes it into the
 * cached login info and closes the page.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.ModifyUserInfoRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.TagSelectAdapter;
import com.dranevex.xzbx.ui.uitools.CryptoTextUtils;
import com.dranevex.xzbx.ui.uitools.LoadingDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 荣誉和简介
 */
public class SelfIntroductionActivity extends BaseActivity {
	private TextView titleTV, saveButton;
	private ImageView backButton;
	/**
	 * Free-text entries, filled in order from the stored remark parts that are not presets, and
	 * read back in the same order when saving.
	 */
	private EditText introField1, introField2, introField3, introField4, introField5,introField6;
	private LoadingDialog loadingHelper;
	private TagSelectAdapter tagAdapter;
	private RecyclerView tagList;
	/**
	 * Filled by onReset and used both as the grid's items and to decide which stored remark parts
	 * count as tags.
	 */
	private ArrayList<String> presetTags;
	LoginInfo loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_introduction);
		loginInfo =UserInfoPrefs.getInstance(this).getLoginInfo();
		initViews();
		// Must run before setItems and before the contains checks below, because presetTags is
		// still null until then.
		onReset();
		tagAdapter = new TagSelectAdapter(this);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 12, GridLayoutManager.VERTICAL, false);
		tagList.setLayoutManager(layoutManager);
		tagList.setAdapter(tagAdapter);
		tagAdapter.setItems(presetTags);
		if(loginInfo!=null&&!TextUtils.isEmpty(loginInfo.getRemark())) {
			// String.split drops trailing empty strings, so "A；B；" gives ["A","B"]; empty middle
			// parts such as in "A；；B" are skipped by the isEmpty check.
			String[] s= loginInfo.getRemark().split("[；]");
			if(s!=null&&s.length>0){
				ArrayList<String> tags=new ArrayList<>();
				ArrayList<String> infos=new ArrayList<>();
				for(int i=0;i<s.length;i++){
					if(!TextUtils.isEmpty(s[i])){
						// Only an exact match with a preset counts as a tag; any other text,
						// including a preset with extra spaces, goes to a text field.
						if(presetTags.contains(s[i])){
							tags.add(s[i]);
						}else {
							infos.add(s[i]);
						}
					}
				}
				tagAdapter.setSelectedTags(tags);
				// The switch has no default, so any non-preset parts beyond the sixth are not
				// shown and would be lost on the next save.
				for(int i=0;i<infos.size();i++) {
					switch (i){
						case 0:
							introField1.setText(infos.get(i));
							break;
						case 1:
							introField2.setText(infos.get(i));
							break;
						case 2:
							introField3.setText(infos.get(i));
							break;
						case 3:
							introField4.setText(infos.get(i));
							break;
						case 4:
							introField5.setText(infos.get(i));
							break;
						case 5:
							introField6.setText(infos.get(i));
							break;
					}

				}

			}

		}
	}

	private void onReset() {
		String[] mTitles = getContext().getResources().getStringArray(R.array.rongyu);
		presetTags = new ArrayList<>(Arrays.asList(mTitles));
	}

	private void initViews() {
		tagList = (RecyclerView) findViewById(R.id.self_introduction_list);
		introField1 = (EditText) findViewById(R.id.self_introduction_et1);
		introField2 = (EditText) findViewById(R.id.self_introduction_et2);
		introField3 = (EditText) findViewById(R.id.self_introduction_et3);
		introField4 = (EditText) findViewById(R.id.self_introduction_et4);
		introField5 = (EditText) findViewById(R.id.self_introduction_et5);
		introField6 = (EditText) findViewById(R.id.self_introduction_et6);
		backButton = (ImageView) findViewById(R.id.title_back);
		saveButton = (TextView) findViewById(R.id.title_right_text);
		saveButton.setVisibility(View.VISIBLE);
		titleTV = (TextView) findViewById(R.id.title_text);
		titleTV.setText("荣誉和简介");
		saveButton.setText("保存");
		bindClicks(backButton);
		bindClicks(saveButton);
		addLengthLimit(introField1);
		addLengthLimit(introField2);
		addLengthLimit(introField3);
		addLengthLimit(introField4);
		addLengthLimit(introField5);
		addLengthLimit(introField6);
		loadingHelper = new LoadingDialog(this,new Handler());

	}

	/**
	 * Every change is passed to CryptoTextUtils.limitTextLength with a limit of 15, along with the
	 * field and this watcher.
	 */
	private void addLengthLimit(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				CryptoTextUtils.limitTextLength(SelfIntroductionActivity.this, s, editText, 15, this);
			}
		});
	}

	/**
	 * Any touch anywhere, including on a text field, hides the soft keyboard before normal
	 * dispatch continues.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void bindClicks(final View view) {

		// throttleFirst passes only the first click in each two-second window, so a double tap
		// cannot send two saves or finish twice.
		RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				switch (view.getId()) {
					case R.id.title_back:
						finish();
						break;
					case R.id.title_right_text:
						// Selected tags come first, then fields 1 to 6, so a reload puts the tags
						// back in the grid and the texts back in the same fields. For example,
						// four tags and three texts give seven entries, which is rejected.
						ArrayList<String> selectTags = new ArrayList<>();
						if (tagAdapter.getSelectedTags() != null) {
							selectTags.addAll(tagAdapter.getSelectedTags());
						}
						if (!TextUtils.isEmpty(introField1.getText().toString().trim())) {
							selectTags.add(introField1.getText().toString().trim());
						}
						if (!TextUtils.isEmpty(introField2.getText().toString().trim())) {
							selectTags.add(introField2.getText().toString().trim());
						}
						if (!TextUtils.isEmpty(introField3.getText().toString().trim())) {
							selectTags.add(introField3.getText().toString().trim());
						}
						if (!TextUtils.isEmpty(introField4.getText().toString().trim())) {
							selectTags.add(introField4.getText().toString().trim());
						}
						if (!TextUtils.isEmpty(introField5.getText().toString().trim())) {
							selectTags.add(introField5.getText().toString().trim());
						}
						if (!TextUtils.isEmpty(introField6.getText().toString().trim())) {
							selectTags.add(introField6.getText().toString().trim());
						}
						if (selectTags.size() == 0) {
							ToastUtils.show(SelfIntroductionActivity.this, "至少选择或者输入一条内容");
						} else if (selectTags.size() > 6) {
							ToastUtils.show(SelfIntroductionActivity.this, "选择和输入的内容一共不超过6条");
						} else {
							String remark="";
							for (int i = 0; i <selectTags.size(); i++) {
								   // Every entry, including the last, is followed by "；", so "A"
								   // and "B" become "A；B；"; the split in onCreate ignores the
								   // trailing empty part.
								   remark=remark+selectTags.get(i)+"；";
							}
							submitRemark(remark);
						}
						break;
				}
			}
		});
	}

	/**
	 * Sends only the "remark" field. The loading dialog is shown when the request starts and
	 * dismissed when it finishes, whether it succeeds or fails.
	 */
	private void submitRemark(final String remark) {
		ModifyUserInfoRequest request = new ModifyUserInfoRequest(this);
		request.requestField(SelfIntroductionActivity.this, "remark", remark);
		request.execute(new BaseApiCallback<StringResponse>(this) {

			@Override
			public void onLogicSuccess(StringResponse response) {
				handleResponse(response);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
				loadingHelper.showDefault();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
				loadingHelper.dismissSafely();
			}

			public void handleResponse(StringResponse response) {
				super.onLogicSuccess(response);
				// Writes the sent remark into the cached login info, so reopening this page shows
				// the new value without fetching it again.
				loginInfo.setRemark(remark);
				UserInfoPrefs.getInstance(SelfIntroductionActivity.this).updateLoginInfo(loginInfo);
				finish();
			}

			@Override
			public void onLogicFailure(String errCode, String errMsg) {
				// Shows the server's message and leaves the page open, so the user can change the
				// entries and retry.
				super.onLogicFailure(errCode, errMsg);
				ToastUtils.show(SelfIntroductionActivity.this, errMsg);
			}

		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to PageTracker each time it resumes.
		PageTracker.trackPageResume((Context) this);
	}
}
