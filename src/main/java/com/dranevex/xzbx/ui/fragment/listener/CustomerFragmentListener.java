package com.dranevex.xzbx.ui.fragment.listener;

import com.dranevex.xzbx.bean.CustomerListBean;

/**
 * Besides the callbacks, getCurrentTabIndex returns the host's current tab to the caller.
 */
public interface CustomerFragmentListener {

    void onCustomerLoaded(CustomerListBean customers);

    int getCurrentTabIndex();

    void showDynamicDot();

}
