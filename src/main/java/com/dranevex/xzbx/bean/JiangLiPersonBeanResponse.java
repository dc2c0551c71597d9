package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/*
 * 个人中心的获取保险信息 的请求回调
 *
 * */
public class JiangLiPersonBeanResponse extends BaseApiResponse<ArrayList<JiangLiPersonBean>> {


}
