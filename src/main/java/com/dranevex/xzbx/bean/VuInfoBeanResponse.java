package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 虚拟用户信息返回
 */

public class VuInfoBeanResponse extends BaseApiResponse<VuInfoBean>{

}
