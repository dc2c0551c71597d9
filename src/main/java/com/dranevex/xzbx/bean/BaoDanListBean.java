/*
 * Serializable entry for one insured party under a policy: names, policy id, relation strings,
 * several image URLs, a file URL and a nested list of coverage beans. Accessors are plain
 * store-and-return with no copying. The list returned by getContent is the same object the bean
 * holds, so changes to it show through.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BaoDanListBean implements Serializable {
    /**
     * insureName : 王者险
     * policyId : 290995804
     * relation : 05
     * logoUrl : logoURL
     */

    private String insureName;
    private String policyId;
    /**
     * Two separate relation strings are held; this class never ties or converts one to the other.
     */
    private String relation;
    private String imgUrl;
    private String logoUrl;
    private String relationType;
    private String headImgUrl;
    /**
     * Null when never set, so callers iterating it should check first.
     */
    private ArrayList<BaoDanBean> content;//被保人的险种
    private String fileUrl;//被保人的电子保单地址

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getInsureName() {
        return insureName;
    }

    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<BaoDanBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<BaoDanBean> content) {
        this.content = content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
