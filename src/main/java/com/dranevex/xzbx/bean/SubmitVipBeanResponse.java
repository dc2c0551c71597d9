/*
 * Concrete BaseApiResponse subclass that fixes its type argument to SubmitVipBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class SubmitVipBeanResponse extends BaseApiResponse<SubmitVipBean>{
}
