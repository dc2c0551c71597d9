/*
 * Groups an application into one object: an input step number plus base, contract, image and bank
 * sections, each held in its own bean.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ShenQingBean implements Serializable {
	/**
	 * inputStep is an int that reads 0 until set. This class neither bounds it nor ties it to
	 * which sections are filled.
	 */
	private int inputStep;
	/**
	 * Each section reference stays null until its setter is called.
	 */
	private ShenQingBaseInfoBean baseInfo;
	private ShenQingContractInfoBean contractInfo;
	private ShenQingImageInfoBean imageInfo;
	private ShenQingBankInfoBean bankInfo;

	public int getInputStep() {
		return inputStep;
	}

	public void setInputStep(int inputStep) {
		this.inputStep = inputStep;
	}

	public ShenQingBaseInfoBean getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(ShenQingBaseInfoBean baseInfo) {
		this.baseInfo = baseInfo;
	}

	public ShenQingContractInfoBean getContractInfo() {
		return contractInfo;
	}

	public void setContractInfo(ShenQingContractInfoBean contractInfo) {
		this.contractInfo = contractInfo;
	}

	public ShenQingImageInfoBean getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(ShenQingImageInfoBean imageInfo) {
		this.imageInfo = imageInfo;
	}

	public ShenQingBankInfoBean getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(ShenQingBankInfoBean bankInfo) {
		this.bankInfo = bankInfo;
	}
}
