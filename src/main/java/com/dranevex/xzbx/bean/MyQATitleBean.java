/*
 * Holds four int counts, two totals and two unread counts, each reading 0 when never set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class MyQATitleBean implements Serializable {

	private int askSize;	//我的提问
	private int answerSize;	//我的回答

	// 新增 提问 回答 未读数量
	private int askUnReadAnwserCount; // 提问未读
	private int answerUnReadAnwserCount; // 回答未读

	/**
	 * No relation such as unread count at most total count is enforced; each setter stores its
	 * value on its own, so the four fields can disagree.
	 */
	public int getAskSize() {
		return askSize;
	}

	public void setAskSize(int askSize) {
		this.askSize = askSize;
	}

	public int getAnswerSize() {
		return answerSize;
	}

	public void setAnswerSize(int answerSize) {
		this.answerSize = answerSize;
	}

	public int getAskUnReadAnwserCount() {
		return askUnReadAnwserCount;
	}

	public void setAskUnReadAnwserCount(int askUnReadAnwserCount) {
		this.askUnReadAnwserCount = askUnReadAnwserCount;
	}

	public int getAnswerUnReadAnwserCount() {
		return answerUnReadAnwserCount;
	}

	public void setAnswerUnReadAnwserCount(int answerUnReadAnwserCount) {
		this.answerUnReadAnwserCount = answerUnReadAnwserCount;
	}

}
