/*
 * Binds the type argument of BaseApiResponse to MyQABean as a named class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class MyQABeanResponse extends BaseApiResponse<MyQABean> {

}
