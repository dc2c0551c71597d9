/*
 * Binds BaseApiResponse's payload type to JiSuFirstBean as a concrete, non-generic class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class JiSuFirstBeanResponse extends BaseApiResponse<JiSuFirstBean> {


}
