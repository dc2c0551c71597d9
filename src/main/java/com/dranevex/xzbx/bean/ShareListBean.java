/*
 * Represents one entry of a shared content list: titles, links, banners, author and answer
 * details, counters, flags and display hints. Nearly every member is a plain field with a getter
 * and setter, declared in no particular order. The only logic is getType, which turns showImage
 * and showType into an integer layout code for the list.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ShareListBean implements Serializable {

	private String h5url;
	private String seqId;
	private String title;
	/**
	 * Kept as a String, like isVideo and isFaq, so its accepted values come from the data source
	 * rather than from this class.
	 */
	private String isRecommend;
	private String selectedAnswerUserName;
	private String selectedAnswerUserProfile;
	private String selectedAnswerUserType;

	public String getVirtualUserNumber() {
		return virtualUserNumber;
	}

	public void setVirtualUserNumber(String virtualUserNumber) {
		this.virtualUserNumber = virtualUserNumber;
	}

	public String getVirtualUserProfile() {
		return virtualUserProfile;
	}

	public void setVirtualUserProfile(String virtualUserProfile) {
		this.virtualUserProfile = virtualUserProfile;
	}

	public String getVirtualUserName() {
		return virtualUserName;
	}

	public void setVirtualUserName(String virtualUserName) {
		this.virtualUserName = virtualUserName;
	}

	private String virtualUserNumber;
	private String virtualUserProfile;
	private String virtualUserName;

	/**
	 * The answer, unread and useful counters are ints that read 0 when never set, whereas
	 * readCount further down is a String.
	 */
	private int answerCount;
	private int unReadAnswerCount;
	private String banner3;
	/**
	 * These boolean flags use is-prefixed getters (isMeCardIs, isComIs, isRegistIs), following the
	 * JavaBeans convention for booleans.
	 */
	private boolean meCardIs;
	private boolean comIs;
	private boolean registIs;
	private String publishDate; // 发布时间
	/**
	 * getType reads showType and showImage to pick the list layout.
	 */
	private String showType;
	private String showImage;

	public String getShowImage() {
		return showImage;
	}

	public void setShowImage(String showImage) {
		this.showImage = showImage;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	private String productName;
	public int getUsefulCount() {
		return usefulCount;
	}

	public void setUsefulCount(int usefulCount) {
		this.usefulCount = usefulCount;
	}

	private int usefulCount;
	public int getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getUnReadAnswerCount() {
		return unReadAnswerCount;
	}

	public void setUnReadAnswerCount(int unReadAnswerCount) {
		this.unReadAnswerCount = unReadAnswerCount;
	}

	public String getBanner3() {
		return banner3;
	}

	public void setBanner3(String banner3) {
		this.banner3 = banner3;
	}

	public boolean isMeCardIs() {
		return meCardIs;
	}

	public void setMeCardIs(boolean meCardIs) {
		this.meCardIs = meCardIs;
	}

	public boolean isComIs() {
		return comIs;
	}

	public void setComIs(boolean comIs) {
		this.comIs = comIs;
	}

	public boolean isRegistIs() {
		return registIs;
	}

	public void setRegistIs(boolean registIs) {
		this.registIs = registIs;
	}

	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getSelectedAnswerUserName() {
		return selectedAnswerUserName;
	}

	public void setSelectedAnswerUserName(String selectedAnswerUserName) {
		this.selectedAnswerUserName = selectedAnswerUserName;
	}

	public String getSelectedAnswerUserProfile() {
		return selectedAnswerUserProfile;
	}

	public void setSelectedAnswerUserProfile(String selectedAnswerUserProfile) {
		this.selectedAnswerUserProfile = selectedAnswerUserProfile;
	}



	public String getSelectedAnswerUserType() {
		return selectedAnswerUserType;
	}

	public void setSelectedAnswerUserType(String selectedAnswerUserType) {
		this.selectedAnswerUserType = selectedAnswerUserType;



	}


	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}


	/**
	 * banner, banner1, banner2 and banner3 are four independent string fields; nothing here orders
	 * or combines them.
	 */
	private String banner;


	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getBanner1() {
		return banner1;
	}

	public void setBanner1(String banner1) {
		this.banner1 = banner1;
	}

	public String getBanner2() {
		return banner2;
	}

	public void setBanner2(String banner2) {
		this.banner2 = banner2;
	}

	private String banner1;
	private String banner2;
	private String readCount;

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
	/**
	 * Tags are held as one String, not a list; any splitting happens outside this class.
	 */
	private String tagsList;

	public String getTagsList() {
		return tagsList;
	}

	public void setTagsList(String tagsList) {
		this.tagsList = tagsList;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}
	private String isVideo;  //是否是视频的
	private String isFaq;  //是否是faq
	private String source;
	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public String getIsFaq() {
		return isFaq;
	}

	public void setIsFaq(String isFaq) {
		this.isFaq = isFaq;
	}
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	private String remark;
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * videoCoverUrl and articleUrl are separate link fields, and getType does not consult them or
	 * isVideo.
	 */
	private String videoCoverUrl;

	public String getVideoCoverUrl() {
		return videoCoverUrl;
	}

	public void setVideoCoverUrl(String videoCoverUrl) {
		this.videoCoverUrl = videoCoverUrl;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	private String articleUrl;


	private String titleContent;

	public String getTitleContent() {
		return titleContent;
	}

	public void setTitleContent(String titleContent) {
		this.titleContent = titleContent;
	}

	// 按 showImage 和 showType 得出列表展示类型
	public int getType() {
		// A showImage of "1" takes priority and returns 4, whatever showType holds.
		if("1".equals(showImage)) {
			return 4;
		}
		// Each comparison calls equals on the constant, so a null showType falls through to the
		// default. For example, showImage null with showType "show_type:3" gives 2, and showType
		// "show_type:9" gives 3.
		if("show_type:0".equals(showType)) {
			return 3;   //”普通文章”
		}else if("show_type:1".equals(showType)) {
			return 1;   //视频
		}else if("show_type:2".equals(showType)) {
			return 0;   //单图文章
		}else if("show_type:3".equals(showType)) {
			return 2;   //推广文章为多图样式
		}
		// A missing or unrecognized showType gives 3, the same code as "show_type:0", so unknown
		// values share that layout code.
		return 3;
	}
}
