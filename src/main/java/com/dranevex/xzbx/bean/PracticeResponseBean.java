/*
 * Carries three string fields returned together: an auto-review status, a sequence id and a
 * third-party URL, each with a plain getter and setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class PracticeResponseBean implements Serializable {
    /**
     * isAutoReview : 是否资料电审通过, 自动审核通过 : 3 , 正常审核通过: 4
     * seqId : 序号
     * cerActivityUrl : 第三方信息
     */
    private String isAutoReview;
    private String seqId;
    private String cerActivityUrl;

    /**
     * Returns the raw string. The values 3 and 4 listed above are neither checked nor converted
     * here, and null is returned when the field was never set.
     */
    public String getIsAutoReview() {
        return isAutoReview;
    }

    public void setIsAutoReview(String isAutoReview) {
        this.isAutoReview = isAutoReview;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getCerActivityUrl() {
        return cerActivityUrl;
    }

    public void setCerActivityUrl(String cerActivityUrl) {
        this.cerActivityUrl = cerActivityUrl;
    }
}
