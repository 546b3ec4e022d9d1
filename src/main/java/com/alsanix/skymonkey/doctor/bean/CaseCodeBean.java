/*
 * Holds a single case code string behind a getter and setter, and it is null until set.
 */
package com.alsanix.skymonkey.doctor.bean;

public class CaseCodeBean {
    private String caseCode;

    public String getCaseCode() {
        return caseCode;
    }

    public void setCaseCode(String caseCode) {
        this.caseCode = caseCode;
    }
}
