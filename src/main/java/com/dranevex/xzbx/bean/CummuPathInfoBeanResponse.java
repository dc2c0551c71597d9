/*
 * Types the API response payload as one CummuPathInfoBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CummuPathInfoBeanResponse extends BaseApiResponse<CummuPathInfoBean> {}
