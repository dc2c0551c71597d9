package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 续保返回
 */

public class XuBaoBackBeanResponse extends BaseApiResponse<XuBaoBackBean>{

}
