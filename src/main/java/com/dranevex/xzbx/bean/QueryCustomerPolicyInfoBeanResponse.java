/*
 * Binds BaseApiResponse's payload to a single QueryCustomerPolicyInfoBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class QueryCustomerPolicyInfoBeanResponse extends BaseApiResponse<QueryCustomerPolicyInfoBean> {
}
