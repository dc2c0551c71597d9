/*
 * Holds the logged-in user's profile as one serializable object: identity and contact details,
 * agent and review states, level and experience figures, credit quotas and money amounts, status
 * flags, page addresses and two nested beans. Nearly every member is a getter or setter over one
 * field; besides them there are a no-argument constructor, a constructor filling 21 fields, and
 * toString. Several fields are declared after the accessors that use them, which Java allows for
 * instance fields. No member derives one field from another, so related values such as the quotas
 * stay consistent only as far as whoever sets them keeps them so.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    private String branchCompany;//分公司
    private String empiricalImg;//主管经验入库图片logo地址

    /**
     * Primitive doubles start at 0.0, so an amount that was never set cannot be told apart from a
     * real zero; income further down is a boxed Double and can be null instead.
     */
    private double dealingMoney;//成交保费总和 ;
    /**
     * Stored independently of totalQuota and availableQuota: setting usedQuota to 300 on a total
     * of 1000 leaves availableQuota at whatever it already held, not 700.
     */
    private double usedQuota;
    private double withDrawMoney;//提现金额

    public double getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(double totalQuota) {
        this.totalQuota = totalQuota;
    }

    public double getAvailableQuota() {
        return availableQuota;
    }

    public void setAvailableQuota(double availableQuota) {
        this.availableQuota = availableQuota;
    }

    public double getUsedQuota() {
        return usedQuota;
    }

    public void setUsedQuota(double usedQuota) {
        this.usedQuota = usedQuota;
    }

    private double totalQuota;  //总授信额度
    private double availableQuota;  //可用授信额度

    public String getAgentLevel() {
        return agentLevel;
    }

    public void setAgentLevel(String agentLevel) {
        this.agentLevel = agentLevel;
    }

    private String agentLevel;//业务员等级

    /**
     * A String rather than a number, so any sum or comparison must parse it first, and a null or
     * non-numeric text makes that parse fail; unFreezeAmount below is kept the same way.
     */
    private String zhiCoinTotalAmount;

    public String getZhiCoinTotalAmount() {
        return zhiCoinTotalAmount;
    }

    public void setZhiCoinTotalAmount(String zhiCoinTotalAmount) {
        this.zhiCoinTotalAmount = zhiCoinTotalAmount;
    }

    public String getBranchCompany() {
        return branchCompany;
    }

    public void setBranchCompany(String branchCompany) {
        this.branchCompany = branchCompany;
    }

    public String getEmpiricalImg() {
        return empiricalImg;
    }

    public void setEmpiricalImg(String empiricalImg) {
        this.empiricalImg = empiricalImg;
    }

    public String getFirmCode() {
        return firmCode;
    }

    public void setFirmCode(String firmCode) {
        this.firmCode = firmCode;
    }

    private String firmCode;//代理人的分公司代码


    private String refUserCode;//直属业务员ID
    private String userCode;//当前用户ID
    private String userName;
    private String idNumber;
    private String email;
    private String mobile;
    private String linkHeadImg;
    /**
     * An int with no codes listed here; like every int field in this class it reads 0 until set.
     */
    private int status;
    private int isRealCheck;
    private int isBundleCard;
    /**
     * Boxed Double, the only boxed number in this class, so it is null until set and its getter
     * can return null.
     */
    private Double income;
    private int redPackageNum;
    private String address;
    private String h5Name;
    private String h5Url;
    private String registerUrl;
    /**
     * isH5 is an int flag while isAgent below is a String, so the two are tested differently: a
     * number comparison for one, String.equals for the other.
     */
    private int isH5;
    private String icon;
    private String userLevel;
    private long userExperience;
    private String isAgent;

    /**
     * Codes are text, so test with a literal such as "1".equals(hasPracticeMsg), which is false
     * for null; == would compare object identity, not the characters. The int hasPractice further
     * down is a separate field and nothing here keeps the two in step.
     */
    private String hasPracticeMsg;//"0":"未执业","1":"已执业","2":"审核中","3":"冻结","4":"退订","5":"拒绝"
    private String certiUpdateDate;
    /**
     * Both are plain long values with no unit fixed by this class; they start at 0 and no member
     * checks that the start comes before the end.
     */
    private long userLevelStartTime;
    private long userLevelEndTime;

    /**
     * An int status, separate from the String reviewStatu below; each has its own getter and
     * setter and neither is derived from the other.
     */
    private int reviewedStatus;

    private String reviewStatu;

    /**
     * Because the field name already starts with "get", its getter is named getGetRewardUrl and
     * its setter setGetRewardUrl.
     */
    private String getRewardUrl;

    private String remark;

    private String personalCenterContent;

    /**
     * Both this and userExperience are long, so a progress fraction such as 30 / 100 computed on
     * them directly gives 0; one operand must be cast to double first, giving 0.3.
     */
    private long userLevelMaxExperience;

    private String  personalCenterUrl;

    private String  personalCenterIsIcon;
    /**
     * Three separate Strings with no link kept between them; setting the code does not update the
     * name or the logo.
     */
    private String insuranceCompanyCode;
    private String insuranceCompanyName;
    private String insuranceCompanyLogo;
    private String wxProject;

    public String getZhpConsultantCode() {
        return zhpConsultantCode;
    }

    public void setZhpConsultantCode(String zhpConsultantCode) {
        this.zhpConsultantCode = zhpConsultantCode;
    }

    private String zhpConsultantCode;

    private String cerActivityUrl;

    private int sex;

    public String getIsCmsOperator() {
        return isCmsOperator;
    }

    public void setIsCmsOperator(String isCmsOperator) {
        this.isCmsOperator = isCmsOperator;
    }

    /**
     * A String that stays null when unset, which matches neither the "1" nor the "0" code.
     */
    private String isCmsOperator;//1 ：其他     0：代理人

    private int lotteryNum;
    /**
     * Set by the full constructor, yet toString leaves it out, as it does lotteryNum, sex and
     * hasPractice.
     */
    private long registerTime;//注册时间

    private String token;
    private int hasPractice;
    private int isBundleZFB;
    /**
     * An unset value reads 0, which under the noted codes is 不可退款, the same as an explicit 0.
     */
    private int isRepayment;//0 不可退款 1 可退款

    /**
     * Four codes are noted; an unset value reads 0, which is the 未激活 code, so an absent status and
     * an explicit inactive one look the same.
     */
    private int fastwithdrawStatus;//1:激活, 0:未激活 2 关闭 3 审核中

    /**
     * One of three separate level fields: vipLevel is an int while userLevel and agentLevel are
     * Strings, and none is derived from another.
     */
    private int vipLevel;

    private String unFreezeAmount;

    public String getUnFreezeAmount() {
        return unFreezeAmount;
    }

    public void setUnFreezeAmount(String unFreezeAmount) {
        this.unFreezeAmount = unFreezeAmount;
    }


    public double getDealingMoney() {
        return dealingMoney;
    }

    public void setDealingMoney(double dealingMoney) {
        this.dealingMoney = dealingMoney;
    }

    public double getWithDrawMoney() {
        return withDrawMoney;
    }

    public void setWithDrawMoney(double withDrawMoney) {
        this.withDrawMoney = withDrawMoney;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getIsRepayment() {
        return isRepayment;
    }

    public void setIsRepayment(int isRepayment) {
        this.isRepayment = isRepayment;
    }

    public int getIsBundleZFB() {
        return isBundleZFB;
    }

    public void setIsBundleZFB(int isBundleZFB) {
        this.isBundleZFB = isBundleZFB;
    }

    /**
     * Returns the stored ContactInfoBean itself, so changes made through it show up on this
     * LoginInfo; it is null until set.
     */
    public ContactInfoBean getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfoBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    private ContactInfoBean contactInfo;
    /**
     * Like contactInfo, its getter returns the stored AbstractInfoBean itself, null until set.
     */
    private AbstractInfoBean abstractInfo;

    public AbstractInfoBean getAbstractInfo() {
        return abstractInfo;
    }

    public void setAbstractInfo(AbstractInfoBean abstractInfo) {
        this.abstractInfo = abstractInfo;
    }

    public String getReviewStatu() {
        return reviewStatu;
    }

    public void setReviewStatu(String reviewStatu) {
        this.reviewStatu = reviewStatu;
    }

    public String getCerActivityUrl() {
        return cerActivityUrl;
    }

    public void setCerActivityUrl(String cerActivityUrl) {
        this.cerActivityUrl = cerActivityUrl;
    }

    public long getUserLevelMaxExperience() {
        return userLevelMaxExperience;
    }

    public void setUserLevelMaxExperience(long userLevelMaxExperience) {
        this.userLevelMaxExperience = userLevelMaxExperience;
    }

    public String getGetRewardUrl() {
        return getRewardUrl;
    }

    public void setGetRewardUrl(String getRewardUrl) {
        this.getRewardUrl = getRewardUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInsuranceCompanyCode() {
        return insuranceCompanyCode;
    }

    public void setInsuranceCompanyCode(String insuranceCompanyCode) {
        this.insuranceCompanyCode = insuranceCompanyCode;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getInsuranceCompanyLogo() {
        return insuranceCompanyLogo;
    }

    public void setInsuranceCompanyLogo(String insuranceCompanyLogo) {
        this.insuranceCompanyLogo = insuranceCompanyLogo;
    }

    public String getPersonalCenterContent() {
        return personalCenterContent;
    }

    public void setPersonalCenterContent(String personalCenterContent) {
        this.personalCenterContent = personalCenterContent;
    }

    public String getPersonalCenterUrl() {
        return personalCenterUrl;
    }

    public void setPersonalCenterUrl(String personalCenterUrl) {
        this.personalCenterUrl = personalCenterUrl;
    }

    public String getPersonalCenterIsIcon() {
        return personalCenterIsIcon;
    }

    public void setPersonalCenterIsIcon(String personalCenterIsIcon) {
        this.personalCenterIsIcon = personalCenterIsIcon;
    }

    public int getReviewedStatus() {
        return reviewedStatus;
    }

    public void setReviewedStatus(int reviewedStatus) {
        this.reviewedStatus = reviewedStatus;
    }

    public String getCertiUpdateDate() {
        return certiUpdateDate;
    }

    public void setCertiUpdateDate(String certiUpdateDate) {
        this.certiUpdateDate = certiUpdateDate;
    }

    public String getHasPracticeMsg() {
        return hasPracticeMsg;
    }

    public void setHasPracticeMsg(String hasPracticeMsg) {
        this.hasPracticeMsg = hasPracticeMsg;
    }

    public int getHasPractice() {
        return hasPractice;
    }

    public void setHasPractice(int hasPractice) {
        this.hasPractice = hasPractice;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLotteryNum() {
        return lotteryNum;
    }

    public void setLotteryNum(int lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public String getRefUserCode() {
        return refUserCode;
    }

    public void setRefUserCode(String refUserCode) {
        this.refUserCode = refUserCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLinkHeadImg() {
        return linkHeadImg;
    }

    public void setLinkHeadImg(String linkHeadImg) {
        this.linkHeadImg = linkHeadImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRealCheck() {
        return isRealCheck;
    }

    public void setIsRealCheck(int isRealCheck) {
        this.isRealCheck = isRealCheck;
    }

    public int getIsBundleCard() {
        return isBundleCard;
    }

    public void setIsBundleCard(int isBundleCard) {
        this.isBundleCard = isBundleCard;
    }

    /**
     * May return null; assigning the result to a primitive double unboxes it and throws
     * NullPointerException in that case.
     */
    public Double getIncome() {
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public int getRedPackageNum() {
        return redPackageNum;
    }

    public void setRedPackageNum(int redPackageNum) {
        this.redPackageNum = redPackageNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getH5Name() {
        return h5Name;
    }

    public void setH5Name(String h5Name) {
        this.h5Name = h5Name;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getFastwithdrawStatus() {
        return fastwithdrawStatus;
    }

    public void setFastwithdrawStatus(int fastwithdrawStatus) {
        this.fastwithdrawStatus = fastwithdrawStatus;
    }

    public String getWxProject() {
        return wxProject;
    }

    public void setWxProject(String wxProject) {
        this.wxProject = wxProject;
    }

    /**
     * Leaves every field at its Java default: null for Strings, nested beans and income, 0 or 0.0
     * for the primitives.
     */
    public LoginInfo() {
    }

    /**
     * Fills 21 fields and leaves the rest at their defaults, including the quotas, money amounts,
     * levels, fast-withdrawal and refund flags. Several neighbouring parameters share a type, such
     * as status, isRealCheck and isBundleCard or h5Name, h5Url and registerUrl, so passing two of
     * them in the wrong order still compiles.
     */
    public LoginInfo(String refUserCode, String userCode, String userName, String idNumber, String email, String mobile, String linkHeadImg, int status, int isRealCheck, int isBundleCard, Double income, int redPackageNum, String address, String h5Name, String h5Url, String registerUrl, int lotteryNum, long registerTime, int sex, String token, int hasPractice) {
        this.refUserCode = refUserCode;
        this.userCode = userCode;
        this.userName = userName;
        this.idNumber = idNumber;
        this.email = email;
        this.mobile = mobile;
        this.linkHeadImg = linkHeadImg;
        this.status = status;
        this.isRealCheck = isRealCheck;
        this.isBundleCard = isBundleCard;
        this.income = income;
        this.redPackageNum = redPackageNum;
        this.address = address;
        this.h5Name = h5Name;
        this.h5Url = h5Url;
        this.registerUrl = registerUrl;
        this.lotteryNum = lotteryNum;
        this.registerTime = registerTime;
        this.sex = sex;
        this.token = token;
        this.hasPractice = hasPractice;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public int getIsH5() {
        return isH5;
    }

    public void setIsH5(int isH5) {
        this.isH5 = isH5;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public long getUserExperience() {
        return userExperience;
    }

    public void setUserExperience(long userExperience) {
        this.userExperience = userExperience;
    }

    public long getUserLevelStartTime() {
        return userLevelStartTime;
    }

    public void setUserLevelStartTime(long userLevelStartTime) {
        this.userLevelStartTime = userLevelStartTime;
    }

    public long getUserLevelEndTime() {
        return userLevelEndTime;
    }

    public void setUserLevelEndTime(long userLevelEndTime) {
        this.userLevelEndTime = userLevelEndTime;
    }

    @Override
    public String toString() {
        // Prints 17 fields: the ones set by the full constructor except lotteryNum, registerTime,
        // sex and hasPractice. String values are wrapped in single quotes, so a null String prints
        // as 'null', the same as the text "null"; a null income prints as null. Other fields,
        // including the quotas and amounts, are not shown.
        return "LoginInfo{" +
                "refUserCode='" + refUserCode + '\'' +
                ", userCode='" + userCode + '\'' +
                ", userName='" + userName + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", linkHeadImg='" + linkHeadImg + '\'' +
                ", status=" + status +
                ", isRealCheck=" + isRealCheck +
                ", isBundleCard=" + isBundleCard +
                ", income=" + income +
                ", redPackageNum=" + redPackageNum +
                ", address='" + address + '\'' +
                ", h5Name='" + h5Name + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", registerUrl='" + registerUrl + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
