/*
 * Binds BaseApiResponse to a single CustomerListBean payload.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CustomerListBeanResponse extends BaseApiResponse<CustomerListBean> {
}
