/*
 * Binds the type argument of BaseApiResponse to MyOrderCountBean as a named class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class MyOrderCountBeanResponse extends BaseApiResponse<MyOrderCountBean> {

}
