/*
 * Concrete BaseApiResponse subclass that fixes its type argument to VIPBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class VIPBeanResponse extends BaseApiResponse<VIPBean> {
}
