/*
 * Describes one payment option with six string fields. The flags isSms, isCan and isDefault are
 * strings compared as text, and amount stays a String, so any arithmetic on it needs parsing by
 * the caller.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class PayListBean implements Serializable{

	private String isSms; //1.需要验证码 0:不需要验证码 
	private String text;//展示文案
	private String payMethod;//传给后台的字段（1,2,3）
	private String isCan;
	private String isDefault;
	/**
	 * Kept as text exactly as set; no rounding, parsing or currency formatting happens here.
	 */
	private String amount; // 当前支付价格

	public String getIsSms() {
		return isSms;
	}

	public void setIsSms(String isSms) {
		this.isSms = isSms;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getIsCan() {
		return isCan;
	}

	public void setIsCan(String isCan) {
		this.isCan = isCan;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
