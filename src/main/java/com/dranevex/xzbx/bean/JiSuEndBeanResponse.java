/*
 * Binds BaseApiResponse's payload type to JiSuEndBean as a concrete, non-generic class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class JiSuEndBeanResponse extends BaseApiResponse<JiSuEndBean> {


}
