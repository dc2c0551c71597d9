package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 续保保单详情返回
 */

public class XuBaoDanDetailBeanResponse extends BaseApiResponse<XuBaoBaoDanDetailBean>{

}
