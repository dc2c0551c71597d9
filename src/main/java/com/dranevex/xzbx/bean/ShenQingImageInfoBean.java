/*
 * Stores the URLs of three identity card images as strings with plain accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ShenQingImageInfoBean implements Serializable {
	//身份证正面
	private String iDCardCorrectSideUrl;
	//身份证反面
	private String iDCardOppositeSideUrl;
	//身份证正面+人脸
	private String iDCardAndFaceUrl;

	/**
	 * The accessor names keep the lowercase i, as in getiDCardCorrectSideUrl. Renaming them
	 * changes the property names that bean introspection derives.
	 */
	public String getiDCardCorrectSideUrl() {
		return iDCardCorrectSideUrl;
	}

	public void setiDCardCorrectSideUrl(String iDCardCorrectSideUrl) {
		this.iDCardCorrectSideUrl = iDCardCorrectSideUrl;
	}

	public String getiDCardOppositeSideUrl() {
		return iDCardOppositeSideUrl;
	}

	public void setiDCardOppositeSideUrl(String iDCardOppositeSideUrl) {
		this.iDCardOppositeSideUrl = iDCardOppositeSideUrl;
	}

	public String getiDCardAndFaceUrl() {
		return iDCardAndFaceUrl;
	}

	public void setiDCardAndFaceUrl(String iDCardAndFaceUrl) {
		this.iDCardAndFaceUrl = iDCardAndFaceUrl;
	}
}
