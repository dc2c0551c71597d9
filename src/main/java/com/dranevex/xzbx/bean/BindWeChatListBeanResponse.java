package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 微信绑定列表
 */

public class BindWeChatListBeanResponse extends BaseApiResponse<ArrayList<BindWeChatListBean>> {
}
