/*
 * Fixes BaseApiResponse's type argument to GoldBeansInfoBean in a named subclass that adds no
 * members.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class GoldBeansInfoBeanResponse extends BaseApiResponse<GoldBeansInfoBean> {
}
