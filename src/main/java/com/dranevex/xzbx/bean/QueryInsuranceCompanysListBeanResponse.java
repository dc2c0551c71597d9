/*
 * Binds BaseApiResponse's payload to an ArrayList of QueryInsuranceCompanysListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class QueryInsuranceCompanysListBeanResponse extends BaseApiResponse<ArrayList<QueryInsuranceCompanysListBean>> {


}
