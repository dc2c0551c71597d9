/*
 * API response whose payload is a BaseListBean of customer-list entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class AllWechatListBeanResponse extends BaseApiResponse<BaseListBean<WeChatCustomerListBean>> {
}
