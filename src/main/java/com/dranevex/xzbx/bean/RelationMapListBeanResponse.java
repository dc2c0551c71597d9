/*
 * Binds BaseApiResponse's payload to an ArrayList of RelationMapListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class RelationMapListBeanResponse extends BaseApiResponse<ArrayList<RelationMapListBean>> {
}
