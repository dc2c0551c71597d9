/*
 * Holds one customer's link summary: the link id, the commodity code and name, the start, expected
 * end and actual end dates, a status code and its label, counts of questions, calls, notes and
 * meetings, and a duration string. Values pass through the accessors unchanged. The four counts
 * are ints and read 0 when unset, while the other fields are strings and read null.
 * CustomeCummuListBeanResponse carries a list of these.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class CustomeCummuListBean implements Serializable {
    private String commId;  //表示客户和保险经纪人Link的id
    private String commodityCode;   //险种编号
    private String commodityName;   //险种名
    private String beginDate;   //Link的生成日期
    private String expectEndDate;    //追踪结束时间
    /**
     * Because the counts are primitive ints, a count that was never set reads 0 and cannot be told
     * apart from a real zero.
     */
    private int questionCount;        //提问次数
    private int telCount;           //电话次数
    private int noteCount;          //笔记次数
    /**
     * status and statusText are set independently, so nothing here keeps the label in step with
     * the code.
     */
    private String status;  //表示追踪状态的标识  stepStatus
    private String statusText;  //表示状态(状态名称) stepStatus
    private int meetCount;      //见面次数
    private String actureEndDate;   //结束时间  实际追踪结束的日期
    /**
     * duringDay is a plain string; this class does not compute it from beginDate or actureEndDate,
     * so whatever was set is returned as is.
     */
    private String duringDay;       //会员时长（//产生从beginDate到追踪结束这段时间的时长，如果有actureEndDate，则也要从actureEndDate算起）

    public String getDuringDay() {
        return duringDay;
    }

    public void setDuringDay(String duringDay) {
        this.duringDay = duringDay;
    }

    public String getActureEndDate() {
        return actureEndDate;
    }

    public void setActureEndDate(String actureEndDate) {
        this.actureEndDate = actureEndDate;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getExpectEndDate() {
        return expectEndDate;
    }

    public void setExpectEndDate(String expectEndDate) {
        this.expectEndDate = expectEndDate;
    }

    public int getMeetCount() {
        return meetCount;
    }

    public void setMeetCount(int meetCount) {
        this.meetCount = meetCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTelCount() {
        return telCount;
    }

    public void setTelCount(int telCount) {
        this.telCount = telCount;
    }
}
