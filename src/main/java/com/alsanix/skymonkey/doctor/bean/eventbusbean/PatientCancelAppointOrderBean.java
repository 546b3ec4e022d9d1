/*
 * Carries only the order number, which callers can set and read back.
 */
package com.alsanix.skymonkey.doctor.bean.eventbusbean;

/**
 * 患者取消预约订单的推送事件
 */
public class PatientCancelAppointOrderBean {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
