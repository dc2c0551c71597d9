/*
 * Binds the type argument of BaseApiResponse to a list of PayListBean as a named class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class PayListBeanResponse extends BaseApiResponse<ArrayList<PayListBean>> {
}
