/*
 * Shows the user's reward coupons as a paged pull-to-refresh list, with progress, empty and
 * failure layouts that take turns over the list. Once the view exists, onActivityCreated shows the
 * items already held, or shows the progress layout and loads the first page. loadData fetches the
 * rows from startIndex to endIndex. A fresh load replaces the adapter's items and a pull-up
 * appends to them, and the window moves forward by pageSize after every page that has items. A
 * throttled click on the failure layout retries, and the tip link opens the usage-rule web page.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiangLiBean;
import com.dranevex.xzbx.bean.JiangLiBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.BrokerageRewardListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.RewardAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class JiangLiListFragment extends BaseFragment {

	private View rootView;

	private View progressLayout;

	private View noMessageLayout;

	private View refreshFailureLayout;

	private TextView noDataTextView, tipTextView;

	private ImageView noDataImageView;

	private PullToRefreshListView listView;

	private RewardAdapter adapter;

	private boolean hasPendingFlag;

	/**
	 * handleResponse overwrites this with each successful response, so it holds the latest page
	 * received rather than everything in the adapter; onActivityCreated and onLogicFailure only
	 * test it for emptiness.
	 */
	private ArrayList<JiangLiBean> rewardList = new ArrayList<JiangLiBean>();

	private int pageSize = 10;

	/**
	 * The requested window starts at 1..10 and moves by pageSize after each non-empty page: 1–10,
	 * then 11–20, then 21–30.
	 */
	private int startIndex = 1;

	private int endIndex = pageSize;

	/**
	 * Set only by a pull-up and cleared in onLogicFinish, so a second pull-up while one page is
	 * still loading is ignored.
	 */
	private boolean isLoading = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_hongbaolist, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// The window is reset before either branch, so the first request after the view is created
		// asks for rows 1..10.
		startIndex = 1;
		endIndex = pageSize;
		adapter = new RewardAdapter(activity);
		listView.setAdapter(adapter);
		// Items held from an earlier view are shown without a network call; with none, the
		// progress layout covers the screen until onLogicFinish hides it.
		if (rewardList != null && rewardList.size() > 0) {
			adapter.setItems(rewardList);
			listView.setVisibility(View.VISIBLE);
			listView.h();
		} else {
			listView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			loadData(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onResume(getContext());
	}

	public static JiangLiListFragment newInstance(Bundle bundle) {
		JiangLiListFragment fragment = new JiangLiListFragment();
		fragment.setArguments(new Bundle(bundle));
		return fragment;
	}

	private void initViews() {
		tipTextView = (TextView) rootView.findViewById(R.id.fragment_hongbao_Tv1);
		tipTextView.setText("奖励券可以直接增加推广费比例哦！");
		noDataTextView = (TextView) rootView.findViewById(R.id.tv_no);
		noDataTextView.setText("您还没有任何奖励券~~");
		noDataImageView = (ImageView) rootView.findViewById(R.id.iv_no);
		refreshFailureLayout = rootView.findViewById(R.id.layout_refresh_failure);
		noMessageLayout = rootView.findViewById(R.id.layout_nomessage);
		progressLayout = rootView.findViewById(R.id.layout_progress);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_hongbao_list);
		// Both targets share one throttled handler that tells them apart by view id.
		bindClickListeners(rootView.findViewById(R.id.fragment_hongbao_Tv2));
		bindClickListeners(refreshFailureLayout);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts paging from the first window, and isRefresh=true makes the
				// response replace the adapter's items instead of appending.
				startIndex = 1;
				endIndex = pageSize;
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isLoading) {
					isLoading = true;
					loadData(false);
				}
			}
		});
	}

	/**
	 * Same reset as a pull-down, for callers outside this fragment; it does not show the progress
	 * layout.
	 */
	public void refresh(){
		startIndex = 1;
		endIndex = pageSize;
		loadData(true);
	}

	private void loadData(final boolean isRefresh) {
		BrokerageRewardListRequest rewardRequest = new BrokerageRewardListRequest(activity);
		// The range has to be set on the request before execute sends it.
		rewardRequest.requestByRange(this, startIndex, endIndex);
		rewardRequest.execute(new BaseApiCallback<JiangLiBeanResponse>(activity) {
			@Override
			public void onLogicSuccess(JiangLiBeanResponse baseApiResponse) {
				handleResponse(baseApiResponse);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
				// Clearing isLoading here re-enables pull-up, and onRefreshComplete stops the pull
				// indicator for both directions.
				isLoading = false;
				listView.onRefreshComplete();
				progressLayout.setVisibility(View.GONE);
			}

			public void handleResponse(JiangLiBeanResponse response) {
				// This helper is a method of the anonymous callback, so super here is
				// BaseApiCallback.onLogicSuccess, which keeps the base success handling.
				super.onLogicSuccess(response);
				rewardList = (ArrayList<JiangLiBean>) response.getData();
				if (rewardList != null && rewardList.size() > 0) {
					refreshFailureLayout.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (isRefresh) {
						adapter.setItems(rewardList);
					} else {
						adapter.appendItems(rewardList);
					}
					// The window moves only after data arrived, so after 1..10 succeeds the next
					// pull-up asks for 11..20.
					startIndex = startIndex + pageSize;
					endIndex = endIndex + pageSize;
				} else if (isRefresh) {
					refreshFailureLayout.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLogicFailure(String errorCode, String errorMessage) {
				ToastUtils.show(activity, errorMessage);
				// The failure layout is shown only on a fresh load whose last received page was
				// empty; a failed pull-up keeps the current list and only shows the toast.
				if ((rewardList == null || rewardList.size() == 0) && isRefresh) {
					refreshFailureLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					noMessageLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void bindClickListeners(final View view) {
		// throttleFirst passes the first click and drops any further clicks on the same view for
		// the next 2 seconds, so a double tap cannot start two loads.
		RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object aVoid1) throws Exception {
				int id = view.getId();
				if (id != R.id.fragment_hongbao_Tv2) {
					if (id == R.id.layout_refresh_failure) {
						progressLayout.setVisibility(View.VISIBLE);
						refreshFailureLayout.setVisibility(View.GONE);
						noMessageLayout.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						loadData(true);
					}
				} else {
					Intent intent = new Intent(activity, StaticWebActivity.class);
					intent.putExtra("url", ApiConfig.REWARD_RULE_URL);
					intent.putExtra("title", "使用规则");
					startActivity(intent);
				}
			}
		});
	}
}
