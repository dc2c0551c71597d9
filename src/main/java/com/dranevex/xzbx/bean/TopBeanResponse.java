/*
 * Concrete BaseApiResponse subclass that fixes its type argument to TopBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class TopBeanResponse extends BaseApiResponse<TopBean> {
}
