/*
 * Serializable bean holding a single private title string.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class InsurancePersonalPlanListBean implements Serializable {
    private String title;

}
