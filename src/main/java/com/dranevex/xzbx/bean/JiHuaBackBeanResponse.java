/*
 * Concrete response type whose payload is one JiHuaShuBackBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class JiHuaBackBeanResponse extends BaseApiResponse<JiHuaShuBackBean> {


}
