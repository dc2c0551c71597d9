/*
 * Binds BaseApiResponse to a plain ArrayList of GetCanCreditBrokerageListBean rows.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class GetCanCreditBrokerageListBeanResponse extends BaseApiResponse<ArrayList<GetCanCreditBrokerageListBean>> {
}
