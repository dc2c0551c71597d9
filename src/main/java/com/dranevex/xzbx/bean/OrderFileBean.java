/*
 * Pairs a file name with a file path; both are plain strings, null until set, and nothing here
 * checks that the path names that file.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class OrderFileBean implements Serializable {

    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
