/*
 * Groups a name, a personId, a sucsue flag and a list of TouBaoBankBean entries into one
 * serializable result.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TouBaoBankCarBean implements Serializable {

    private String name;
    private String personId;
    /**
     * Primitive flag, so it reads false until setSucsue(true) runs.
     */
    private boolean sucsue;
    private ArrayList<TouBaoBankBean> carBeenList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public boolean isSucsue() {
        return sucsue;
    }

    public void setSucsue(boolean sucsue) {
        this.sucsue = sucsue;
    }

    /**
     * Returns the stored list itself, not a copy, and null if none was set; edits made through it
     * change this bean.
     */
    public ArrayList<TouBaoBankBean> getCarBeenList() {
        return carBeenList;
    }

    public void setCarBeenList(ArrayList<TouBaoBankBean> carBeenList) {
        this.carBeenList = carBeenList;
    }
}
