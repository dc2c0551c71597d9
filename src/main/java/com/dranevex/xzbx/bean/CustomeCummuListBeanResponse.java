/*
 * Types the API response payload as a plain ArrayList of CustomeCummuListBean, not wrapped in
 * BaseListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class CustomeCummuListBeanResponse extends BaseApiResponse<ArrayList<CustomeCummuListBean>> {}
