/*
 * Carries an h5Url string, an orderCode string and an int isHasWeb flag. isHasWeb reads 0 when
 * never set, which callers cannot tell apart from an explicit 0.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class OrderBackBean implements Serializable {
	private String h5Url;
	private String orderCode;
	private int isHasWeb;

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public int getIsHasWeb() {
		return isHasWeb;
	}

	public void setIsHasWeb(int isHasWeb) {
		this.isHasWeb = isHasWeb;
	}

}
