/*
 * Pairs a name with two int values, samllbg and bg, which are set either through the
 * three-argument constructor or through setters after the no-argument one.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class MyselfMingPianBgBean implements Serializable {
    
    private String name ; 
    private int samllbg ;
    private int bg ;

    
    /**
     * Leaves name null and both ints at 0 until the setters run.
     */
    public MyselfMingPianBgBean() {
    }

    public MyselfMingPianBgBean(String name, int samllbg, int bg) {
        this.name = name;
        this.samllbg = samllbg;
        this.bg = bg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSamllbg() {
        return samllbg;
    }

    public void setSamllbg(int samllbg) {
        this.samllbg = samllbg;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }


    
}
