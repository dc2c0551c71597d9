package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

/**
 * The payload is nested: an outer list whose entries are lists of ShiSuanBean rows.
 */
public class ShiSuanListBeanResponse extends BaseApiResponse<ArrayList<ArrayList<ShiSuanBean>>> {}
