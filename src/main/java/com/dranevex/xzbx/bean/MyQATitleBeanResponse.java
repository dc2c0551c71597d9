/*
 * Binds the type argument of BaseApiResponse to MyQATitleBean as a named class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class MyQATitleBeanResponse extends BaseApiResponse<MyQATitleBean> {

}
