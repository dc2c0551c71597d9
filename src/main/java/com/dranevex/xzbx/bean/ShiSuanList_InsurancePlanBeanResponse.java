/*
 * API response type whose payload is a list of ShiSuanList_InsurancePlanBean entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class ShiSuanList_InsurancePlanBeanResponse extends BaseApiResponse<ArrayList<ShiSuanList_InsurancePlanBean>>{}
