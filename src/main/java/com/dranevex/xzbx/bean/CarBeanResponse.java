package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * 经办保险车子
 */

public class CarBeanResponse extends BaseApiResponse<ArrayList<CarBean>> {
}
