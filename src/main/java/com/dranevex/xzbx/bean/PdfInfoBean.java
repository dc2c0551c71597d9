/*
 * Names a file and gives its path; the two-argument constructor sets both at once, while the empty
 * one leaves both null for later setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class PdfInfoBean implements Serializable {

    private String name;
    private String path;

    public PdfInfoBean() {
    }

    public PdfInfoBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
