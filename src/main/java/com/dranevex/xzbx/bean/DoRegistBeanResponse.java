/*
 * Binds BaseApiResponse to a single LoginInfo payload and adds no members.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class DoRegistBeanResponse extends BaseApiResponse<LoginInfo> {

}
