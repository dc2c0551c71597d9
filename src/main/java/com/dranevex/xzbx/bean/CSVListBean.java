/*
 * Serializable tree node holding a label, a value and a list of child nodes of the same type, so
 * one root carries a whole nested tree through serialization.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One node of a CSV option tree.
 */
public class CSVListBean implements Serializable {

    private String label;
    private String value;
    private ArrayList<CSVListBean> children;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<CSVListBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CSVListBean> children) {
        this.children = children;
    }
}
