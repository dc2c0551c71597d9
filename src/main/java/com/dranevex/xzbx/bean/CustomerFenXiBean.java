/*
 * Holds one analysis result as three string lists and six tab strings, filled one field at a time
 * through setters and read back through the matching getters. No method checks or transforms a
 * value, so every field stays null until its setter runs. Java serialization covers all nine
 * fields, and with no serialVersionUID declared the runtime derives one from the class shape, so
 * adding or renaming a field stops older serialized copies from loading.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Result of a customer emotion analysis.
 */
public class CustomerFenXiBean implements Serializable {

    /**
     * The three lists are kept by reference: each getter hands out the same ArrayList its setter
     * received, so a caller's edits show through this bean.
     */
    private ArrayList<String> general;
    private ArrayList<String> commSkills;
    private ArrayList<String> keyPoint;
    private String tab1;
    private String tab2;
    private String tab3;
    private String tabText1;
    private String tabText2;
    private String tabText3;

    public ArrayList<String> getGeneral() {
        return general;
    }

    public void setGeneral(ArrayList<String> general) {
        this.general = general;
    }

    public ArrayList<String> getCommSkills() {
        return commSkills;
    }

    public void setCommSkills(ArrayList<String> commSkills) {
        this.commSkills = commSkills;
    }

    public ArrayList<String> getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(ArrayList<String> keyPoint) {
        this.keyPoint = keyPoint;
    }

    public String getTab1() {
        return tab1;
    }

    public void setTab1(String tab1) {
        this.tab1 = tab1;
    }

    public String getTab2() {
        return tab2;
    }

    public void setTab2(String tab2) {
        this.tab2 = tab2;
    }

    public String getTab3() {
        return tab3;
    }

    public void setTab3(String tab3) {
        this.tab3 = tab3;
    }

    public String getTabText1() {
        return tabText1;
    }

    public void setTabText1(String tabText1) {
        this.tabText1 = tabText1;
    }

    public String getTabText2() {
        return tabText2;
    }

    public void setTabText2(String tabText2) {
        this.tabText2 = tabText2;
    }

    public String getTabText3() {
        return tabText3;
    }

    public void setTabText3(String tabText3) {
        this.tabText3 = tabText3;
    }
}
