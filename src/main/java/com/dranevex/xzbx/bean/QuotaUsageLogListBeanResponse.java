/*
 * Binds BaseApiResponse's payload to an ArrayList of QuotaUsageLogListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class QuotaUsageLogListBeanResponse extends BaseApiResponse<ArrayList<QuotaUsageLogListBean>> {

}
