/*
 * Binds BaseApiResponse's payload to an ArrayList of QueryPlanProductListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class QueryPlanProductListBeanResponse extends BaseApiResponse<ArrayList<QueryPlanProductListBean>> {
}
