/*
 * API response type whose payload is a single ShareCodeBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class ShareCodeBeanResponse extends BaseApiResponse<ShareCodeBean> {
}
