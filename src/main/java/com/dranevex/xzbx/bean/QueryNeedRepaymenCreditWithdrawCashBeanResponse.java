/*
 * Binds BaseApiResponse's payload to a single QueryNeedRepaymenCreditWithdrawCashBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class QueryNeedRepaymenCreditWithdrawCashBeanResponse extends BaseApiResponse<QueryNeedRepaymenCreditWithdrawCashBean> {
}
