/*
 * Pairs a family code string with a list of CustomerFamilyInfoListBean entries; both stay null
 * until set, and the setter stores the caller's list reference without copying.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerFamilyInfoBean implements Serializable {
    private String familyCode;
    private ArrayList<CustomerFamilyInfoListBean> family;

    public String getFamilyCode() {
        return familyCode;
    }

    public void setFamilyCode(String familyCode) {
        this.familyCode = familyCode;
    }

    public ArrayList<CustomerFamilyInfoListBean> getFamily() {
        return family;
    }

    public void setFamily(ArrayList<CustomerFamilyInfoListBean> family) {
        this.family = family;
    }
}
