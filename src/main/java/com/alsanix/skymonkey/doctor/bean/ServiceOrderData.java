/*
 * Represents an order row with its number, business type, status, start and end times, the patient
 * and a selection flag. Unlike the other fields, selected is view state that callers toggle
 * through setSelected and read through isSelected.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 订单中心中可选的订单
 */
public class ServiceOrderData {
    private String orderNo;
    private int bizType;
    /**
     * status has a setter but no getter, so code outside this class can write it but cannot read
     * it back.
     */
    private int status;
    private String startTime;
    private String endTime;
    /**
     * The patient type is the nested PatientBean of ConsultRecorderResponseBean, so these rows
     * share that shape rather than defining their own.
     */
    private ConsultRecorderResponseBean.DataBean.PatientBean patient;
    private boolean selected;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ConsultRecorderResponseBean.DataBean.PatientBean getPatient() {
        return patient;
    }

    public void setPatient(ConsultRecorderResponseBean.DataBean.PatientBean patient) {
        this.patient = patient;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
