/*
 * Holds an invite code, a regionCSV string and a list of VipValueList levels. regionCSV is kept as
 * one unsplit string, and vipLevels is null until set and is stored by the caller's reference.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PayVipBean implements Serializable {
	private String inviteCode; // 邀请码
	private String regionCSV;//地域
	private ArrayList<VipValueList> vipLevels; // VIP价格与级别

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public ArrayList<VipValueList> getVipLevels() {
		return vipLevels;
	}

	public void setVipLevels(ArrayList<VipValueList> vipLevels) {
		this.vipLevels = vipLevels;
	}

	public String getRegionCSV() {
		return regionCSV;
	}

	public void setRegionCSV(String regionCSV) {
		this.regionCSV = regionCSV;
	}


}
