/*
 * Holds one tag of a share list: a title, a code, an icon and an H5 link, all as strings with
 * plain accessors and no validation.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

//分享列表的标签
public class ShareTypeTagListBean implements Serializable{

	/**
	 * The field here is h5Url with accessors getH5Url/setH5Url, while ShareListBean uses h5url and
	 * getH5url.
	 */
	private String h5Url;
	private String tagTitle;
	private String tagCode;
	private String tagIcon;

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getTagTitle() {
		return tagTitle;
	}

	public void setTagTitle(String tagTitle) {
		this.tagTitle = tagTitle;
	}

	public String getTagCode() {
		return tagCode;
	}

	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}

	public String getTagIcon() {
		return tagIcon;
	}

	public void setTagIcon(String tagIcon) {
		this.tagIcon = tagIcon;
	}
}
