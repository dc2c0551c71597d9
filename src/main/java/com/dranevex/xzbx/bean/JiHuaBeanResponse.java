/*
 * Concrete response type whose payload is one JiHuaShuBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class JiHuaBeanResponse extends BaseApiResponse<JiHuaShuBean> {


}
