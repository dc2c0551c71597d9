/*
 * Holds the reply to a fast refund-amount application: when it was made, a remark, whether it was
 * a refund amount or a withdrawal, and its review status.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/*
* 极速回退额申请 的请求回调
*
* */
public class JiSuEndBean implements Serializable {
    private String applicationTime;
    private String remark;
    private int reapplyFlag;//0 回退额  1 提现
    /**
     * Both int fields start at 0 when never set, which reads as 回退额 and 审核中 under the codes noted
     * here.
     */
    private int status;//状态status 0:审核中，1:成功，2:失败

    public String getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getReapplyFlag() {
        return reapplyFlag;
    }

    public void setReapplyFlag(int reapplyFlag) {
        this.reapplyFlag = reapplyFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
