/*
 * Ties a company id and name to a list of ZhiXiaoBangChatBean entries, all held exactly as set and
 * returned unchanged.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NuclearClaimSearchQuestionListBean implements Serializable {

    private String company_id;
    private String company_name;
    /**
     * Serializing this bean also serializes every element, so ZhiXiaoBangChatBean must be
     * Serializable or writing fails with NotSerializableException; the list is shared, not copied.
     */
    private ArrayList<ZhiXiaoBangChatBean> underwriting;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public ArrayList<ZhiXiaoBangChatBean> getUnderwriting() {
        return underwriting;
    }

    public void setUnderwriting(ArrayList<ZhiXiaoBangChatBean> underwriting) {
        this.underwriting = underwriting;
    }
}
