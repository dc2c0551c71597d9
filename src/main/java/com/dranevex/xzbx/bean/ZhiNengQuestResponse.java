package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 发消息返回
 */

public class ZhiNengQuestResponse extends BaseApiResponse<ZhiNengQuestBean>{


}
