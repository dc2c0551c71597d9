/*
 * Links a local file path to its uploaded URL, optionally tagged with a type string. The three
 * constructors fill none, two or all three of the fields.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A local file with the URL it got after upload; type "1" marks a PDF.
 */
public class ImgPathBean implements Serializable {

    private String filePath;
    private String urlPath;
    private String type;

    public ImgPathBean() {
    }

    /**
     * Leaves type null, so an entry built this way never equals "1" and is not treated as a PDF by
     * a type check.
     */
    public ImgPathBean(String filePath, String urlPath) {
        this.filePath = filePath;
        this.urlPath = urlPath;
    }

    public ImgPathBean(String filePath, String urlPath, String type) {
        this.filePath = filePath;
        this.urlPath = urlPath;
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
