/*
 * Holds one step of a communication record: its status, name, type, description and numbering, the
 * related dates and commodity name, and a list of CummuManageChildListBean notes and questions.
 * CummunicateManagerBean holds a list of these steps. Besides the data fields, the public booleans
 * isShowAll and hasEllipsis carry per-item flags that callers can change either directly or
 * through their accessors. getStepNo is the only accessor that changes a value: it returns the
 * stored number minus one.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CummuManageListBean implements Serializable {
    /**
     * detailStatus is a string, and its codes are not in order of progress ("2" is required but
     * unfinished), so compare exact values rather than treating them as numbers.
     */
    private String detailStatus;       //状态 1 必做完成， 0 非必做未完成 2必做未完成
    private String commStepName;
    private int commNo;
    private int stepNo;
    private String commStepDesc;
    private String commDetailId;
    private String commStepType;
    /**
     * These two booleans are public, so code can write them directly as well as through setShowAll
     * and setHasEllipsis; both start as false.
     */
    public boolean isShowAll;
    public boolean hasEllipsis;
    /**
     * The notes and questions list is null until setNoteAndQa runs, and it is stored by reference
     * with no copying.
     */
    private ArrayList<CummuManageChildListBean> noteAndQa;
    private String earliestCloseDate; //最早结束时间
    private String commId;
    private String isLastStep; 	//1 是本次追踪的最后一次服务
    private String beginDate; //开始时间
    private String expectEndDate;
    private String commodityName; //险种名称
    private String finishDate;//完成时间
    private String suggestFinishDate; //建议完成时间

    /**
     * Returns the stored step number minus one, while setStepNo stores the raw value. For example,
     * setStepNo(3) followed by getStepNo() gives 2, and a bean whose stepNo was never set gives
     * -1.
     */
    public int getStepNo() {
        return stepNo-1;
    }

    /**
     * Stores the value unshifted; the minus-one shift happens only on reading, so
     * setStepNo(getStepNo()) lowers the stored number by one each time.
     */
    public void setStepNo(int stepNo) {
        this.stepNo = stepNo;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public boolean isHasEllipsis() {
        return hasEllipsis;
    }

    public void setHasEllipsis(boolean hasEllipsis) {
        this.hasEllipsis = hasEllipsis;
    }

    public ArrayList<CummuManageChildListBean> getNoteAndQa() {
        return noteAndQa;
    }

    public void setNoteAndQa(ArrayList<CummuManageChildListBean> noteAndQa) {
        this.noteAndQa = noteAndQa;
    }

    public String getEarliestCloseDate() {
        return earliestCloseDate;
    }

    public void setEarliestCloseDate(String earliestCloseDate) {
        this.earliestCloseDate = earliestCloseDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getCommDetailId() {
        return commDetailId;
    }

    public void setCommDetailId(String commDetailId) {
        this.commDetailId = commDetailId;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public int getCommNo() {
        return commNo;
    }

    public void setCommNo(int commNo) {
        this.commNo = commNo;
    }

    public String getCommStepDesc() {
        return commStepDesc;
    }

    public void setCommStepDesc(String commStepDesc) {
        this.commStepDesc = commStepDesc;
    }

    public String getCommStepName() {
        return commStepName;
    }

    public void setCommStepName(String commStepName) {
        this.commStepName = commStepName;
    }

    public String getCommStepType() {
        return commStepType;
    }

    public void setCommStepType(String commStepType) {
        this.commStepType = commStepType;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(String detailStatus) {
        this.detailStatus = detailStatus;
    }

    public String getExpectEndDate() {
        return expectEndDate;
    }

    public void setExpectEndDate(String expectEndDate) {
        this.expectEndDate = expectEndDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getIsLastStep() {
        return isLastStep;
    }

    public void setIsLastStep(String isLastStep) {
        this.isLastStep = isLastStep;
    }

    public String getSuggestFinishDate() {
        return suggestFinishDate;
    }

    public void setSuggestFinishDate(String suggestFinishDate) {
        this.suggestFinishDate = suggestFinishDate;
    }
}
