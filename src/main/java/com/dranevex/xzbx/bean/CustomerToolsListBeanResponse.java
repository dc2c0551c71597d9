/*
 * Binds BaseApiResponse to a plain ArrayList of CustomerToolsListBean items rather than a
 * BaseListBean page.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class CustomerToolsListBeanResponse extends BaseApiResponse<ArrayList<CustomerToolsListBean>> {
}
