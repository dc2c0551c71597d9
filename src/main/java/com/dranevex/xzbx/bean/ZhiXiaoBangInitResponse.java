package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 知晓邦
 */

public class ZhiXiaoBangInitResponse extends BaseApiResponse<ZhiXiaoBangInitBean>{

}
