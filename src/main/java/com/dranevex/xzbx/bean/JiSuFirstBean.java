/*
 * Holds the reply to the fast-withdrawal permission check: a flag saying whether the user may
 * apply, an error message, advantage and notice texts, two addresses and an int device-time flag.
 * Every member is a plain getter or setter over one field.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/*
 * 极速权限判断 的请求回调
 *
 * */
public class JiSuFirstBean implements Serializable {
    /**
     * An int that was never set is 0, so a reply missing this field reads the same as 0, not as 1.
     */
    private int canRegisterFastwithdraw;// 1:可以申请极速退保费, 0:忽略错误码。
    private String registerFastwithdrawErrorMsg;
    private String fastwithdrawAdvantage;
    private String fastwithdrawNotice;
    private String url;
    /**
     * No codes for this flag are given here; like the other int field it is 0 until set.
     */
    private int deviceTimeFlag;
    private String  advantageUrl;

    public String getAdvantageUrl() {
        return advantageUrl;
    }

    public void setAdvantageUrl(String advantageUrl) {
        this.advantageUrl = advantageUrl;
    }

    public int getDeviceTimeFlag() {
        return deviceTimeFlag;
    }

    public void setDeviceTimeFlag(int deviceTimeFlag) {
        this.deviceTimeFlag = deviceTimeFlag;
    }

    public int getCanRegisterFastwithdraw() {
        return canRegisterFastwithdraw;
    }

    public void setCanRegisterFastwithdraw(int canRegisterFastwithdraw) {
        this.canRegisterFastwithdraw = canRegisterFastwithdraw;
    }

    public String getRegisterFastwithdrawErrorMsg() {
        return registerFastwithdrawErrorMsg;
    }

    public void setRegisterFastwithdrawErrorMsg(String registerFastwithdrawErrorMsg) {
        this.registerFastwithdrawErrorMsg = registerFastwithdrawErrorMsg;
    }

    public String getFastwithdrawAdvantage() {
        return fastwithdrawAdvantage;
    }

    public void setFastwithdrawAdvantage(String fastwithdrawAdvantage) {
        this.fastwithdrawAdvantage = fastwithdrawAdvantage;
    }

    public String getFastwithdrawNotice() {
        return fastwithdrawNotice;
    }

    public void setFastwithdrawNotice(String fastwithdrawNotice) {
        this.fastwithdrawNotice = fastwithdrawNotice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
