/*
 * Binds BaseApiResponse to a plain ArrayList of CustomerRemindingListBean items.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class CustomerRemindingListBeanResponse extends BaseApiResponse<ArrayList<CustomerRemindingListBean>> {
}
