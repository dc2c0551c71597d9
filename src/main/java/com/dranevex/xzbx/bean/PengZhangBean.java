/*
 * Holds one welfare entry: its id, type code, a limiteAomunt int, an amount type and value, name,
 * content, state, and start and end times as strings. welfareType and welfareAomuntType govern how
 * welfareAomunt is read, but this class only stores them and applies no rule itself.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class PengZhangBean implements Serializable {
	private String welfareId;//福利ID
	/**
	 * welfareType is an int while welfareAomuntType is a String, so the first code is compared by
	 * number and the second by text.
	 */
	private int welfareType;// 1-特定产品，2-无条件通用，3-部分产品通用
	private int limiteAomunt;//是否必传字段：否 
	private String welfareAomuntType;// 1-元，2-折
	/**
	 * As a double this value carries binary floating-point error; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004, so displayed sums may need rounding.
	 */
	private double welfareAomunt;//福利具体金额或者福利折扣
	private String welfareName;
	private String welfareContent;
	private String welfareState;
	//为了显示时间
	private String validTimeStart;
	private String validTimeEnd;

	public String getWelfareAomuntType() {
		return welfareAomuntType;
	}

	public void setWelfareAomuntType(String welfareAomuntType) {
		this.welfareAomuntType = welfareAomuntType;
	}

	public int getLimiteAomunt() {
		return limiteAomunt;
	}

	public void setLimiteAomunt(int limiteAomunt) {
		this.limiteAomunt = limiteAomunt;
	}

	public int getWelfareType() {
		return welfareType;
	}

	public void setWelfareType(int welfareType) {
		this.welfareType = welfareType;
	}
	public String getWelfareId() {
		return welfareId;
	}
	public void setWelfareId(String welfareId) {
		this.welfareId = welfareId;
	}
	public double getWelfareAomunt() {
		return welfareAomunt;
	}
	public void setWelfareAomunt(double welfareAomunt) {
		this.welfareAomunt = welfareAomunt;
	}
	public String getWelfareName() {
		return welfareName;
	}
	public void setWelfareName(String welfareName) {
		this.welfareName = welfareName;
	}
	public String getWelfareContent() {
		return welfareContent;
	}
	public void setWelfareContent(String welfareContent) {
		this.welfareContent = welfareContent;
	}
	public String getWelfareState() {
		return welfareState;
	}
	public void setWelfareState(String welfareState) {
		this.welfareState = welfareState;
	}
	/**
	 * validTimeStart and validTimeEnd are plain strings with no parsing and no check that the
	 * start comes before the end.
	 */
	public String getValidTimeStart() {
		return validTimeStart;
	}
	public void setValidTimeStart(String validTimeStart) {
		this.validTimeStart = validTimeStart;
	}
	public String getValidTimeEnd() {
		return validTimeEnd;
	}
	public void setValidTimeEnd(String validTimeEnd) {
		this.validTimeEnd = validTimeEnd;
	}
	

}
