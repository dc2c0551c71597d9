/*
 * Binds BaseApiResponse's payload to a single ProductJieDuBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class ProductJieDuBeanResponse extends BaseApiResponse<ProductJieDuBean> {
}
