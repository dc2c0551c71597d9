package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/*
* 个人中心的活动 的请求回调
*
* */
public class JiangLiBeanResponse extends BaseApiResponse<ArrayList<JiangLiBean>> {


}
