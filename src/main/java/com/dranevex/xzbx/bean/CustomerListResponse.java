/*
 * Binds BaseApiResponse to a plain ArrayList of CustomerListBean items.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class CustomerListResponse extends BaseApiResponse<ArrayList<CustomerListBean>> {
}
