package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 获取录保单头部数据
 */

public class CSVBeanResponse extends BaseApiResponse<CSVBean> {
}
