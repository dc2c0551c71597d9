/*
 * Holds name, code and id as plain strings with no checks; each stays null until its setter runs,
 * so a partly filled bean carries its unset fields as null.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * ID card data handed to the web page as JSON.
 */
public class H5Bean implements Serializable {

    private String name;
    private String code;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
