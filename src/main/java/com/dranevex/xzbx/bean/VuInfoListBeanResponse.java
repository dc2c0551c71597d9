package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 虚拟用户信息列表返回
 */

public class VuInfoListBeanResponse extends BaseApiResponse<BaseListBean<VuInfoBean>>{

}
