package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 佐金币列表返回
 */

public class ZhiJinBiListBeanResponse extends BaseApiResponse<ArrayList<ZhiJinBiListBean>>{

}
