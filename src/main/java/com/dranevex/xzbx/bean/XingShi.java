/*
 * Holds a success flag plus engine_num, vin and register_date strings; register_date stays text
 * and is never parsed as a date here.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class XingShi implements Serializable {

    /**
     * Primitive, so it is false until setSuccess(true) runs; the three strings stay null unless
     * set.
     */
    private boolean success;
    private String engine_num;
    private String vin;
    private String register_date;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }
}
