/*
 * Concrete BaseApiResponse subclass that fixes its type argument to TiXianCheckBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class TiXianCheckBeanResponse extends BaseApiResponse<TiXianCheckBean>{
}
