/*
 * Names a room by order number and user id, both longs set through setters.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class EaseDelRoomReqDataEntity {
    private long orderNo;
    private long uid;

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
