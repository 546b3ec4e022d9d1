/*
 * Request body holding one int app value, set in the constructor and never read inside this class.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 钱包首页请求：app 区分客户端
 */
public class AppCodeBean {
    private int app;

    public AppCodeBean(int app) {
        this.app = app;
    }
}
