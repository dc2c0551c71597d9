package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 切换你组合 公司展示列表
 */

public class Chage_TypeBeanResponse extends BaseApiResponse<ArrayList<Chage_TypeBean>> {
}
