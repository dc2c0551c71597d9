package com.dranevex.xzbx.ui.fragment.listener;

import com.dranevex.xzbx.bean.CustomerListBean;

/**
 * Besides the callbacks, getCustomerCount returns a count to the caller.
 */
public interface CustomerFragmentListener {

    void onCustomerLoaded(CustomerListBean customers);

    int getCustomerCount();

    void onReload();

}
