/*
 * Concrete BaseApiResponse subclass that fixes its type argument to SubmitHeBaoQusterBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class SubmitHeBaoQusterBeanResponse extends BaseApiResponse<SubmitHeBaoQusterBean> {
}
