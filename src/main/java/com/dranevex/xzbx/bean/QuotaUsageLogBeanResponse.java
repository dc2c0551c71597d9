/*
 * Binds BaseApiResponse's payload to a single QuotaUsageLogBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class QuotaUsageLogBeanResponse extends BaseApiResponse<QuotaUsageLogBean> {
}
