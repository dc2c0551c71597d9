/*
 * Carries the cover information for a proposal plan: title, codes, product name, a publish status,
 * a nested JiHuaBackUpBean with the cover details, an H5 page address and a ShareBean. Each getter
 * and setter pair reads or replaces one field directly, with no validation, so anything not set
 * stays null.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/*
 * 计划书获取封面信息
 *
 * */
public class JiHuaShuUpBean implements Serializable {
    private String commodityCode;
    private String proposal_title;
    private String commodityName;
    private String proposal_code;
    /**
     * Kept as a String, so any status check compares text with String.equals on a literal, which
     * returns false rather than throwing when the field is null; == would compare object identity,
     * not the characters.
     */
    private String publish_status;
    private JiHuaBackUpBean cover_info;
    private String proposal_H5url;
    private ShareBean shareInfo;

    public String getProposal_title() {
        return proposal_title;
    }

    public void setProposal_title(String proposal_title) {
        this.proposal_title = proposal_title;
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

    public String getProposal_code() {
        return proposal_code;
    }

    public void setProposal_code(String proposal_code) {
        this.proposal_code = proposal_code;
    }

    public String getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(String publish_status) {
        this.publish_status = publish_status;
    }

    public JiHuaBackUpBean getCover_info() {
        return cover_info;
    }

    public void setCover_info(JiHuaBackUpBean cover_info) {
        this.cover_info = cover_info;
    }

    public String getProposal_H5url() {
        return proposal_H5url;
    }

    public void setProposal_H5url(String proposal_H5url) {
        this.proposal_H5url = proposal_H5url;
    }

    public ShareBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }
}
