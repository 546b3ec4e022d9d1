/*
 * Response holder whose data part carries a single name; data and name are null when the response
 * lacks them.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 添加银行卡：实名信息
 */
public class AddbrankBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
