/*
 * Shows the user's unpaid cash-withdrawal bills, lets them select some, and submits those bill
 * numbers for repayment. On create it first tries a list cached through httpTask under userCode +
 * "mManualRepaymentList", and only when that is missing or empty does it show the spinner and call
 * loadData. loadData fills the two header amounts and the list, rewrites or removes the cache on a
 * refresh, and switches which of the list, empty and failure views is visible. submit collects the
 * adapter's selected rows into billNumbers, and requestRepayment then either broadcasts
 * "refreshSpeedLifting" and closes, or opens a payment web page, depending on the returned data.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QueryNeedRepaymenCreditWithdrawCashBeanResponse;
import com.dranevex.xzbx.bean.QuotaUsageLogListBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.NeedRepaymentWithdrawCashListRequest;
import com.dranevex.xzbx.net.api.RepaymentApi;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.QuotaUsageLogAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.MoneyUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * @ClassName: ManualRepaymentActivity
 * @Description: 手动还款
 */

public class ManualRepaymentActivity extends BaseActivity implements OnClickListener {

	private TextView titleText;
	private TextView titleRightText;
	private ImageView backButton;

	private PullToRefreshListView listView;
	private QuotaUsageLogAdapter adapter;
	private ArrayList<QuotaUsageLogListBean> repaymentList;//额度使用记录列表
	private View refreshFailureLayout;   //刷新失败页面
	private View noMessageLayout;        //无数据页面
	private View progressLayout;         //正在加载的进度条
	private View listContainer;          //列表界面

	// 头部信息
	private TextView overdueQuotaText; 		//累计欠款
	private TextView availableAmountText; 	//使用提现账户金额
	private TextView submitButton; 			//提交按钮

