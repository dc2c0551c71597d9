/*
 * Holds a single appointmentMsg string, null until set, with no formatting or checks applied.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class YuYueBean implements Serializable {

    private String appointmentMsg;

    public String getAppointmentMsg() {
        return appointmentMsg;
    }

    public void setAppointmentMsg(String appointmentMsg) {
        this.appointmentMsg = appointmentMsg;
    }
}
