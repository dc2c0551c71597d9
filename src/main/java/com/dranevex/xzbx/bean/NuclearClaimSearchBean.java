/*
 * Groups two result lists, data of NuclearClaimSearchQuestionListBean and hebaoDiseaseInfo of
 * NuclearClaimSearchCompanyListBean. Either list is null until set, and the setters keep the
 * caller's list instance rather than copying it.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NuclearClaimSearchBean implements Serializable {
	private ArrayList<NuclearClaimSearchQuestionListBean> data;
	private ArrayList<NuclearClaimSearchCompanyListBean> hebaoDiseaseInfo;

	public ArrayList<NuclearClaimSearchQuestionListBean> getData() {
		return data;
	}

	public void setData(ArrayList<NuclearClaimSearchQuestionListBean> data) {
		this.data = data;
	}

	public ArrayList<NuclearClaimSearchCompanyListBean> getHebaoDiseaseInfo() {
		return hebaoDiseaseInfo;
	}

	public void setHebaoDiseaseInfo(ArrayList<NuclearClaimSearchCompanyListBean> hebaoDiseaseInfo) {
		this.hebaoDiseaseInfo = hebaoDiseaseInfo;
	}

}
