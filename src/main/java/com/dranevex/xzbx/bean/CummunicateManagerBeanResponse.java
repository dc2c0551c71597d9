/*
 * Types the API response payload as one CummunicateManagerBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CummunicateManagerBeanResponse extends BaseApiResponse<CummunicateManagerBean> {

}
