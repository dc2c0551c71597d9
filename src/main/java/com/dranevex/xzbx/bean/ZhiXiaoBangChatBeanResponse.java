package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 知晓邦聊天返回
 */

public class ZhiXiaoBangChatBeanResponse extends BaseApiResponse<ArrayList<ZhiXiaoBangChatBean>>{

}
