/*
 * Binds BaseApiResponse's payload type to ShenQingBean as a concrete, non-generic class.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class JiSuShenQIngBeanResponse  extends BaseApiResponse<ShenQingBean> {


}
