package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 提问tab 列表
 */

public class AskTabListBeanResponse extends BaseApiResponse<ArrayList<AskTabListBean>> {
}
