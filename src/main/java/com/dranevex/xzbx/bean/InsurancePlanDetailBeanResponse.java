/*
 * Concrete response type whose payload is one InsurancePlanDetailBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class InsurancePlanDetailBeanResponse extends BaseApiResponse<InsurancePlanDetailBean> {

}
