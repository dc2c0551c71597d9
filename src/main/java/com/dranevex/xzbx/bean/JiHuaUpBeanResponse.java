/*
 * Gives BaseApiResponse a fixed payload type, JiHuaShuUpBean, as a concrete non-generic class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class JiHuaUpBeanResponse extends BaseApiResponse<JiHuaShuUpBean> {
}
