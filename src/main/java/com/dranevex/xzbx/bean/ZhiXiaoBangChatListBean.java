/*
 * Serializable chat entry grouping one question with a list of answers and a time string. Question
 * and answers share the ZhiXiaoBangChatBean type, and this bean is the item type of
 * ZhiXiaoBangChatListBeanResponse.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知晓邦 列表bean
 */

public class ZhiXiaoBangChatListBean implements Serializable {

    /**
     * One question can map to many answers; the list is null until set.
     */
    private ArrayList<ZhiXiaoBangChatBean> answer;
    private String dataTime;
    private ZhiXiaoBangChatBean question;

    public ZhiXiaoBangChatBean getQuestion() {
        return question;
    }

    public void setQuestion(ZhiXiaoBangChatBean question) {
        this.question = question;
    }

    public ArrayList<ZhiXiaoBangChatBean> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<ZhiXiaoBangChatBean> answer) {
        this.answer = answer;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }
}
