/*
 * Binds BaseApiResponse to a single DetailOfPolicyInfoBean payload.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class DetailOfPolicyInfoBeanResponse extends BaseApiResponse<DetailOfPolicyInfoBean> {
}
