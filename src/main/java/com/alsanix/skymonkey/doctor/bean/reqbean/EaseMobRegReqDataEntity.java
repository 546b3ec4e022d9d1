/*
 * Holds registration values for a user: a long id, a nickname and a password, all write-only
 * through setters.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class EaseMobRegReqDataEntity {
    private long uid;
    private String nickName;
    private String password;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
