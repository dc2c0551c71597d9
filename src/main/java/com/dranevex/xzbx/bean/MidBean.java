/*
 * Holds one display item's data as plain mutable fields with getters and setters and no logic of
 * its own. Through midBeanArrayList an item can carry further MidBean items, so instances can form
 * a nested tree of any depth. Implementing Serializable lets a whole tree be serialized together,
 * since ArrayList and every field type here are serializable. Unset fields keep Java defaults:
 * null for strings and the list, and 0 for mType, days, hours, effectStart and effectEnd.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MidBean implements Serializable {
	/**
	 * Integer discriminator read through getmType; nothing in this class limits its range, and an
	 * unset value reads as 0.
	 */
	private int mType;
	/**
	 * Kept as a String, not a boolean, so callers compare its text; it is null when never set.
	 */
	private String isInsuranceFlow;
	/**
	 * Child items of the same type; null when unset, so callers must check before iterating, and
	 * the setter stores the caller's list reference as is.
	 */
	private ArrayList<MidBean> midBeanArrayList;
	private String title;
	private String titleContent;
	private String time;
	/**
	 * days and hours are separate long counts; nothing here links them to each other or to time,
	 * so setting one never updates the other.
	 */
	private long days;
	private long hours;
	/**
	 * effectStart and effectEnd are independent longs, and this class does not check that the
	 * start comes before the end.
	 */
	private long effectStart;
	private long effectEnd;
	private String cateagoryPic;
	private String commodityTypeCode;
	private String style; // 可能样式
	private String cateagoryId;
	private String cateagoryName;
	private String urlpath;
	private String h5Url;
	/**
	 * 类目描述和类目样式
	 */
	private String cateagoryDes;
	private String cateagoryStyle;

	public long getDays() {
		return days;
	}

	public void setDays(long days) {
		this.days = days;
	}

	public long getHours() {
		return hours;
	}

	public void setHours(long hours) {
		this.hours = hours;
	}

	public long getEffectStart() {
		return effectStart;
	}

	public void setEffectStart(long effectStart) {
		this.effectStart = effectStart;
	}

	public long getEffectEnd() {
		return effectEnd;
	}

	public void setEffectEnd(long effectEnd) {
		this.effectEnd = effectEnd;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getIsInsuranceFlow() {
		return isInsuranceFlow;
	}

	public void setIsInsuranceFlow(String isInsuranceFlow) {
		this.isInsuranceFlow = isInsuranceFlow;
	}

	public ArrayList<MidBean> getMidBeanArrayList() {
		return midBeanArrayList;
	}

	public void setMidBeanArrayList(ArrayList<MidBean> midBeanArrayList) {
		this.midBeanArrayList = midBeanArrayList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleContent() {
		return titleContent;
	}

	public void setTitleContent(String titleContent) {
		this.titleContent = titleContent;
	}

	public String getCateagoryPic() {
		return cateagoryPic;
	}

	public void setCateagoryPic(String cateagoryPic) {
		this.cateagoryPic = cateagoryPic;
	}

	public String getCommodityTypeCode() {
		return commodityTypeCode;
	}

	public void setCommodityTypeCode(String commodityTypeCode) {
		this.commodityTypeCode = commodityTypeCode;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getCateagoryId() {
		return cateagoryId;
	}

	public void setCateagoryId(String cateagoryId) {
		this.cateagoryId = cateagoryId;
	}

	public String getCateagoryName() {
		return cateagoryName;
	}

	public void setCateagoryName(String cateagoryName) {
		this.cateagoryName = cateagoryName;
	}

	public String getUrlpath() {
		return urlpath;
	}

	public void setUrlpath(String urlpath) {
		this.urlpath = urlpath;
	}

	public String getCateagoryDes() {
		return cateagoryDes;
	}

	public void setCateagoryDes(String cateagoryDes) {
		this.cateagoryDes = cateagoryDes;
	}

	public String getCateagoryStyle() {
		return cateagoryStyle;
	}

	public void setCateagoryStyle(String cateagoryStyle) {
		this.cateagoryStyle = cateagoryStyle;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

}
