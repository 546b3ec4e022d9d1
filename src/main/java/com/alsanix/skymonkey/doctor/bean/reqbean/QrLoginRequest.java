/*
 * Holds a target, an access token and an Ext carrying an order number and a channel token, all
 * write-only through setters. An Ext that is never attached leaves the field null. Ext is held by
 * reference, so setting its fields before or after setExt gives the same result.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

/**
 * 扫码登录电脑端
 */
public class QrLoginRequest {
    private String target;
    private String accessToken;
    private Ext ext;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public static class Ext {
        private String orderNo;
        private String channelToken;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setChannelToken(String channelToken) {
            this.channelToken = channelToken;
        }
    }
}
