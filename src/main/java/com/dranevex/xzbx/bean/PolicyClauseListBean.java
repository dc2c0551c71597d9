/*
 * Holds a policy clause with its name and URL, plus a policy list given as image URLs, a PDF
 * string, or both. getType reads those two fields to report which form is present.
 */
package com.dranevex.xzbx.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PolicyClauseListBean implements Serializable {

    /**
     * 保单清单图片
     */
    private ArrayList<String> policyInfoPic;

    public ArrayList<String> getPolicyInfoPic() {
        return policyInfoPic;
    }

    public void setPolicyInfoPic(ArrayList<String> policyInfoPic) {
        this.policyInfoPic = policyInfoPic;
    }

    private String policyInfoPdf;

    public String getPolicyInfoPdf() {
        return policyInfoPdf;
    }

    public void setPolicyInfoPdf(String policyInfoPdf) {
        this.policyInfoPdf = policyInfoPdf;
    }

    /**
     * Returns 1 when policyInfoPic has at least one entry, else 2 when policyInfoPdf is non-empty,
     * else 0. Images take priority, so a bean with one picture and a PDF yields 1.
     */
    public int getType() {
        int type = 0;
        // A null list and an empty list both fall through to the PDF check.
        if (policyInfoPic != null && policyInfoPic.size() > 0) {
            type = 1;
        } else if (!TextUtils.isEmpty(policyInfoPdf)) {
            type = 2;
        }
        return type;
    }

    private String clauseName;

    public String getClauseName() {
        return clauseName;
    }

    public void setClauseName(String clauseName) {
        this.clauseName = clauseName;
    }

    private String clauseUrl;

    public String getClauseUrl() {
        return clauseUrl;
    }

    public void setClauseUrl(String clauseUrl) {
        this.clauseUrl = clauseUrl;
    }
}
