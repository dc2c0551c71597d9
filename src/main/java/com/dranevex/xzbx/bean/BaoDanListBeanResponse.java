package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 我的保单
 */

public class BaoDanListBeanResponse extends BaseApiResponse<ArrayList<BaoDanListBean>> {
}
