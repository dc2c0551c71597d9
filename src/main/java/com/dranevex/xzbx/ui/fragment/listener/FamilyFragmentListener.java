package com.dranevex.xzbx.ui.fragment.listener;

import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;

/**
 * Host callbacks for family data loading, reloading and page changes.
 */
public interface FamilyFragmentListener {

    void onFamilyInfoLoaded(CustomerFamilyInfoListBean familyInfoListBean);

    void onReload();

    void onPageChanged(int position);
}
