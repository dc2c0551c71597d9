/*
 * Binds BaseApiResponse's payload to a single QueryUsablePolicyReportInfoBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class QueryUsablePolicyReportInfoBeanResponse extends BaseApiResponse<QueryUsablePolicyReportInfoBean> {
}
