/*
 * Wraps one list of ShareListBean entries; the list is null until set, and the setter keeps the
 * caller's reference.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyQABean implements Serializable {

	
	private ArrayList<ShareListBean> dataList ;

	public ArrayList<ShareListBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<ShareListBean> dataList) {
		this.dataList = dataList;
	}

	
}
