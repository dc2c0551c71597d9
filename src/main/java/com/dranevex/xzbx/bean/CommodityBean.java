/*
 * Holds one insurance product entry as a mutable data holder: display text and images, the
 * insurer, product and category codes, portfolio comparison fields, sale and discount markers,
 * links, media lists and zones. Getters return the fields directly and setters store what they are
 * given, with no checks, conversion or derived values, so a value comes back exactly as it was
 * set. Most flags and numeric values are kept as strings coded "1"/"0" or similar, while isTip and
 * tipCode are primitives that start as false and 0. CommodityBeanDetailResponse carries one of
 * these as its payload and CommodityBeanResponse carries a BaseListBean of them.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Function: 险种目录--通用实体类
 **/
public class CommodityBean implements Serializable {
    //点击蓝点
    private boolean isTip;

    //通用
    private String commodityIcon;//险种图片
    private String commodityName; //险种名称
    private String introduce;//简介
    private String companyName;//保险公司名称
    private String companyCode; //保险公司编码
    private String commoditycontents;    //内容
    private String condition;    //适用人群

    //险种组合新加
    private String coverPeriod;//保险期限
    private String insureAge;//投保年龄

    //险种组合vip新加
    private String compare_portfolio_code;//险种组合code
    /**
     * These four portfolio fields are independent strings; nothing here ties the code, type,
     * company and name together, so each must be set on its own.
     */
    private String compare_portfolio_type;//险种组合险种类型
    private String compare_portfolio_company;//险种组合保险公司
    private String compare_portfolio_name;//险种组合名称

    //险种组合--京东  优惠信息
    private String allowMinPrem;  //自动优惠（起投保费） 单位 元
    /**
     * No arithmetic happens in this class: allowMinPrem, discount and discountType all stay
     * strings, and discount is read through discountType. For example, with discountType "0" a
     * discount of "20" is an amount of 20, while with discountType "1" a discount of "80" stands
     * for 80%. Any caller that computes a price must parse all three and handle null.
     */
    private String discount;  //   优惠额  20  如果是80%则显示80
    private String discountType;  //优惠折扣类型  0金额 1折扣
    /**
     * The flags from here down to isInsuranceFlow, and isPeriod, isCompetitive, isHot and
     * isInterpret, are strings such as "1" or "0", not booleans. Callers have to compare them as
     * strings, and an unset flag reads as null rather than "0".
     */
    private String isLimit;    //是否限购  1 限购 0 不限购
    private String isUndercarriageSoon;    //是否即将下架
    private String isNew;  //是否上新   1上新 0不上新
    /**
     * Sales count and stock are strings, so sorting or adding them needs parsing first, and an
     * empty or null value has to be handled by the caller.
     */
    private String salesNo; //月销量
    private String stock; //库存
    /**
     * tipCode is an int, unlike the string flags around it, so a bean whose tipCode was never set
     * reads 0, which by the field's own code means the Tip label is hidden.
     */
    private int tipCode;//TIP标签类型   0 不显示Tip    1 显示Tip标签
    private String isAppointment;//是否可以预约企业定制
    private String isProspectus;//是否可以查看招募说明书
    private String hasPractice;//是否有练习题,0没IDcommId 有 1有Id commId

    private String logoUrl;
    private String activityIconUrl;
    private String isInsuranceFlow;//是否需要走核保流程

    private String isPeriod; // 是否得分 1 是 0否
    /**
     * isOnsale is coded 1 and 2, not 1 and 0 like the other flags, so a test against "0" never
     * matches a stopped product.
     */
    private String isOnsale; // 是否在售   1-在售，2-停售
    private String isCompetitive;   //是否是具有竞争力的产品：1是 0 不是
    private String isHot;   //是否为热销   1 是热销  0 反之
    //险种级别的各个链接
    private String url1;
    private String url2;
    private String url3;
    private String url4;
    /**
     * Nothing in this class builds allurl from url1 to url4 or keeps them in step; setting one
     * link leaves the others unchanged.
     */
    private String allurl;    //所有链接
    private String promotionPrice;//京东商品促销价

    private String commodityTypeCode;   // 险种分类代码
    private String commodityCode;   //险种编码

    //团单展示的字段
    private String commodityViewFile;
    private String commodityMiddleFileCode;
    private String renewalReferenceFileCode;

    private String videoTitle;//小视频题目
    private String videoTime;//小视频时间
    private String voiceTitle;//语音题目
    private String voiceTime;//语音时间
    /**
     * The three lists are stored by reference and stay null until their setters run, so readers
     * must check for null before iterating.
     */
    private ArrayList<CommodityTagBean> tags;//标签字符
    /**
     * voiceObj and videoObj both hold VoiceBean elements, so the same element type serves both the
     * voice and the video entries.
     */
    private ArrayList<VoiceBean> voiceObj;//语音音频
    private ArrayList<VoiceBean> videoObj;//视频链接

    private String isInterpret;//是否可以产品解读，以及跳转链接及标题需要后台维护链接及标题 1是，0否

    private String companyInfo;//可以填写一些关于保险公司的信息
    private String tagIcon;//如果后台维护了标签图标的地址，那么投保人端标签区域使用后台提供的标签图标，其他情况使用原标签

    /**
     * The no-argument constructor sets nothing, so reference fields start as null, isTip as false
     * and tipCode as 0.
     */
    public CommodityBean() {
    }

    /**
     * zoneList is declared after the constructor but behaves like the other fields: null until
     * setZoneList is called.
     */
    private ArrayList<ZoneListBean> zoneList;

    /**
     * The compare_portfolio accessors keep the underscore field names in their method names,
     * unlike the camel-case accessors elsewhere in this class.
     */
    public String getCompare_portfolio_name() {
        return compare_portfolio_name;
    }

