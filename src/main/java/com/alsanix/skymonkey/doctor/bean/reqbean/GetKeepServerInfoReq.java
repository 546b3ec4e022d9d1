/*
 * Holds a long timestamp, an int rand value and a token, filled in by the constructor and
 * changeable later through setters.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class GetKeepServerInfoReq {
    private long curTs;
    private int rand;
    private String token;

    public GetKeepServerInfoReq(long curTs, int rand, String token) {
        this.curTs = curTs;
        this.rand = rand;
        this.token = token;
    }

    public long getCurTs() {
        return curTs;
    }

    public void setCurTs(long curTs) {
        this.curTs = curTs;
    }

    /**
     * The return type is long although rand is an int, so the value is widened on return; setRand
     * still takes an int.
     */
    public long getRand() {
        return rand;
    }

    public void setRand(int rand) {
        this.rand = rand;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
