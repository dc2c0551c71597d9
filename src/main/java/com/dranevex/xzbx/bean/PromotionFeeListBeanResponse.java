/*
 * Binds BaseApiResponse's payload to an ArrayList of PromotionFeeListBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class PromotionFeeListBeanResponse extends BaseApiResponse<ArrayList<PromotionFeeListBean>> {
}
