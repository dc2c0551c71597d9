/*
 * Builds a province → city → district tree from nested XML elements, reading each element's name
 * from its first attribute and a district's zip code from its second. startElement creates a fresh
 * current object when a tag opens, and endElement attaches it to its parent when the tag closes.
 * The three current fields therefore carry state between the two callbacks, and the nesting order
 * in the XML decides where each object lands. The finished list is read through getProvinces once
 * parsing is done.
 */
package com.dranevex.xzbx.utils.common;

import com.dranevex.xzbx.bean.CityModel;
import com.dranevex.xzbx.bean.DistrictModel;
import com.dranevex.xzbx.bean.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析省市区XML数据
 */
public class AreaXmlParser extends DefaultHandler {

    /**
     * Only endElement adds to this list, when a province tag closes, so it is complete only after
     * parsing ends.
     */
    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    /**
     * Each opening tag replaces the matching current object. A child attached on close goes into
     * whichever parent is current at that moment.
     */
    ProvinceModel currentProvince = new ProvinceModel();
    CityModel currentCity = new CityModel();
    DistrictModel currentDistrict = new DistrictModel();

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    /**
     * Text between tags is ignored; all data comes from attributes.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Values are read by attribute index, not by attribute name. Index 0 is taken as the name
        // and, for a district, index 1 as the zip code.
        if (qName.equals("province")) {
            currentProvince = new ProvinceModel();
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            currentCity = new CityModel();
            currentCity.setName(attributes.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attributes.getValue(0));
            currentDistrict.setZipcode(attributes.getValue(1));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Children are attached when their tag closes. A city's district list is the same object
        // that was filled while its body was parsed, so the city is already complete when it is
        // added to its province.
        if (qName.equals("district")) {
            currentCity.getDistrictList().add(currentDistrict);
        } else if (qName.equals("city")) {
            currentProvince.getCityList().add(currentCity);
        } else if (qName.equals("province")) {
            provinces.add(currentProvince);
        }
    }
}
