package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

/**
 * 全部保单头部数据
 */

public class AllInsurancePolicyListBeanResponse extends BaseApiResponse<BaseListBean<AllInsurancePolicyListBean>> {
}
