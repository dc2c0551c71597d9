/*
 * Concrete response type whose payload is a BaseListBean of InsurancePlanListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class InsurancePlanListBeanResponse extends BaseApiResponse<BaseListBean<InsurancePlanListBean>> {

}
