/*
 * Gathers a usable count, its text, a button label and url, a VIP amount and a list of content
 * lines, all set independently; nothing here keeps the count and its text in step.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryUsablePolicyReportInfoBean implements Serializable {

    /**
     * An int that reads 0 when never set, the same as a real count of zero.
     */
    private int usableNum;
    private String usableText;
    private String buttonText;
    private String buttonUrl;
    /**
     * Text, not a number; any arithmetic needs parsing by the caller.
     */
    private String vipAmount;
    /**
     * Shared, not copied; it is null when unset, so iterate only after a null check.
     */
    private ArrayList<String> content;

    public int getUsableNum() {
        return usableNum;
    }

    public void setUsableNum(int usableNum) {
        this.usableNum = usableNum;
    }

    public String getUsableText() {
        return usableText;
    }

    public void setUsableText(String usableText) {
        this.usableText = usableText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getVipAmount() {
        return vipAmount;
    }

    public void setVipAmount(String vipAmount) {
        this.vipAmount = vipAmount;
    }

    public ArrayList<String> getContent() {
        return content;
    }

    public void setContent(ArrayList<String> content) {
        this.content = content;
    }
}
