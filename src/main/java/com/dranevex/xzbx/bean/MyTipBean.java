/*
 * Holds two string fields for a tip; hasNewInfo is a String, so callers compare its text rather
 * than a boolean, and both stay null until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class MyTipBean implements Serializable{

	private String hasNewInfo;//是否有更新bj  必须得
	private String text;//图片对应的标题空或者不需要展示的时候显示不出来
	
	public String getHasNewInfo() {
		return hasNewInfo;
	}

	public void setHasNewInfo(String hasNewInfo) {
		this.hasNewInfo = hasNewInfo;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
}
