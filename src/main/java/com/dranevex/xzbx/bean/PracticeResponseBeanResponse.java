/*
 * Binds BaseApiResponse's payload to a single PracticeResponseBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class PracticeResponseBeanResponse extends BaseApiResponse<PracticeResponseBean> {
}
