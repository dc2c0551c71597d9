/*
 * Bundles one quota usage record from two separate beans, a base-info part and an attach-info
 * part. Either may be null when it was never set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class QuotaUsageLogBean implements Serializable {

    private QuotaUsageLogBaseinfoBean baseInfo;//排序字段时间/有逾期（展示天数）/4种类型的金额

    public QuotaUsageLogBaseinfoBean getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(QuotaUsageLogBaseinfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    private QuotaUsageLogAttachInfoBean attachInfo;//是否违规 可还款信息

    /**
     * Nothing here creates a default attachInfo, so it must be null-checked before its fields are
     * read.
     */
    public QuotaUsageLogAttachInfoBean getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(QuotaUsageLogAttachInfoBean attachInfo) {
        this.attachInfo = attachInfo;
    }
}
