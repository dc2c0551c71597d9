/*
 * Binds BaseApiResponse to a BaseListBean page of CustomerDongTaiBean items.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CustomerDongTaiBeanResponse extends BaseApiResponse<BaseListBean<CustomerDongTaiBean>> {
}
