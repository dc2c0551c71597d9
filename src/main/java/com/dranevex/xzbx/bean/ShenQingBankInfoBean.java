/*
 * Holds the bank details of an application: bank name and code, card account, opening branch,
 * reserved mobile number and province. All are stored as strings with no format checks.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ShenQingBankInfoBean implements Serializable {
	private String bankName;  //银行名称
	private String bankCode;  //银行的代号
	/**
	 * The card account and mobile number are strings, so leading zeros and any separators are kept
	 * exactly as set.
	 */
	private String cardAccount; //卡账户
	private String bankSubbranch; //开户行
	private String bankMobile;    //预留手机号
	private String bankProvince;    //省

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardAccount() {
		return cardAccount;
	}

	public void setCardAccount(String cardAccount) {
		this.cardAccount = cardAccount;
	}

	public String getBankSubbranch() {
		return bankSubbranch;
	}

	public void setBankSubbranch(String bankSubbranch) {
		this.bankSubbranch = bankSubbranch;
	}

	public String getBankMobile() {
		return bankMobile;
	}

	public void setBankMobile(String bankMobile) {
		this.bankMobile = bankMobile;
	}

	public String getBankProvince() {
		return bankProvince;
	}

	public void setBankProvince(String bankProvince) {
		this.bankProvince = bankProvince;
	}
}
