/*
 * Concrete BaseApiResponse subclass that fixes its type argument to TiXianShouXuFeiDetailBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class TiXianShouXuBeanResponse extends BaseApiResponse<TiXianShouXuFeiDetailBean>{
}
