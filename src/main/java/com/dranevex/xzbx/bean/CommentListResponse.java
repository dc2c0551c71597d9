/*
 * API response whose payload is a BaseListBean of CommentListBean entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

public class CommentListResponse extends BaseApiResponse<BaseListBean<CommentListBean>> {

}
