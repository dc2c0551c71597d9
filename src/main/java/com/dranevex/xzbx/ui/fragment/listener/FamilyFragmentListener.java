package com.dranevex.xzbx.ui.fragment.listener;

import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;

/**
 * Host callbacks of a family member's plan view: its plan refreshed, add product, product tapped.
 */
public interface FamilyFragmentListener {

    void onPlanRefreshed(CustomerFamilyInfoListBean familyInfoListBean);

    void onAddProductClicked();

    void onProductItemClick(int position);
}
