/*
 * Binds BaseApiResponse to a single CustomerFamilyInfoBean payload, not a list.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CustomerFamilyInfoBeanResponse extends BaseApiResponse<CustomerFamilyInfoBean> {
}
