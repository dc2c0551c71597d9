package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 预约订单列表
 */

public class AppointmentOrderListBeanResponse extends BaseApiResponse<ArrayList<AppointmentOrderListBean>> {
}
