/*
 * Binds BaseApiResponse to a single CustomerFenXiBean payload and adds no members.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CustomerFenXiBeanResponse extends BaseApiResponse<CustomerFenXiBean> {
}
