package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 类型Response
 */

public class ShareTypeListBeanResponse extends BaseApiResponse<ArrayList<ShareTypeListBean>> {
}
