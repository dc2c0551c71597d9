package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 知晓邦问答返回
 */

public class ZhiXiaoBangSendResponse extends BaseApiResponse<ZhiXiaoBangSendBean>{

}
