/*
 * Types the API response payload as a BaseListBean of CommodityBean entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CommodityBeanResponse extends BaseApiResponse<BaseListBean<CommodityBean>> {
}
