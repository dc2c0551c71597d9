/*
 * Binds BaseApiResponse's payload to an ArrayList of PengZhangBean.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class PengZhangBeanResponse extends BaseApiResponse<ArrayList<PengZhangBean>> {

}
