/*
 * Concrete BaseApiResponse subclass that fixes its type argument to SubmitPayBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class SubmitPayBeanResponse extends BaseApiResponse<SubmitPayBean> {}
