/*
 * Binds BaseApiResponse to a plain ArrayList of DetailListBean rows.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class DetailListBeanResponse extends BaseApiResponse<ArrayList<DetailListBean>> {
}
