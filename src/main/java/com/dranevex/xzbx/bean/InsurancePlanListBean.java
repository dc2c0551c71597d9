/*
 * Serializable summary of one saved plan, used as the element of BaseListBean in
 * InsurancePlanListBeanResponse. It holds links to generated files and a page, premium values,
 * lists of duty data and family members, usage counters, and a code, image and name for a virtual
 * user. totalPrem is the only numeric field, while totalPremDesc holds ready-made text, so the two
 * can disagree and nothing here recomputes one from the other. Both lists are returned as the same
 * instances that were set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InsurancePlanListBean implements Serializable {


    private String planBrainMapUrl;//脑图连接
    private String planPdfUrl;//报告连接
    private String dutyUnit;//保险金额单位
    private String planDetailUrl;//h5网页连接
    private String totalPremDesc;//保费描述：如6446元/每年
    private String createTime;
    /**
     * An int starts at 0, so an unset premium cannot be told apart from a real zero. It also holds
     * whole numbers only, so 6446.5 cannot be stored.
     */
    private int totalPrem;
    /**
     * Null until set. The getter hands back this same list, so edits through it change this bean.
     */
    private ArrayList<InsurancePlanDutyDataListBean> dutyData;
    /**
     * Elements are InsurancePlanFamilyMemberListBean, which is Serializable itself.
     */
    private ArrayList<InsurancePlanFamilyMemberListBean> familyCustomerInfo;
    private String mainType;
    /**
     * Text counter, so parse it before comparing or incrementing.
     */
    private String pickTimes;
    private String planProgramCode;
    private String planProgramTitle;//方案名字
    private String saveTime;//红点时间
    private String virtualUserCode;
    private String virtualUserImage;
    private String virtualUserName;
    /**
     * Text counter: as strings "10" compares below "9", so parse to int before checking against
     * any limit.
     */
    private String createBrainMapTimes;//生成脑图的次数
    private String createPdfTimes;//生成报告的次数
    /**
     * Stored beside planProgramCode with no rule linking the two here.
     */
    private String planProgramDefaultCode;

    public String getPlanBrainMapUrl() {
        return planBrainMapUrl;
    }

    public void setPlanBrainMapUrl(String planBrainMapUrl) {
        this.planBrainMapUrl = planBrainMapUrl;
    }

    public String getPlanPdfUrl() {
        return planPdfUrl;
    }

    public void setPlanPdfUrl(String planPdfUrl) {
        this.planPdfUrl = planPdfUrl;
    }

    public String getDutyUnit() {
        return dutyUnit;
    }

    public void setDutyUnit(String dutyUnit) {
        this.dutyUnit = dutyUnit;
    }

    public String getPlanDetailUrl() {
        return planDetailUrl;
    }

    public void setPlanDetailUrl(String planDetailUrl) {
        this.planDetailUrl = planDetailUrl;
    }

    public String getTotalPremDesc() {
        return totalPremDesc;
    }

    public void setTotalPremDesc(String totalPremDesc) {
        this.totalPremDesc = totalPremDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTotalPrem() {
        return totalPrem;
    }

    /**
     * Takes whole numbers only. A caller holding a decimal premium must round or truncate before
     * calling.
     */
    public void setTotalPrem(int totalPrem) {
        this.totalPrem = totalPrem;
    }

    public ArrayList<InsurancePlanDutyDataListBean> getDutyData() {
        return dutyData;
    }

    public void setDutyData(ArrayList<InsurancePlanDutyDataListBean> dutyData) {
        this.dutyData = dutyData;
    }

    public ArrayList<InsurancePlanFamilyMemberListBean> getFamilyCustomerInfo() {
        return familyCustomerInfo;
    }

    public void setFamilyCustomerInfo(ArrayList<InsurancePlanFamilyMemberListBean> familyCustomerInfo) {
        this.familyCustomerInfo = familyCustomerInfo;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getPickTimes() {
        return pickTimes;
    }

    public void setPickTimes(String pickTimes) {
        this.pickTimes = pickTimes;
    }

    public String getPlanProgramCode() {
        return planProgramCode;
    }

    public void setPlanProgramCode(String planProgramCode) {
        this.planProgramCode = planProgramCode;
    }

    public String getPlanProgramTitle() {
        return planProgramTitle;
    }

    public void setPlanProgramTitle(String planProgramTitle) {
        this.planProgramTitle = planProgramTitle;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getVirtualUserCode() {
        return virtualUserCode;
    }

    public void setVirtualUserCode(String virtualUserCode) {
        this.virtualUserCode = virtualUserCode;
    }

    public String getVirtualUserImage() {
        return virtualUserImage;
    }

    public void setVirtualUserImage(String virtualUserImage) {
        this.virtualUserImage = virtualUserImage;
    }

    public String getVirtualUserName() {
        return virtualUserName;
    }

    public void setVirtualUserName(String virtualUserName) {
        this.virtualUserName = virtualUserName;
    }

    public String getCreateBrainMapTimes() {
        return createBrainMapTimes;
    }

    public void setCreateBrainMapTimes(String createBrainMapTimes) {
        this.createBrainMapTimes = createBrainMapTimes;
    }

    public String getCreatePdfTimes() {
        return createPdfTimes;
    }

    public void setCreatePdfTimes(String createPdfTimes) {
        this.createPdfTimes = createPdfTimes;
    }

    public String getPlanProgramDefaultCode() {
        return planProgramDefaultCode;
    }

    public void setPlanProgramDefaultCode(String planProgramDefaultCode) {
        this.planProgramDefaultCode = planProgramDefaultCode;
    }
}
