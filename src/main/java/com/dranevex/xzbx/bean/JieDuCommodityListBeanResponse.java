package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/*
 * 解渎专用
 * 获取险 的请求回调
 *
 * */
public class JieDuCommodityListBeanResponse extends BaseApiResponse<ArrayList<JieDuCommodityListBean>> {


}
