/*
 * Shows the left-hand company list and reports the selected company to the host activity, provided
 * the host implements CompanyItemCallback. The adapter exists only after onActivityCreated, so
 * setData, refresh and selectItem must not be called before then. setData fills the list and
 * selects its first company; selectItem selects by index; refresh redraws the list and may
 * re-report a selection.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.Chage_Type_CompanyBean;
import com.dranevex.xzbx.ui.adapter.CompanyListAdapter;
import com.dranevex.xzbx.ui.callback.CompanyItemCallback;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

public class ChageProductLeftFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    private CompanyListAdapter adapter;
    private CompanyItemCallback selectListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept in the inherited field because the adapter is built with it; a host
        // without the callback gets a null listener, so every report becomes a no-op.
        this.activity = activity;
        if (activity instanceof CompanyItemCallback) {
            selectListener = (CompanyItemCallback) activity;
        } else {
            selectListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chage_product_left, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
        adapter = new CompanyListAdapter(activity);
        listView.setAdapter(adapter);
        adapter.setOnSelectListener(new CompanyListAdapter.OnCompanySelectListener() {
            @Override
            public void onCompanySelect(Chage_Type_CompanyBean company) {
                if (selectListener != null) {
                    selectListener.onCompanySelected(company);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    public static ChageProductLeftFragment newInstance(Bundle args) {
        ChageProductLeftFragment fragment = new ChageProductLeftFragment();
        // The arguments are copied into a new Bundle rather than stored as the caller's instance.
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    /**
     * A null or empty list is ignored and the previous items stay; otherwise element 0 is both
     * highlighted by name and reported.
     */
    public void setData(ArrayList<Chage_Type_CompanyBean> originList) {
        if (originList != null && originList.size() > 0) {
            adapter.setItems(originList);
            adapter.setSelectedCompanyName(originList.get(0).getCompanyName());
            if (selectListener != null) {
                selectListener.onCompanySelected(originList.get(0));
            }
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
        // When the selected name is "最近添加", the item at index 1 is reported, so the list must hold
        // at least two entries at that point.
        if ("最近添加".equals(adapter.getSelectedCompanyName())) {
            if (selectListener != null) {
                selectListener.onCompanySelected(adapter.getItems().get(1));
            }
        }
    }

    /**
     * Indexes at or beyond the adapter's count are ignored; the selection is tracked by company
     * name, not by position.
     */
    public void selectItem(int index) {
        if (adapter.getCount() > index) {
            adapter.setSelectedCompanyName(adapter.getItems().get(index).getCompanyName());
            if (selectListener != null) {
                selectListener.onCompanySelected(adapter.getItems().get(index));
            }
        }
    }

    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.caheg_product_left_list);
    }
}
