package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 佐金币返回
 */

public class ZhiJinBiBeanResponse extends BaseApiResponse<ZhiJinBiBean>{

}
