package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 知晓邦聊天返回
 */

public class ZhiXiaoBangChatListBeanResponse extends BaseApiResponse<BaseListBean<ZhiXiaoBangChatListBean>>{

}
