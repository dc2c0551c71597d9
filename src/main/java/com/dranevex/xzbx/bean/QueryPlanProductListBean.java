/*
 * Pairs an insurer name with its list of QueryPlanProductListDataBean products.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryPlanProductListBean implements Serializable {

    private String insuranceCompanyName;
    private ArrayList<QueryPlanProductListDataBean> pdtList;

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    /**
     * Each item carries its own insuranceCompanyName. Nothing here keeps that in step with this
     * bean's name.
     */
    public ArrayList<QueryPlanProductListDataBean> getPdtList() {
        return pdtList;
    }

    public void setPdtList(ArrayList<QueryPlanProductListDataBean> pdtList) {
        this.pdtList = pdtList;
    }
}
