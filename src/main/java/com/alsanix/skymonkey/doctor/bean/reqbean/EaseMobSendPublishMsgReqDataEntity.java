/*
 * Holds a user id, a url, a data length and a center point as a list of doubles. All are
 * write-only, and nothing here checks the size of the list.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

public class EaseMobSendPublishMsgReqDataEntity {
    private long uid;
    private String url;
    private int dataLen;
    private List<Double> center;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public void setCenter(List<Double> center) {
        this.center = center;
    }
}
