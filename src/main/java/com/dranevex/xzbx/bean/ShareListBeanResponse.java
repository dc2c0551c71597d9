/*
 * API response type whose payload is a list of ShareListBean entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class ShareListBeanResponse extends BaseApiResponse<ArrayList<ShareListBean>> {
}
