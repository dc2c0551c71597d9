/*
 * Concrete BaseApiResponse subclass that fixes its type argument to TuiGuangFeiBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class TuiGuangFeiBeanResponse extends BaseApiResponse<TuiGuangFeiBean>{
}
