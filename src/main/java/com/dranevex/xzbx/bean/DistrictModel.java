/*
 * Stores a district name and zipcode, both as strings. The two-argument constructor fills both at
 * once, and the no-argument one leaves both null for setters to fill.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A district of the area picker, parsed from the area XML.
 */
public class DistrictModel implements Serializable {

    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
