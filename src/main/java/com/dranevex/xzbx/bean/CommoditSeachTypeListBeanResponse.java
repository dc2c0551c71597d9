/*
 * API response whose payload is a plain ArrayList of search-type entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class CommoditSeachTypeListBeanResponse extends BaseApiResponse<ArrayList<CommodiSeachTypeListBean>> {
}
