package com.dranevex.xzbx.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.MyQATitleBean;
import com.dranevex.xzbx.bean.MyQATitleBeanResponse;
import com.dranevex.xzbx.net.api.MyQACountRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.fragment.MyQaFragment;
import com.dranevex.xzbx.ui.fragment.listener.QaListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

/**
 * 我的问答
 */
public class MyQuestionAndAnswerActivity extends BaseActivity implements OnClickListener, QaListener {
	private TextView	 askTabText;
	private TextView	 answerTabText;
	private TextView	 titleText;
	private TextView	 askUnreadDot;
	private TextView	 answerUnreadDot;
	private ImageView	 tabLine;

	private View askTabLayout;
	private View answerTabLayout;

	private MyQaFragment askFragment;
	private MyQaFragment answerFragment;

	private int screenWidth;

	private int askUnreadCount;
	private int answerUnreadCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question_and_answer);
		if (savedInstanceState != null) {
			askFragment = (MyQaFragment) getSupportFragmentManager().findFragmentByTag("ask");
			answerFragment = (MyQaFragment) getSupportFragmentManager().findFragmentByTag("answer");
		}
		onReset();
		// 请求"我的问答"信息
		loadQaTitle();
	}

	private void onReset() {
		askTabText = (TextView) findViewById(R.id.my_qa_left_tv);
		answerTabText = (TextView) findViewById(R.id.my_qa_right_tv);
		askTabLayout = findViewById(R.id.my_qa_ask_rl);
		answerTabLayout = findViewById(R.id.my_qa_answer_rl);

		tabLine = (ImageView) findViewById(R.id.my_qa_tab_line);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
		lp.width = screenWidth / 2;
		tabLine.setLayoutParams(lp);

		askUnreadDot = (TextView) findViewById(R.id.activity_my_question_and_answer_left_circle);
		answerUnreadDot = (TextView) findViewById(R.id.activity_my_question_and_answer_right_circle);
		titleText=(TextView) findViewById(R.id.title_text);
		titleText.setText("我的问答");

		findViewById(R.id.title_back).setOnClickListener(this);
		askTabLayout.setOnClickListener(this);
		answerTabLayout.setOnClickListener(this);
		// 显示第一个fragment
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.my_qa_ask_rl:
				showTab(0);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
				lp.leftMargin = 0;
				tabLine.setLayoutParams(lp);
				break;
			case R.id.my_qa_answer_rl:
				showTab(1);
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
				lp1.leftMargin = screenWidth / 2;
				tabLine.setLayoutParams(lp1);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(getContext());
	}

	private void showTab(int i) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// 先隐藏掉所有Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(fragmentTransaction);
		switch (i) {
			case 0:
				if (askFragment == null) {
					Bundle args = new Bundle();
					args.putString("questionType", "ask");
					askFragment = MyQaFragment.newInstance(args);
					fragmentTransaction.add(R.id.my_qa_content, askFragment, "ask");
				} else {
					fragmentTransaction.show(askFragment);
				}
				break;
			case 1:
				if (answerFragment == null) {
					Bundle args = new Bundle();
					args.putString("questionType", "answer");
					answerFragment = MyQaFragment.newInstance(args);
					fragmentTransaction.add(R.id.my_qa_content, answerFragment, "answer");
				} else {
					fragmentTransaction.show(answerFragment);
				}
				break;
		}
		fragmentTransaction.commit();
	}

	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (askFragment != null) {
			fragmentTransaction.hide(askFragment);
		}
		if (answerFragment != null) {
			fragmentTransaction.hide(answerFragment);
		}
	}

	/**
	 * 获取我的问答标题内容
	 */
	private void loadQaTitle() {
		MyQACountRequest request = new MyQACountRequest(getContext());
		request.request(this);
		request.execute(new BaseApiCallback<MyQATitleBeanResponse>(this) {
			@Override
			public void onLogicSuccess(MyQATitleBeanResponse response) {
				showQaTitle(response);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
			}

			public void showQaTitle(MyQATitleBeanResponse result) {
				super.onLogicSuccess(result);
				MyQATitleBean myQaData = result.getData();
				if (null != myQaData) {
					// 提问列表
					if (myQaData.getAskUnReadAnwserCount() > 0) {
						askUnreadDot.setVisibility(View.VISIBLE);
					} else {
						askUnreadDot.setVisibility(View.GONE);
					}
					askUnreadCount = myQaData.getAskUnReadAnwserCount();
					if (myQaData.getAskSize() > 0) {
						askTabText.setText("我提交的问题(" + myQaData.getAskSize() + ")");
					} else {
						askTabText.setText("我提交的问题");
					}
					// 回答列表
					if (myQaData.getAnswerUnReadAnwserCount() > 0) {
						answerUnreadDot.setVisibility(View.VISIBLE);
					} else {
						answerUnreadDot.setVisibility(View.GONE);
					}
					answerUnreadCount = myQaData.getAnswerUnReadAnwserCount();
					if (myQaData.getAnswerSize() > 0) {
						answerTabText.setText("我回答的问题(" + myQaData.getAnswerSize() + ")");
					} else {
						answerTabText.setText("我回答的问题");
					}
				}
			}

			@Override
			public void onLogicFailure(String msgCode, String msg) {
				super.onLogicFailure(msgCode, msg);
				ToastUtils.showToast(MyApplication.getInstance(), msg);
			}
		});
	}

	@Override
	public void markUnreadRead(String type) {
		if ("ask".equals(type)) {
			if (askUnreadCount > 0) {
				askUnreadCount -= 1;
				if (askUnreadCount > 0) {
					askUnreadDot.setVisibility(View.VISIBLE);
				} else {
					askUnreadDot.setVisibility(View.GONE);
				}
			}
		} else if ("answer".equals(type)) {
			if (answerUnreadCount > 0) {
				answerUnreadCount -= 1;
				if (answerUnreadCount > 0) {
					answerUnreadDot.setVisibility(View.VISIBLE);
				} else {
					answerUnreadDot.setVisibility(View.GONE);
				}
			}
		}
	}
}
