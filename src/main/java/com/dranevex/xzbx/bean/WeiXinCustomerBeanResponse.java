package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 微信客户返回
 */

public class WeiXinCustomerBeanResponse extends BaseApiResponse<WeChatCustomerBean>{

}
