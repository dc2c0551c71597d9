/*
 * Binds BaseApiResponse to a single FenXiQuestionBean payload.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class FenXiQuestionBeanResponse extends BaseApiResponse<FenXiQuestionBean> {
}
