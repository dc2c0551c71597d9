/*
 * API response whose payload is a BaseListBean of BuQianBean entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class BuQianBeanResponse extends BaseApiResponse<BaseListBean<BuQianBean>> {
}
