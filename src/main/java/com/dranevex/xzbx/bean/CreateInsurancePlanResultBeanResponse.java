/*
 * Types the API response payload as one CreateInsurancePlanResultBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CreateInsurancePlanResultBeanResponse extends BaseApiResponse<CreateInsurancePlanResultBean> {}
