/*
 * Holds three strings for one entry, pdtimg, pdtname and insuranceCompanyName, each null until its
 * setter runs.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * 单个保险公司信息
 */
public class NuclearClaimSearchCompanyInfoListBean implements Serializable {
	/**
	 * pdtimg is stored exactly as given; nothing here checks its format or whether it is empty.
	 */
	private String pdtimg;
	private String pdtname;
	private String insuranceCompanyName;

	public String getPdtimg() {
		return pdtimg;
	}

	public void setPdtimg(String pdtimg) {
		this.pdtimg = pdtimg;
	}

	public String getPdtname() {
		return pdtname;
	}

	public void setPdtname(String pdtname) {
		this.pdtname = pdtname;
	}

	public String getInsuranceCompanyName() {
		return insuranceCompanyName;
	}

	public void setInsuranceCompanyName(String insuranceCompanyName) {
		this.insuranceCompanyName = insuranceCompanyName;
	}

}
