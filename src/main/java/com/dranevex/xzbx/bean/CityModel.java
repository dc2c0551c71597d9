/*
 * Serializable holder for a city name and its list of DistrictModel entries; both stay null until
 * set, and the list is stored as passed, not copied.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city with its districts.
 */
public class CityModel implements Serializable {

    private String name;
    private ArrayList<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(ArrayList<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
