/*
 * Concrete response type whose payload is an ArrayList of InsBean entries.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.util.ArrayList;

public class InsBeanResponse extends BaseApiResponse<ArrayList<InsBean>> {

}
