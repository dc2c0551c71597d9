/*
 * Binds BaseApiResponse's payload to an ArrayList of QueryProductListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class QueryProductListBeanResponse extends BaseApiResponse<ArrayList<QueryProductListBean>> {


}
