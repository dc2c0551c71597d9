package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/*
 * 个人中心 权益列表 的请求回调
 *
 * */
public class MembershipRightsListBeanResponse extends BaseApiResponse<ArrayList<MembershipRightsListBean>> {


}
