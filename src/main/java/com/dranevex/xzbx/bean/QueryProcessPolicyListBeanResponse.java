/*
 * Binds BaseApiResponse's payload to an ArrayList of QueryProcessPolicyListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class QueryProcessPolicyListBeanResponse extends BaseApiResponse<ArrayList<QueryProcessPolicyListBean>> {
}
