/*
 * Concrete BaseApiResponse subclass that fixes its type argument to SpeedLiftingUpResultBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class SpeedLiftingUpResultBeanResponse extends BaseApiResponse<SpeedLiftingUpResultBean> {
}
