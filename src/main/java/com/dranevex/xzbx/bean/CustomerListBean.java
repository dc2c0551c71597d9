/*
 * Holds one customer's profile as mutable fields: personal details, contact data, source and
 * WeChat fields, counts, an optional reminder, and lists of identity documents and CarBean
 * entries. Apart from remind and the two lists, every field is a String, so values such as age,
 * height or income arrive and leave as text. The plain setters change one field each, while
 * upCustomerListBean overwrites a fixed group of eleven fields at once and returns the same
 * instance. It travels singly in CustomerListBeanResponse and as a list in CustomerListResponse.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerListBean implements Serializable {

    /**
     * customerCode : 10096
     * customerSex : 男
     * customerAge : 12
     * acquaintancesDesc : 同事
     * customerIncome : 14
     * customerMobile : 14
     * customerHeight : 140
     * customerWeight : 50
     * customerJob : 学生
     * familyType : 1
     * customerAlpha : A
     * customerSrc : Manual
     * famlyMumbers : 12
     * policyReports : 3
     */

    private String openid;
    private String customerCode;
    private String customerName;
    private String customerSex;
    /**
     * customerAge and customerBirthday are stored independently; nothing in this class derives one
     * from the other or keeps them consistent.
     */
    private String customerAge;
    private String customerBirthday;
    private String acquaintancesDesc;
    private String customerRegion;
    /**
     * Numeric-looking values are text: the sample's customerIncome 14 and customerHeight 140 need
     * parsing by the caller before any arithmetic.
     */
    private String customerIncome;
    private String customerMobile;
    private String customerEmail;
    private String customerHeight;
    private String customerWeight;
    private String customerJob;
    private String familyType;
    private String customerAlpha;
    private String createDate;
    /**
     * Optional reminder object; it is one of the eleven fields upCustomerListBean overwrites, so
     * passing null there clears an existing reminder.
     */
    private RemindCustomerBean remind;
    private String customerSrc;
    private String customerNumber;
    private String customerAddress;
    private String wechatNickname;
    private String wechatProfileUrl;
    private String uninoId;
    /**
     * The sample values 12 and 3 for famlyMumbers and policyReports are kept as strings; nothing
     * here counts family members or reports.
     */
    private String famlyMumbers;
    private String policyReports;
    /**
     * These single ID type and number fields sit beside idInfoList, and the class does not keep
     * them in step, so they can disagree with the list entries.
     */
    private String customerIDType;
    private String customerIdNumber;
    /**
     * Both lists stay null until set, and their setters keep the caller's reference without
     * copying.
     */
    private ArrayList<CustomerIdBean> idInfoList;
    private ArrayList<CarBean> bankList;

    public String getUninoId() {
        return uninoId;
    }

    public void setUninoId(String uninoId) {
        this.uninoId = uninoId;
    }

    public String getFamlyMumbers() {
        return famlyMumbers;
    }

    public void setFamlyMumbers(String famlyMumbers) {
        this.famlyMumbers = famlyMumbers;
    }

    public String getPolicyReports() {
        return policyReports;
    }

    public void setPolicyReports(String policyReports) {
        this.policyReports = policyReports;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public ArrayList<CustomerIdBean> getIdInfoList() {
        return idInfoList;
    }

    public void setIdInfoList(ArrayList<CustomerIdBean> idInfoList) {
        this.idInfoList = idInfoList;
    }

    public String getCustomerSrc() {
        return customerSrc;
    }

    public void setCustomerSrc(String customerSrc) {
        this.customerSrc = customerSrc;
    }

    /**
     * Overwrites eleven fields in one call and returns this for chaining; every other field, such
     * as customerAge, customerRegion, the WeChat fields, the counts and both lists, keeps its
     * current value. The parameter order (birthday, address, mobile, email, height, weight, job)
     * differs from the field declaration order, and all but remind are Strings, so a swapped
     * argument compiles silently. Example: a bean holding customerAge "12" still holds "12" after
     * this call, even when the new birthday implies a different age.
     */
    public CustomerListBean upCustomerListBean(String customerCode, String customerName, String customerSex, String customerBirthday, String customerAddress, String customerMobile, String customerEmail, String customerHeight, String customerWeight, String customerJob, RemindCustomerBean remind) {
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.customerSex = customerSex;
        this.customerBirthday = customerBirthday;
        this.customerAddress = customerAddress;
        this.customerMobile = customerMobile;
        this.customerEmail = customerEmail;
        this.customerHeight = customerHeight;
        this.customerWeight = customerWeight;
        this.customerJob = customerJob;
        this.remind = remind;
        // Returns the same instance, not a copy, so the caller's reference and the result are one
        // object.
        return this;
    }

    public String getFamilyType() {
        return familyType;
    }

    public void setFamilyType(String familyType) {
        this.familyType = familyType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getWechatProfileUrl() {
        return wechatProfileUrl;
    }

    public void setWechatProfileUrl(String wechatProfileUrl) {
        this.wechatProfileUrl = wechatProfileUrl;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public String getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }

    public String getCustomerBirthday() {
        return customerBirthday;
    }

    public void setCustomerBirthday(String customerBirthday) {
        this.customerBirthday = customerBirthday;
    }

    public String getAcquaintancesDesc() {
        return acquaintancesDesc;
    }

    public void setAcquaintancesDesc(String acquaintancesDesc) {
        this.acquaintancesDesc = acquaintancesDesc;
    }

    public String getCustomerRegion() {
        return customerRegion;
    }

    public void setCustomerRegion(String customerRegion) {
        this.customerRegion = customerRegion;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerIncome() {
        return customerIncome;
    }

    public void setCustomerIncome(String customerIncome) {
        this.customerIncome = customerIncome;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    /**
     * Accessor names follow the field casing, getCustomerIDType beside getCustomerIdNumber, so
     * callers must match that exact spelling.
     */
    public String getCustomerIDType() {
        return customerIDType;
    }

    public void setCustomerIDType(String customerIDType) {
        this.customerIDType = customerIDType;
    }

    public String getCustomerIdNumber() {
        return customerIdNumber;
    }

    public void setCustomerIdNumber(String customerIdNumber) {
        this.customerIdNumber = customerIdNumber;
    }

    public String getCustomerHeight() {
        return customerHeight;
    }

    public void setCustomerHeight(String customerHeight) {
        this.customerHeight = customerHeight;
    }

    public String getCustomerWeight() {
        return customerWeight;
    }

    public void setCustomerWeight(String customerWeight) {
        this.customerWeight = customerWeight;
    }

    public String getCustomerJob() {
        return customerJob;
    }

    public void setCustomerJob(String customerJob) {
        this.customerJob = customerJob;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public ArrayList<CarBean> getBankList() {
        // Returns the stored list itself, so a caller that adds or removes entries changes this
        // bean's contents.
        return bankList;
    }

    public void setBankList(ArrayList<CarBean> bankList) {
        this.bankList = bankList;
    }

    public String getCustomerAlpha() {
        return customerAlpha;
    }

    public void setCustomerAlpha(String customerAlpha) {
        this.customerAlpha = customerAlpha;
    }

    public RemindCustomerBean getRemind() {
        return remind;
    }

    public void setRemind(RemindCustomerBean remind) {
        this.remind = remind;
    }

}
