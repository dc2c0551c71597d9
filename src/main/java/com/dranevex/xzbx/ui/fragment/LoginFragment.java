/*
 * Holds the two login pages, password login and code login, in a view pager with a tab strip above
 * it. The pages are child fragments built in initViews and passed with their titles to
 * MyFragmentPagerAdapter. The TabLayout then takes its tabs from that adapter.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.fragment.callback.LoginCallback;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.ViewPagerFixed;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment {

    private View rootView;
    private TabLayout tabLayout;
    private ViewPagerFixed viewPager;
    /**
     * Pages and titles are kept in matching order. Index 0 is the password page and index 1 is the
     * code page, and each title must sit at the same index as its page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();
    private MyFragmentPagerAdapter adapter;
    private LoginCallback listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof LoginCallback) {
            listener = (LoginCallback) activity;
        } else {
            listener = null;
        }
    }

    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Runs from onActivityCreated, after onCreateView has inflated rootView. The child fragment
     * manager makes the pages children of this fragment.
     */
    private void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.fragment_login_tablayout);
        viewPager = (ViewPagerFixed) rootView.findViewById(R.id.fragment_login_viewPager);
        fragments.add(LoginNormalFragment.newInstance(new Bundle()));
        fragments.add(LoginCodeFragment.newInstance(new Bundle()));
        titles.add("密码登录");
        titles.add("验证码登录");
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Linking the tabs to the pager keeps the selected tab and the current page in step. Each
        // tab's text comes from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }
}
