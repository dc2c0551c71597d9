/*
 * Describes one report template by code and name, with preview URLs and type strings, and makes
 * templateCode its sole identity for hashing and equality.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportTemplateListBean implements Serializable{
    private String necessary;
    private String previewType;
    /**
     * The list reference is stored as given, not copied.
     */
    private ArrayList<String> previewUrls;
    private String templateCode;
    private String templateName;
    private String templateSuitableType;

    public String getNecessary() {
        return necessary;
    }
    public void setNecessary(String necessary) {
        this.necessary = necessary;
    }
    public String getPreviewType() {
        return previewType;
    }
    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }
    public ArrayList<String> getPreviewUrls() {
        return previewUrls;
    }
    public void setPreviewUrls(ArrayList<String> previewUrls) {
        this.previewUrls = previewUrls;
    }
    public String getTemplateCode() {
        return templateCode;
    }
    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }
    public String getTemplateName() {
        return templateName;
    }
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
    public String getTemplateSuitableType() {
        return templateSuitableType;
    }
    public void setTemplateSuitableType(String templateSuitableType) {
        this.templateSuitableType = templateSuitableType;
    }

    /**
     * Hashes on templateCode alone, matching equals. templateCode must be non-null before an
     * instance is hashed, or this call throws NullPointerException.
     */
    @Override
    public int hashCode() {
        return templateCode.hashCode();
    }


    /**
     * Two templates are equal when their codes match, even if their names or previews differ. For
     * example, two beans both with code "A" and different names become one entry in a HashSet. Any
     * other argument type falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ReportTemplateListBean) {
            ReportTemplateListBean mListsItem = (ReportTemplateListBean) obj;
            return this.templateCode.equals(mListsItem.getTemplateCode());
        }
        return super.equals(obj);
    }

}
