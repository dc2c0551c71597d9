/*
 * Keeps the engine number, frame number and first register date exactly as given.
 * firstRegisterDate stays text, so no date format is checked or converted here.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A vehicle licence read by the scanner, handed to the web page.
 */
public class H5CarBean implements Serializable {
    /**
     * All three fields start null, so filling only some of them leaves the rest null rather than
     * empty.
     */
    private String engineNo;
    private String frameNo;
    private String firstRegisterDate;

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getFirstRegisterDate() {
        return firstRegisterDate;
    }

    public void setFirstRegisterDate(String firstRegisterDate) {
        this.firstRegisterDate = firstRegisterDate;
    }
}
