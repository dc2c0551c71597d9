/*
 * Binds BaseApiResponse's payload to a single RecordBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class RecordBeanResponse extends BaseApiResponse<RecordBean> {

}
