/*
 * Fixes BaseApiResponse's type argument to an ArrayList of GouTongCustomerListBean, adding no
 * members.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class GouTongCustomerListBeanResponse extends BaseApiResponse<ArrayList<GouTongCustomerListBean>> {
}
