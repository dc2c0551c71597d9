/*
 * Collects three traits of a customer for emotional selling and sends them off for analysis.
 * onCreate wires the views and the option popup, then loads the question list and an explanation
 * tip. Tapping a trait field fetches that trait's option list the first time, caches it and shows
 * it in a bottom popup; picking a row stores the choice, shows it in the field and closes the
 * popup. The go button submits once all three choices are set, and a successful answer opens
 * CustomerQingGanResultActivity with the result and finishes this screen.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFenXiBean;
import com.dranevex.xzbx.bean.CustomerFenXiBeanResponse;
import com.dranevex.xzbx.bean.FenXiQuestionBean;
import com.dranevex.xzbx.bean.FenXiQuestionBeanResponse;
import com.dranevex.xzbx.bean.FenXiQuestionListBean;
import com.dranevex.xzbx.bean.FenXiQuestionListBeanResponse;
import com.dranevex.xzbx.net.api.CommunicateOptionsRequest;
import com.dranevex.xzbx.net.api.CommunicateProposalIndexApi;
import com.dranevex.xzbx.net.api.SubmitCommunicateOptionRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.adapter.CustomerEmotionQuestAdapter;
import com.dranevex.xzbx.ui.adapter.FenXiQuestionAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CustomerQingGanActivity extends com.dranevex.xzbx.ui.activity.base.BaseActivity {
	private ListViewForScrollView questionList;
	private CustomerEmotionQuestAdapter questionAdapter;

	private TextView vocabularyText;//用户常用词汇
	private TextView feelingText;//直观感觉
	private TextView lookingText;//用户外貌
	private TextView tipText;//tips

	private TextView goButton;

	/**
	 * Each choice stays null until the user picks a row in the popup, and the go button refuses to
	 * submit while any of the three is null.
	 */
	private FenXiQuestionListBean vocabularyChoice;
	private FenXiQuestionListBean feelingChoice;
	private FenXiQuestionListBean lookingChoice;

	/**
	 * Option caches, filled by loadQuestionList on its first success; while a list is null or
	 * empty, the next tap on its field fetches it again.
	 */
	private ArrayList<FenXiQuestionListBean> vocabularyOptions;
	private ArrayList<FenXiQuestionListBean> feelingOptions;
	private ArrayList<FenXiQuestionListBean> lookingOptions;

	private PopupWindow optionPopup;
	private ListView optionList;
	private FenXiQuestionAdapter optionAdapter;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_qinggan);
		// onReset has to run first, because it looks up questionList and the trait views that the
		// following lines and every callback use.
		onReset();
		// The popup is built here, before any tap can reach showOptions.
		initPopup();
		questionAdapter = new CustomerEmotionQuestAdapter(this);
		questionList.setAdapter(questionAdapter);
		// Runs after the adapter is attached, because the success callback fills questionAdapter.
		loadQuestions();
	}

	private void onReset() {
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("情感销售");

		View leftTitleView = findViewById(R.id.title_back);
		bindClickListeners(leftTitleView);

		questionList = (ListViewForScrollView) findViewById(R.id.customer_qinggan_list);

		vocabularyText = (TextView) findViewById(R.id.customer_qinggan_cihui);//用户常用词汇
		feelingText = (TextView) findViewById(R.id.customer_qinggan_zhiguan);//直观感觉
		lookingText = (TextView) findViewById(R.id.customer_qinggan_waimao);//用户外貌
		goButton = (TextView) findViewById(R.id.customer_qinggan_go);
		tipText = (TextView) findViewById(R.id.customer_qinggan_tishi);


		bindClickListeners(vocabularyText);
		bindClickListeners(feelingText);
		bindClickListeners(lookingText);
		bindClickListeners(goButton);



	}

	private void bindClickListeners(final View button) {
		RxView.clicks(button)
		   .throttleFirst(2, TimeUnit.SECONDS)
		   .subscribe(new Consumer<Object>() {
			   @Override
			   public void accept(Object o) throws Exception {
				   switch (button.getId()) {
					   case R.id.title_back:
						   finish();
						   break;
					   case R.id.customer_qinggan_cihui:
						   // A cached list is shown at once; otherwise it is fetched, and on
						   // success loadQuestionList calls showOptions itself, so the first tap
						   // still opens the popup once loading ends.
						   if (vocabularyOptions != null && vocabularyOptions.size() >0) {
							   showOptions(vocabularyOptions, vocabularyChoice, 1);
						   } else {
							   loadQuestionList("vocabulary");
						   }
						   break;
					   case R.id.customer_qinggan_zhiguan:
						   if (feelingOptions != null && feelingOptions.size() >0) {
							   showOptions(feelingOptions, feelingChoice, 2);
						   } else {
							   loadQuestionList("feeling");
						   }
						   break;
					   case R.id.customer_qinggan_waimao:
						   if (lookingOptions != null && lookingOptions.size() >0) {
							   showOptions(lookingOptions, lookingChoice, 3);
						   } else {
							   loadQuestionList("looking");
						   }
						   break;
					   case R.id.customer_qinggan_go:
						   // The checks run in the order vocabulary, feeling, looking, and only
						   // the first missing choice is reported.
						   if (vocabularyChoice == null) {
							   ToastUtils.show(CustomerQingGanActivity.this, "请选择客户的常用词汇");
							   return;
						   }
						   if (feelingChoice == null) {
							   ToastUtils.show(CustomerQingGanActivity.this, "请选择客户的直观感觉");
							   return;
						   }
						   if (lookingChoice == null) {
							   ToastUtils.show(CustomerQingGanActivity.this, "请选择客户的外貌特征");
							   return;
						   }
						   // The client ID is sent empty; the vocabulary choice fills
						   // proposalName, the looking choice proposalFeature and the feeling
						   // choice feelingFeature, which is not the order of the checks above.
						   submitAnalysis("", vocabularyChoice.getOption(), lookingChoice.getOption(), feelingChoice.getOption());
						   break;
				   }
			   }
		   });
	}

	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_select_qinggan, null);
		optionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable on older platform versions for outside taps and
		// the back key to dismiss it.
		optionPopup.setBackgroundDrawable(new BitmapDrawable());
		optionPopup.setAnimationStyle(R.style.anim_pop);
		optionList = (ListView) view.findViewById(R.id.select_qinggan_list);
		// Tapping the pop_ly view closes the popup without changing any choice.
		view.findViewById(R.id.pop_ly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				optionPopup.dismiss();
			}
		});


	}

	// type: 1 = vocabulary, 2 = feeling, 3 = looking
	private void showOptions(final ArrayList<FenXiQuestionListBean> items, FenXiQuestionListBean currentValue, final int type) {
		// A fresh adapter is built on every call and given this trait's current choice, which is
		// null before the first pick.
		optionAdapter = new FenXiQuestionAdapter(this, currentValue);
		optionAdapter.setItems(items);
		optionList.setAdapter(optionAdapter);
		// Acts as a toggle: if the popup is already open, this call closes it, though the list has
		// already been switched to the new items.
		if (optionPopup.isShowing()) {
			optionPopup.dismiss();
		} else {
			optionPopup.setFocusable(true);
			// The title_back view only supplies the window to attach to; the full-screen popup is
			// placed with Gravity.BOTTOM at offset 0,0.
			optionPopup.showAtLocation((View) findViewById(R.id.title_back), Gravity.BOTTOM, 0, 0);

		}
		// The listener is replaced on each call and captures this call's items and type, so row
		// index i always refers to the list now shown.
		optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// type picks the choice field and text view to update; for example, type 2 stores
				// items.get(i) in feelingChoice and writes its option text into feelingText.
				switch (type) {
					case 1:
						vocabularyChoice = items.get(i);
						vocabularyText.setText(vocabularyChoice.getOption());
						// Once a choice is shown, the field's text shrinks to 11sp.
						vocabularyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
						break;
					case 2:
						feelingChoice = items.get(i);
						feelingText.setText(feelingChoice.getOption());
						feelingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
						break;
					case 3:
						lookingChoice = items.get(i);
						lookingText.setText(lookingChoice.getOption());
						lookingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
						break;
				}
				// The go button gets the exit_sel background only when all three choices are set,
				// and go_nor otherwise.
				if (vocabularyChoice != null && feelingChoice != null && lookingChoice != null) {
					goButton.setBackgroundResource(R.drawable.exit_sel);
				} else {
					goButton.setBackgroundResource(R.drawable.go_nor);
				}
				if (optionPopup.isShowing()) {
					optionPopup.dismiss();
				}
			}
		});
	}

	/**
	 * Fetches the question list and the explanation tip, with a loading indicator shown while the
	 * request runs.
	 */
	private void loadQuestions() {
		final CommunicateProposalIndexApi request = new CommunicateProposalIndexApi(this);
		request.requestCommunicateProposalIndex(this);
		request.execute(new BaseApiCallback<FenXiQuestionBeanResponse>(this) {
			@Override
			public void onLogicSuccess(FenXiQuestionBeanResponse response) {
				handleResponse(response);
			}

			// Each override calls the base method first, then shows or hides the loading indicator
			// around the request.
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

			public void handleResponse(FenXiQuestionBeanResponse response) {
				// The overridden onLogicSuccess only delegates here, so this call is what still
				// runs the base class's success handling.
				super.onLogicSuccess(response);
				FenXiQuestionBean data = response.getData();
				// With null data nothing changes: the list stays empty and the tip keeps the text
				// from the layout.
				if (data != null) {
					questionAdapter.setItems(data.getQuestion());
					// "\\n" matches a literal backslash followed by n in the server text; each one
					// becomes <br/>, which Html.fromHtml renders as a line break.
					tipText.setText(Html.fromHtml(data.getExplain().replace("\\n", "<br/>")));
				}
			}

			@Override
			public void onLogicFailure(String code, String errorMsg) {
				super.onLogicFailure(code, errorMsg);
				// On failure the server's message is shown as a toast and the list is left as it
				// was.
				ToastUtils.show(CustomerQingGanActivity.this, errorMsg);
			}
		});
	}

	/**
	 * category must be "vocabulary", "feeling" or "looking"; it is sent with the request and also
	 * picks, in the callback, which cache field to fill.
	 */
	private void loadQuestionList(final String category) {
		CommunicateOptionsRequest request = new CommunicateOptionsRequest(this);
		request.load(this, category);
		request.execute(new BaseApiCallback<FenXiQuestionListBeanResponse>(this) {
			@Override
			public void onLogicSuccess(FenXiQuestionListBeanResponse response) {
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

			public void handleResponse(FenXiQuestionListBeanResponse response) {
				super.onLogicSuccess(response);
				// For example, category "looking" stores the data in lookingOptions and opens the
				// popup with type 3 and the current lookingChoice; any other string stores nothing
				// and opens nothing.
				if ("vocabulary".equals(category)) {
					// The cast requires getData to return an ArrayList instance, or a
					// ClassCastException is thrown here.
					vocabularyOptions = (ArrayList<FenXiQuestionListBean>)response.getData();
					showOptions(vocabularyOptions, vocabularyChoice, 1);
				} else if ("feeling".equals(category)) {
					feelingOptions = (ArrayList<FenXiQuestionListBean>)response.getData();
					showOptions(feelingOptions, feelingChoice, 2);
				} else if ("looking".equals(category)) {
					lookingOptions = (ArrayList<FenXiQuestionListBean>)response.getData();
					showOptions(lookingOptions, lookingChoice, 3);
				}
			}

			@Override
			public void onLogicFailure(String code, String errorMsg) {
				super.onLogicFailure(code, errorMsg);
				ToastUtils.show(CustomerQingGanActivity.this, errorMsg);
			}
		});
	}

	private void submitAnalysis(String clientID, String proposalName, String proposalFeature, String feelingFeature) {
		SubmitCommunicateOptionRequest request = new SubmitCommunicateOptionRequest(this);
		request.submit(this, clientID, proposalName, proposalFeature, feelingFeature);
		request.execute(new BaseApiCallback<CustomerFenXiBeanResponse>(this) {
			@Override
			public void onLogicSuccess(CustomerFenXiBeanResponse response) {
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

			public void handleResponse(CustomerFenXiBeanResponse response) {
				super.onLogicSuccess(response);
				CustomerFenXiBean data = response.getData();
				// Only non-null data moves on; finish removes this form from the back stack, so
				// backing out of the result skips it.
				if (data != null) {
					Intent intent = new Intent(CustomerQingGanActivity.this, CustomerQingGanResultActivity.class);
					// The bean is read back with getSerializableExtra under the same "result" key
					// in the result screen.
					intent.putExtra("result", data);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onLogicFailure(String code, String errorMsg) {
				super.onLogicFailure(code, errorMsg);
				ToastUtils.show(CustomerQingGanActivity.this, errorMsg);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports every resume of this screen to PageTracker.
		PageTracker.trackResume((Context) this);
	}

}