	/**
	 * Rebuilt on every submit, so it holds only the bill numbers of the rows selected at that
	 * moment.
	 */
	private ArrayList<String> billNumbers = new ArrayList<String>(); //待还款账单号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_repayment);
		// Must run before the adapter is attached, because it assigns listView and the status
		// views used below.
		onReset();
		adapter = new QuotaUsageLogAdapter(this);
		listView.setAdapter(adapter);
		if (httpTask != null) {
			// The key joins userCode with a fixed suffix, so each user reads only their own cached
			// list; the cast relies on this key holding the list saved in handleRepaymentList.
			repaymentList = (ArrayList<QuotaUsageLogListBean>) httpTask.readObject(userCode + "mManualRepaymentList");
		}
		// A non-empty cache is shown directly and no request is made here; fresh data then arrives
		// only through a pull-down or a retry tap.
		if (repaymentList != null && repaymentList.size() > 0) {
			adapter.setData(repaymentList);
			listView.h();
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			loadData(true);
		}
	}

	/**
	 * 初始化布局和组件
	 */
	private void onReset() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("手动还款");
		titleRightText  = (TextView) findViewById(R.id.title_right_text);
		titleRightText.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.title_back);
		listView = (PullToRefreshListView) findViewById(R.id.manual_repayment_list);
		backButton.setOnClickListener(this);
		refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
		listContainer = findViewById(R.id.manual_repayment_list_rl);
		refreshFailureLayout.setOnClickListener(this);
		noMessageLayout = findViewById(R.id.layout_nomessage);
		progressLayout = findViewById(R.id.layout_progress);

		overdueQuotaText = (TextView) findViewById(R.id.manual_repayment_money);
		availableAmountText = (TextView) findViewById(R.id.manual_repayment_money2);
		submitButton = (TextView) findViewById(R.id.manual_repayment_submit);
		submitButton.setOnClickListener(this);
		//列表添加刷新监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Pull-down always loads in refresh mode, so the adapter data is replaced rather
				// than appended.
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

			}
		});
	}

	/**
	 * 加载网络数据方法
	 */
	private void loadData(final boolean refresh) {
		// refresh picks between replacing (true) and appending (false) the shown rows; every call
		// in this class passes true.
		NeedRepaymentWithdrawCashListRequest mRequest = new NeedRepaymentWithdrawCashListRequest(this);
		mRequest.queryNeedRepaymentCreditWithdrawCashList(this);
		mRequest.execute(new BaseApiCallback<QueryNeedRepaymenCreditWithdrawCashBeanResponse>(this){

			@Override
			public void onLogicSuccess(QueryNeedRepaymenCreditWithdrawCashBeanResponse result) {
				handleRepaymentList(result);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
				// Runs after both success and failure, so the pull indicator and the spinner are
				// cleared either way.
				listView.onRefreshComplete();
				progressLayout.setVisibility(View.GONE);
			}

			public void handleRepaymentList(QueryNeedRepaymenCreditWithdrawCashBeanResponse result){
				// Base success handling runs here because onLogicSuccess is overridden to forward
				// to this method.
				super.onLogicSuccess(result);
				//请求成功后
				overdueQuotaText.setText(NumberFormat.getInstance().format(MoneyUtils.parseAmount(result.getData().getOverdueQuota())).replace(",", ""));
				availableAmountText.setText("使用提现账户("+NumberFormat.getInstance().format(MoneyUtils.parseAmount(result.getData().getAvailableAmount())).replace(",", "")+")");
				//有数据时
				repaymentList = result.getData().getDataList();
				if (null != repaymentList && repaymentList.size()>0){
					listContainer.setVisibility(View.VISIBLE);
					refreshFailureLayout.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.GONE);
					// Only refresh loads write the cache, so the cache keeps the latest full list
					// rather than a single page.
					if(refresh){
						if (httpTask!=null){
							httpTask.saveObject(userCode+"mManualRepaymentList", repaymentList);
						}
						adapter.setData(repaymentList);
					}else{
						adapter.addData(repaymentList);
					}
				}else{
					//刷新时
					if (refresh) {
						if (httpTask!=null){
							httpTask.remove(userCode+"mManualRepaymentList");
						}
						titleRightText.setVisibility(View.GONE);//没有数据时隐藏
						refreshFailureLayout.setVisibility(View.GONE);
						listContainer.setVisibility(View.GONE);
						noMessageLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onLogicFailure(String code, String message) {
				super.onLogicFailure(code, message);
				//弹出错误信息提示框
				ToastUtils.show(ManualRepaymentActivity.this, message);
				// The failure view appears only when nothing is shown yet, which includes a list
				// taken from the cache; otherwise the existing rows stay and only the toast
				// reports the error.
				if (repaymentList == null || repaymentList.size() == 0) {
					if (refresh) {
						refreshFailureLayout.setVisibility(View.VISIBLE);
						titleRightText.setVisibility(View.GONE);//没有数据时隐藏
						noMessageLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume((Context) this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:  //返回
				finish();
				break;
			case R.id.manual_repayment_submit:  //提交
				submit();
				break;
			case R.id.layout_refresh_failure:  //加载失败后点击重新加载
				// Returns the screen to the loading state, with the other three views hidden,
				// before retrying.
				progressLayout.setVisibility(View.VISIBLE);
				refreshFailureLayout.setVisibility(View.GONE);
				noMessageLayout.setVisibility(View.GONE);
				listContainer.setVisibility(View.GONE);
				loadData(true);
			default:
				break;
		}
	}

	/**
	 * 提交
	 */
	private void submit(){
		billNumbers.clear();
		// A null result from getSelectedData is handled like an empty selection, so billNumbers
		// stays empty.
		ArrayList<QuotaUsageLogListBean> lists =  adapter.getSelectedData();
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				billNumbers.add(lists.get(i).getCreditWithdrawCashBillNumber());
			}
		}
		requestRepayment();
	}

	/**
	 * 请求还款接口
	 */
	private void  requestRepayment(){
		// With nothing selected, no request is sent and the user only sees a toast.
		if (billNumbers.size() > 0) {
			RepaymentApi mRequest = new RepaymentApi(this);
			mRequest.repay(this, billNumbers);
			mRequest.execute(new BaseApiCallback<StringResponse>(this){

				@Override
				public void onLogicSuccess(StringResponse result) {
					handlePayResult((StringResponse)result);
				}

				@Override
				public void onLogicStart() {
					super.onLogicStart();
					// customDialog comes from the base class; its loading indicator stays up from
					// request start until onLogicFinish.
					customDialog.showLoading();
				}

				@Override
				public void onLogicFinish() {
					super.onLogicFinish();
					customDialog.hideLoading();
				}

				public void handlePayResult(StringResponse result){
					super.onLogicSuccess(result);
					// Empty data means the repayment finished without a payment step, so other
					// screens are told to reload through the broadcast and this one closes;
					// otherwise the data is opened as a URL in PayWebActivity and this screen
					// stays open.
					if (TextUtils.isEmpty(result.getData())){
						Intent refreshSpeedLifting = new Intent("refreshSpeedLifting");
						sendBroadcast(refreshSpeedLifting);
						finish();
					}else{
						Intent intent = new Intent(ManualRepaymentActivity.this,PayWebActivity.class);
						intent.putExtra("title", "支付");
						intent.putExtra("url", result.getData());
						startActivity(intent);
					}
				}

				@Override
				public void onLogicFailure(String code, String message) {
					super.onLogicFailure(code, message);
					//弹出错误信息提示框
					ToastUtils.show(ManualRepaymentActivity.this, message);
				}
			});
		} else {
			ToastUtils.show(this, "没有可还款的订单");
		}
	}

}
