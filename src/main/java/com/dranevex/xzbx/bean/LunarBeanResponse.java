package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/*
*  农历 的请求回调
* */
public class LunarBeanResponse  extends BaseApiResponse<LunarBean> {

}
