/*
 * Concrete response type whose payload is a BaseListBean of InsurancePlanReportListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class InsurancePlanReportListBeanResponse extends BaseApiResponse<BaseListBean<InsurancePlanReportListBean>> {

}
