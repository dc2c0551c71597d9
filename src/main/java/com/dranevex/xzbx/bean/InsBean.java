/*
 * Serializable record of one insurance order as a list entry, holding product, price, order-state,
 * payment-state, link and permission-flag values. Every field is a String, numbers and status
 * codes included, so reading code compares codes with string equality, such as
 * "1".equals(getState()), and parses prices itself. Each field starts null and changes only
 * through its matching setter. No accessor converts, checks or derives a value. InsBeanResponse
 * carries an ArrayList of these objects.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and copies serialized before the change then fail to read
 * back with InvalidClassException.
 */
public class InsBean implements Serializable {

    private String insName;
    private String refereeCode;
    private String insIconCode;
    private String insIconName;
    private String insType;
    /**
     * Kept as text. Two price strings are stored, price and insPrice, and nothing here relates one
     * to the other or checks that either parses as a number.
     */
    private String price;
    private String insPrice;
    private String insCopyes;
    private String insInsureName;
    private String insRecogName;
    /**
     * Plain text with no parsing or format check, so ordering by time needs parsing first.
     */
    private String orderedtime;//下单时间
    /**
     * Compared as text, so "1" and "01" are different values here. Null means the value was never
     * set.
     */
    private String state;//订单状态码 0:未生效，1:已生效，2:失效
    /**
     * Same text-code rule as state. Null is distinct from any listed code, so a switch on this
     * value needs a null check first.
     */
    private String payType;//0:未支付（默认），1:支付中，2:支付成功，3:支付失败',
    private String imgUrl;//保险图片
    private String h5url;//h5链接
    private String commodityCode;//商品id
    private String commodityName;//商品名字

    /**
     * Stored separately from trustStatusTitle and trustable. Setting one never updates the others,
     * so a caller changing the status must set the matching title too.
     */
    private String trustStatus;//LEC 托管状态码:
    private String trustStatusTitle;//LEC 托管状态文本:1-已托管、已领取
    /**
     * Nothing here rejects codes outside the listed ones. A value such as "7" is stored as given.
     */
    private String trustable;//LEC 是否可托管:1-可托管、2-已托管、3-不予托管、4-不可托管、5-配置满、6-商品满

    public String getTrustStatus() {
        return trustStatus;
    }

    public void setTrustStatus(String trustStatus) {
        this.trustStatus = trustStatus;
    }

    public String getTrustStatusTitle() {
        return trustStatusTitle;
    }

    public void setTrustStatusTitle(String trustStatusTitle) {
        this.trustStatusTitle = trustStatusTitle;
    }

    public String getTrustable() {
        return trustable;
    }

    public void setTrustable(String trustable) {
        this.trustable = trustable;
    }

    /**
     * The field itself starts null, not "0". "1".equals(getIsCanReward()) treats null and "0"
     * alike, while "0".equals(getIsCanReward()) does not.
     */
    private String isCanReward;//是否可赠送,默认0不可赠送,1可赠送
    private String isRenewal;//是否可续投，0不可续投,1可续投
    /**
     * Display text kept next to the state code. Nothing keeps the two in step.
     */
    private String stateTitle;//订单状态文字
    /**
     * Same null-versus-"0" rule as isCanReward: test for "1" rather than for "0".
     */
    private String isCancel;//是否可取消,默认0不可取消,1可取消
    /**
     * Text code. Compare with string equality, not by parsing to int, to keep null safe.
     */
    private String orderType;//'订单类型：1:保险预约订单 2：保险续投订 3：保险自助下单',
    private String isAttachmentSubmitComplete;//4证件是否已提交',0：未提交，1：已提交'
    /**
     * Independent of isAttachmentSubmitComplete. The link can be present whatever that flag says.
     */
    private String attachmentSubmitUrl;//证件提交链接
    private String logoUrl;//保险公司logo图标链接

    public String getIsCanReward() {
        return isCanReward;
    }

    public void setIsCanReward(String isCanReward) {
        this.isCanReward = isCanReward;
    }

    public String getIsRenewal() {
        return isRenewal;
    }

    public void setIsRenewal(String isRenewal) {
        this.isRenewal = isRenewal;
    }

    public String getStateTitle() {
        return stateTitle;
    }

    public void setStateTitle(String stateTitle) {
        this.stateTitle = stateTitle;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getIsAttachmentSubmitComplete() {
        return isAttachmentSubmitComplete;
    }

    public void setIsAttachmentSubmitComplete(String isAttachmentSubmitComplete) {
        this.isAttachmentSubmitComplete = isAttachmentSubmitComplete;
    }

    public String getAttachmentSubmitUrl() {
        return attachmentSubmitUrl;
    }

    public void setAttachmentSubmitUrl(String attachmentSubmitUrl) {
        this.attachmentSubmitUrl = attachmentSubmitUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRefereeCode() {
        return refereeCode;
    }

    public void setRefereeCode(String refereeCode) {
        this.refereeCode = refereeCode;
    }

    public String getInsName() {
        return insName;
    }

    public void setInsName(String insName) {
        this.insName = insName;
    }

    public String getInsIconCode() {
        return insIconCode;
    }

    public void setInsIconCode(String insIconCode) {
        this.insIconCode = insIconCode;
    }

    public String getInsIconName() {
        return insIconName;
    }

    public void setInsIconName(String insIconName) {
        this.insIconName = insIconName;
    }

    public String getInsType() {
        return insType;
    }

    public void setInsType(String insType) {
        this.insType = insType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInsPrice() {
        return insPrice;
    }

    public void setInsPrice(String insPrice) {
        this.insPrice = insPrice;
    }

    public String getInsCopyes() {
        return insCopyes;
    }

    public void setInsCopyes(String insCopyes) {
        this.insCopyes = insCopyes;
    }

    public String getInsInsureName() {
        return insInsureName;
    }

    public void setInsInsureName(String insInsureName) {
        this.insInsureName = insInsureName;
    }

    public String getInsRecogName() {
        return insRecogName;
    }

    public void setInsRecogName(String insRecogName) {
        this.insRecogName = insRecogName;
    }

    public String getOrderedtime() {
        return orderedtime;
    }

    public void setOrderedtime(String orderedtime) {
        this.orderedtime = orderedtime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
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
}
