/*
 * Holds an order number and a gotoType. The constructor sets both, and setters can replace either
 * one later.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class GetCurrentPatientInfo {
    private String currentOrderNo;
    /**
     * Because this is a boxed Integer, the constructor accepts null and getGotoType can return
     * null, unlike a primitive int.
     */
    private Integer gotoType;

    public GetCurrentPatientInfo(String currentOrderNo, Integer gotoType) {
        this.currentOrderNo = currentOrderNo;
        this.gotoType = gotoType;
    }

    public String getCurrentOrderNo() {
        return currentOrderNo;
    }

    public void setCurrentOrderNo(String currentOrderNo) {
        this.currentOrderNo = currentOrderNo;
    }

    public Integer getGotoType() {
        return gotoType;
    }

    public void setGotoType(Integer gotoType) {
        this.gotoType = gotoType;
    }
}
