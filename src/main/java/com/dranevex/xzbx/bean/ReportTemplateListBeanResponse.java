/*
 * API response type whose payload is a list of report template beans.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class ReportTemplateListBeanResponse extends BaseApiResponse<ArrayList<ReportTemplateListBean>>{}
