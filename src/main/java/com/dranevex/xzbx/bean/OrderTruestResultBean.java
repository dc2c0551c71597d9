/*
 * Holds a status code and its message as two strings. Because trustStatus is a String, callers
 * compare it against the text "0" or "1", and null means it was never set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class OrderTruestResultBean implements Serializable {

	private String trustStatus; // 返回码 0：成功 ；1：失败
	private String trustStatusTitle; // 返回msg
	
    public String getTrustStatusTitle() {
        return trustStatusTitle;
    }

    public void setTrustStatusTitle(String trustStatusTitle) {
        this.trustStatusTitle = trustStatusTitle;
    }

    public String getTrustStatus() {
		return trustStatus;
	}

	public void setTrustStatus(String trustStatus) {
		this.trustStatus = trustStatus;
	}
	

}
