/*
 * Holds one relation entry: a head image URL, a relation type code, a relation label and a policy
 * count.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class RelationMapListBean implements Serializable {

    /**
     * headImgUrl : 头像
     * relationType : 1:本人,2:夫妻,3:子女,4:父母,5:兄弟姐妹,6:其它
     * relation : 关系
     * policyCount : 保单数量
     */

    private String headImgUrl;
    /**
     * relationType is an int code from 1 to 6, per the comment above. An unset value stays 0,
     * which matches none of those codes.
     */
    private int relationType;
    private String relation;
    /**
     * policyCount defaults to 0 when unset, so zero policies and a missing count look the same.
     */
    private int policyCount;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getPolicyCount() {
        return policyCount;
    }

    public void setPolicyCount(int policyCount) {
        this.policyCount = policyCount;
    }
}
