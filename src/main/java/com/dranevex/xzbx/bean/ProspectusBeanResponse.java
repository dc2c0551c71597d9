/*
 * Binds BaseApiResponse's payload to a single ProspectusBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class ProspectusBeanResponse extends BaseApiResponse<ProspectusBean> {

}
