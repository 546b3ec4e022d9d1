/*
 * Holds an order number as a long and the member ids for a new room; both are write-only.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

public class EaseCreateRoomReqDataEntity {
    private long orderNo;
    private List<Long> members;

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setMembers(List<Long> members) {
        this.members = members;
    }
}
