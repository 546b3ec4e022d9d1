/*
 * Pairs a long user id with a new nickname; both have setters only.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class EaseMobSetNickReqDataEntity {
    private long uid;
    private String nickName;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
