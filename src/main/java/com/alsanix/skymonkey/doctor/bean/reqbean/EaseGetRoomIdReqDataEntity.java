/*
 * Has the same shape as EaseDelRoomReqDataEntity: an order number and a user id, both longs and
 * both write-only.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class EaseGetRoomIdReqDataEntity {
    private long orderNo;
    private long uid;

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
