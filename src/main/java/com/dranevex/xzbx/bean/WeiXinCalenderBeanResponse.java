package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 微信日历返回
 */

public class WeiXinCalenderBeanResponse extends BaseApiResponse<ArrayList<WeiXinCalendarBean>>{

}
