/*
 * Concrete BaseApiResponse subclass that fixes its type argument to ArrayList of
 * UpRelationListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class UpRelationListBeanResponse extends BaseApiResponse<ArrayList<UpRelationListBean>> {
}
