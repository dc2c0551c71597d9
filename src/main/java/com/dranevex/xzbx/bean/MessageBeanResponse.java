package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/*
* 消息列表 的请求回调
*
* */
public class MessageBeanResponse extends BaseApiResponse<ArrayList<MessageBean>> {


}
