/*
 * API response type whose payload is a list of ShareOtherGroupListBean entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class ShareOtherGroupListBeanResponse extends BaseApiResponse<ArrayList<ShareOtherGroupListBean>> {
}
