/*
 * Binds BaseApiResponse's payload to a BaseListBean of PolicyApplyListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class PolicyApplyListBeanResponse extends BaseApiResponse<BaseListBean<PolicyApplyListBean>> {

}
