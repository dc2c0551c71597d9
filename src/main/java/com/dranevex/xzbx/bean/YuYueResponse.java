package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 预约返回
 */

public class YuYueResponse extends BaseApiResponse<YuYueBean>{

}
