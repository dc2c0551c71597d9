/*
 * Binds BaseApiResponse to a BaseListBean page of CustomerDynamicsListBean items.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CustomerDynamicsBeanResponse extends BaseApiResponse<BaseListBean<CustomerDynamicsListBean>> {
}
