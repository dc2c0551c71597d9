/*
 * Pairs an insurer short name with a list of InsuranceCompanyNameListBean entries, held in the
 * field named data.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryInsuranceCompanysListBean implements Serializable {


    /**
     * insuranceCompanyShortName : 保险公司简称
     */

    private String insuranceCompanyShortName;
    private ArrayList<InsuranceCompanyNameListBean> data;

    public String getInsuranceCompanyShortName() {
        return insuranceCompanyShortName;
    }

    public void setInsuranceCompanyShortName(String insuranceCompanyShortName) {
        this.insuranceCompanyShortName = insuranceCompanyShortName;
    }

    /**
     * Returns the list itself, or null if it was never set. An empty list and null are distinct
     * states here.
     */
    public ArrayList<InsuranceCompanyNameListBean> getData() {
        return data;
    }

    public void setData(ArrayList<InsuranceCompanyNameListBean> data) {
        this.data = data;
    }

}
