/*
 * Lists the people a reward can be transferred to, and passes the one picked in the adapter to the
 * host activity. onActivityCreated reads rewardCode from the arguments and then loads the list
 * once, with the progress layout shown. The response fills the adapter or shows the no-message
 * layout; a failure shows the failure layout, and clicking it reloads. The confirm button sends
 * the adapter's selected user code with type 2 to the host's TransferSelectListener, if the host
 * implements one. Both clickable views share a 2-second throttled handler that tells them apart by
 * view id.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiangLiPersonBean;
import com.dranevex.xzbx.bean.JiangLiPersonBeanResponse;
import com.dranevex.xzbx.net.api.JiangLiPersonListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.ZhuanZengPersonAdapter;
import com.dranevex.xzbx.ui.fragment.listener.TransferSelectListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class JiangLi_ZhuanZengListFragment extends BaseFragment {

    private View rootView;
    private ListViewForScrollView listView;
    private ZhuanZengPersonAdapter adapter;
    private boolean hasPendingFlag;
    private View progressLayout;
    private View noMessageLayout;
    private View refreshFailureLayout;
    private boolean isLoading = false;
    private ArrayList<JiangLiPersonBean> personList = new ArrayList<JiangLiPersonBean>();
    private int pageSize = 10;
    private int startIndex = 1;
    private int endIndex = pageSize;
    private TransferSelectListener listener;

    /**
     * This is null when the fragment has no arguments or the "rewardCode" key is missing.
     */
    private String rewardCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof TransferSelectListener) {
            listener = (TransferSelectListener) activity;
        } else {
            listener = null;
        }
    }

    public static JiangLi_ZhuanZengListFragment newInstance(Bundle bundle) {
        JiangLi_ZhuanZengListFragment fragment = new JiangLi_ZhuanZengListFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zhuanzenglist, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // rewardCode is read before loadData runs, so the first request already carries it.
        if (getArguments() != null) {
            rewardCode = getArguments().getString("rewardCode");
        }
        adapter = new ZhuanZengPersonAdapter(activity, "");
        listView.setAdapter(adapter);
        // The list stays hidden behind the progress layout until the response chooses between
        // list, empty and failure layouts.
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        loadData(true);
    }

    private void initViews() {
        refreshFailureLayout = rootView.findViewById(R.id.layout_refresh_failure);
        noMessageLayout = rootView.findViewById(R.id.layout_nomessage);
        progressLayout = rootView.findViewById(R.id.layout_progress);
        listView = (ListViewForScrollView) rootView.findViewById(R.id.fragment_zhuanzengList_list);
        bindClickListeners(refreshFailureLayout);
        bindClickListeners(rootView.findViewById(R.id.fragment_zhuanzengList_button));
    }


    private void loadData(final boolean isRefresh) {
        JiangLiPersonListRequest personRequest = new JiangLiPersonListRequest(activity);
        // send attaches this fragment and the reward code to the request, and requestRewarded then
        // sends it with the callback below.
        personRequest.send(this, rewardCode);
        personRequest.requestRewarded(new BaseApiCallback<JiangLiPersonBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(JiangLiPersonBeanResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Only the progress layout is handled here, because this screen has no
                // pull-to-refresh indicator or loading flag to reset.
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(JiangLiPersonBeanResponse response) {
                super.onLogicSuccess(response);
                personList = (ArrayList<JiangLiPersonBean>) response.getData();
                // With isRefresh true, a non-empty response replaces the adapter's items and an
                // empty one shows the no-message layout instead of the list.
                if (personList != null && personList.size() > 0) {
                    refreshFailureLayout.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        adapter.setItems(personList);
                    } else {
                        adapter.appendItems(personList);
                    }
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
                // An error with no people received and a fresh load shows the failure layout so
                // the user can tap to retry; the toast appears in every case.
                if ((personList == null || personList.size() == 0) && isRefresh) {
                    refreshFailureLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindClickListeners(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                int id = view.getId();
                // The selection is read from the adapter at click time, so it reflects whatever
                // row the user picked last.
                if (id == R.id.fragment_zhuanzengList_button) {
                    if (adapter != null){
                        if (listener!=null){
                            // The type value 2 marks a transfer to a person picked from this list,
                            // as opposed to 1 for a typed account code.
                            listener.onTransferSelected(adapter.getSelectedUserCode(),2);
                        }
                    }
                }else if (id == R.id.layout_refresh_failure) {
                    // The retry restores the same progress-only state that onActivityCreated sets
                    // up before its first load.
                    progressLayout.setVisibility(View.VISIBLE);
                    refreshFailureLayout.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    loadData(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(getContext());
    }

}
