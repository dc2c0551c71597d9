/*
 * Shows the detail rows of one policy, taken from the serializable "bean" argument.
 * onActivityCreated pulls the row list out of the DetailOfPolicySecondInfo, finds the ListView and
 * hands the list to a PolicyDetailAdapter. When the argument or the bean is missing, the adapter
 * is given null.
 */
package com.dranevex.xzbx.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DetailOfPolicySecondInfo;
import com.dranevex.xzbx.bean.DetailOfPolicyThirdInfo;
import com.dranevex.xzbx.ui.adapter.PolicyDetailAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

public class DetailOfPolicyFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    private PolicyDetailAdapter adapter;
    private ArrayList<DetailOfPolicyThirdInfo> policyList;

    /**
     * Copies the caller's bundle, so later changes to the caller's bundle do not reach this
     * fragment.
     */
    public static DetailOfPolicyFragment newInstance(Bundle args) {
        DetailOfPolicyFragment fragment = new DetailOfPolicyFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail_of_policy, null);
        return rootView;
    }

    /**
     * The adapter is attached to the ListView before its items are set, so the rows are filled
     * through the attached adapter.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments() != null){
            DetailOfPolicySecondInfo bean = (DetailOfPolicySecondInfo) getArguments().getSerializable("bean");
            if(bean != null){
                policyList = bean.getList();
            }
        }
        initViews();
        adapter = new PolicyDetailAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setItems(policyList);

    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.fragment_detail_of_policy_listview);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.track(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
