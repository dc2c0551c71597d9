/*
 * Concrete BaseApiResponse subclass that fixes its type argument to TuiJianBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class TuiJianBeanResponse extends BaseApiResponse<TuiJianBean>{
}
