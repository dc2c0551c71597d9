/*
 * Binds BaseApiResponse to a single GetCertificateViewBean payload.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class GetCertificateViewResponse extends BaseApiResponse<GetCertificateViewBean> {
}
