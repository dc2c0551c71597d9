/*
 * Types the API response payload as one CommodityBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CommodityBeanDetailResponse extends BaseApiResponse<CommodityBean> {

}
