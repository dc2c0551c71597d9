/*
 * Serializable record of four strings (a template name, a source code, a validity-end time and an
 * availability value), with plain accessors that store or return them unchanged.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class BuQianBean implements Serializable {
    /**
     * mouldName : 补签《无忧无虑意外险》保单包含合同、保险条款等材料
     * source : 01
     * validityEnd : 2018-06-08 11:16:39
     * canUse : false
     */

    private String mouldName;
    private String source;
    private String validityEnd;
    /**
     * Held as a string, not a boolean, so a check must compare text rather than test a boolean.
     */
    private String canUse;

    public String getMouldName() {
        return mouldName;
    }

    public void setMouldName(String mouldName) {
        this.mouldName = mouldName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public String getCanUse() {
        return canUse;
    }

    public void setCanUse(String canUse) {
        this.canUse = canUse;
    }
}
