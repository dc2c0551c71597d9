/*
 * Combines a product name, a double price, a list of item strings and a noCanSell flag, all filled
 * by setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product of an insurance plan result, built on the client.
 */
public class InsurancePlanMyProductBean implements Serializable {

    private String productName;
    /**
     * productPrice is a double, so an unset price reads 0.0, and decimal amounts such as 0.1 are
     * held only approximately.
     */
    private double productPrice;
    private ArrayList<String> items;
    /**
     * noCanSell starts false, so a product whose flag was never set reads false; its getter is
     * isNoCanSell.
     */
    private boolean noCanSell;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public boolean isNoCanSell() {
        return noCanSell;
    }

    public void setNoCanSell(boolean noCanSell) {
        this.noCanSell = noCanSell;
    }
}
