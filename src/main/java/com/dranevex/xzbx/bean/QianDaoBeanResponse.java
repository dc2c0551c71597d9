/*
 * Binds BaseApiResponse's payload to a single QianDaoBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class QianDaoBeanResponse extends BaseApiResponse<QianDaoBean> {
}
