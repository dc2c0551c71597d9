/*
 * Gathers six text fields of a person's base details: name, ID number, education, the start and
 * end of the ID's validity, and marital status.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ShenQingBaseInfoBean implements Serializable {

    private String userName;
    private String idNumber;
    /**
     * Education and marital status are free text here, with no set of allowed values enforced.
     */
    private String education;
    /**
     * The validity range is two separate strings; nothing here parses them or checks that start
     * comes before end.
     */
    private String idNumberValidityStart;
    private String idNumberValidityEnd;
    private String maritalStatus;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIdNumberValidityStart() {
        return idNumberValidityStart;
    }

    public void setIdNumberValidityStart(String idNumberValidityStart) {
        this.idNumberValidityStart = idNumberValidityStart;
    }

    public String getIdNumberValidityEnd() {
        return idNumberValidityEnd;
    }

    public void setIdNumberValidityEnd(String idNumberValidityEnd) {
        this.idNumberValidityEnd = idNumberValidityEnd;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }
}
