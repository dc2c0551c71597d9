/*
 * Binds BaseApiResponse's payload to an ArrayList of ProspectusListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class ProspectusListBeanResponse extends BaseApiResponse<ArrayList<ProspectusListBean>> {


}
