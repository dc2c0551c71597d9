package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 问答列表返回
 */

public class ZxbQaListBeanResponse extends BaseApiResponse<BaseListBean<ZxbQaListBean>>{

}
