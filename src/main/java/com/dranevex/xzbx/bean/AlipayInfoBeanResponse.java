/*
 * Typed API response whose payload is a single account-info bean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class AlipayInfoBeanResponse extends BaseApiResponse<AlipayInfoBean> {
}
