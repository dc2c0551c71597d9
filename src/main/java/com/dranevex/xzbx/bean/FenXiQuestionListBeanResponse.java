/*
 * Binds BaseApiResponse to a plain ArrayList of FenXiQuestionListBean items.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class FenXiQuestionListBeanResponse extends BaseApiResponse<ArrayList<FenXiQuestionListBean>> {
}
