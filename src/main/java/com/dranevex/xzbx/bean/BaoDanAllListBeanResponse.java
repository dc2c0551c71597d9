package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 全部保单接口
 */

public class BaoDanAllListBeanResponse extends BaseApiResponse<ArrayList<BaoDanAllListBean>> {
}
