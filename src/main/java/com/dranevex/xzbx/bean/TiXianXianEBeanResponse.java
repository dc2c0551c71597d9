/*
 * Concrete BaseApiResponse subclass that fixes its type argument to TiXianXianEBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class TiXianXianEBeanResponse extends BaseApiResponse<TiXianXianEBean>{
}