    public void setCompare_portfolio_name(String compare_portfolio_name) {
        this.compare_portfolio_name = compare_portfolio_name;
    }

    public String getCompare_portfolio_company() {
        return compare_portfolio_company;
    }

    public void setCompare_portfolio_company(String compare_portfolio_company) {
        this.compare_portfolio_company = compare_portfolio_company;
    }

    public String getCompare_portfolio_type() {
        return compare_portfolio_type;
    }

    public void setCompare_portfolio_type(String compare_portfolio_type) {
        this.compare_portfolio_type = compare_portfolio_type;
    }

    public String getCompare_portfolio_code() {
        return compare_portfolio_code;
    }

    public void setCompare_portfolio_code(String compare_portfolio_code) {
        this.compare_portfolio_code = compare_portfolio_code;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getIsInterpret() {
        return isInterpret;
    }

    public void setIsInterpret(String isInterpret) {
        this.isInterpret = isInterpret;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned reference
     * show up in this bean.
     */
    public ArrayList<ZoneListBean> getZoneList() {
        return zoneList;
    }

    public void setZoneList(ArrayList<ZoneListBean> zoneList) {
        this.zoneList = zoneList;
    }

    public int getTipCode() {
        return tipCode;
    }

    public void setTipCode(int tipCode) {
        this.tipCode = tipCode;
    }

    public String getRenewalReferenceFileCode() {
        return renewalReferenceFileCode;
    }

    public void setRenewalReferenceFileCode(String renewalReferenceFileCode) {
        this.renewalReferenceFileCode = renewalReferenceFileCode;
    }

    /**
     * The boolean property uses the isTip()/setTip() accessor pair, and the field starts as false
     * until setTip is called.
     */
    public boolean isTip() {
        return isTip;
    }

    public void setTip(boolean tip) {
        isTip = tip;
    }

    public String getCommodityMiddleFileCode() {
        return commodityMiddleFileCode;
    }

    public void setCommodityMiddleFileCode(String commodityMiddleFileCode) {
        this.commodityMiddleFileCode = commodityMiddleFileCode;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public ArrayList<CommodityTagBean> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list without copying it, so later edits through the caller's reference
     * also change this bean's tags.
     */
    public void setTags(ArrayList<CommodityTagBean> tags) {
        this.tags = tags;
    }

    public ArrayList<VoiceBean> getVoiceObj() {
        return voiceObj;
    }

    public void setVoiceObj(ArrayList<VoiceBean> voiceObj) {
        this.voiceObj = voiceObj;
    }

    public ArrayList<VoiceBean> getVideoObj() {
        return videoObj;
    }

    public void setVideoObj(ArrayList<VoiceBean> videoObj) {
        this.videoObj = videoObj;
    }

    public String getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(String isAppointment) {
        this.isAppointment = isAppointment;
    }

    public String getIsProspectus() {
        return isProspectus;
    }

    public void setIsProspectus(String isProspectus) {
        this.isProspectus = isProspectus;
    }

    public String getHasPractice() {
        return hasPractice;
    }

    public void setHasPractice(String hasPractice) {
        this.hasPractice = hasPractice;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getIsInsuranceFlow() {
        return isInsuranceFlow;
    }

    public void setIsInsuranceFlow(String isInsuranceFlow) {
        this.isInsuranceFlow = isInsuranceFlow;
    }

    public String getCoverPeriod() {
        return coverPeriod;
    }

    public void setCoverPeriod(String coverPeriod) {
        this.coverPeriod = coverPeriod;
    }

    public String getInsureAge() {
        return insureAge;
    }

    public void setInsureAge(String insureAge) {
        this.insureAge = insureAge;
    }

    public String getCommodityViewFile() {
        return commodityViewFile;
    }

    public void setCommodityViewFile(String commodityViewFile) {
        this.commodityViewFile = commodityViewFile;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCommodityIcon() {
        return commodityIcon;
    }

    public void setCommodityIcon(String commodityIcon) {
        this.commodityIcon = commodityIcon;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getCommodityTypeCode() {
        return commodityTypeCode;
    }

    public void setCommodityTypeCode(String commodityTypeCode) {
        this.commodityTypeCode = commodityTypeCode;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public String getIsUndercarriageSoon() {
        return isUndercarriageSoon;
    }

    public void setIsUndercarriageSoon(String isUndercarriageSoon) {
        this.isUndercarriageSoon = isUndercarriageSoon;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getAllowMinPrem() {
        return allowMinPrem;
    }

    public void setAllowMinPrem(String allowMinPrem) {
        this.allowMinPrem = allowMinPrem;
    }

    public String getSalesNo() {
        return salesNo;
    }

    public void setSalesNo(String salesNo) {
        this.salesNo = salesNo;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * promotionPrice is set on its own and is not derived from allowMinPrem, discount or
     * discountType.
     */
    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getCommoditycontents() {
        return commoditycontents;
    }

    public void setCommoditycontents(String commoditycontents) {
        this.commoditycontents = commoditycontents;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getIsPeriod() {
        return isPeriod;
    }

    public void setIsPeriod(String isPeriod) {
        this.isPeriod = isPeriod;
    }

    public String getIsOnsale() {
        return isOnsale;
    }

    public void setIsOnsale(String isOnsale) {
        this.isOnsale = isOnsale;
    }

    public String getIsCompetitive() {
        return isCompetitive;
    }

    public void setIsCompetitive(String isCompetitive) {
        this.isCompetitive = isCompetitive;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public String getUrl4() {
        return url4;
    }

    public void setUrl4(String url4) {
        this.url4 = url4;
    }

    public String getAllurl() {
        return allurl;
    }

    public void setAllurl(String allurl) {
        this.allurl = allurl;
    }
}
