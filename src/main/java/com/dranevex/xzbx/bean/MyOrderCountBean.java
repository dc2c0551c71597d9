/*
 * Carries three int counters as plain fields; each reads 0 when never set, and the setters store
 * any int they are given without checks.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class MyOrderCountBean implements Serializable {

	private int renewalCont; // 未暂存资料个数 （个位数字）
	private int unPayCount; // 未支付订单个数 （个位数字）
	private int unReadAnswerCount; // 未读回答数 （个位数字）
	
	public int getRenewalCont() {
		return renewalCont;
	}
	public void setRenewalCont(int renewalCont) {
		this.renewalCont = renewalCont;
	}
	public int getUnPayCount() {
		return unPayCount;
	}
	public void setUnPayCount(int unPayCount) {
		this.unPayCount = unPayCount;
	}
	public int getUnReadAnswerCount() {
		return unReadAnswerCount;
	}
	public void setUnReadAnswerCount(int unReadAnswerCount) {
		this.unReadAnswerCount = unReadAnswerCount;
	}
	
	
	
}
