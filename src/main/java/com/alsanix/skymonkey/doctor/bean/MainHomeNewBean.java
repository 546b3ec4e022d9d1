/*
 * Getters only, so any field that is never filled reads 0, false or null.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

/**
 * 首页数据：认证状态、出诊开关、余额与待处理事件
 */
public class MainHomeNewBean {
    private int approveStatus;
    private boolean isOpenClinic;
    private BalanceBean balance;
    private List<EventsBean> events;

    public int getApproveStatus() {
        return approveStatus;
    }

    /**
     * The getter is named isIsOpenClinic because the field name already starts with "is".
     */
    public boolean isIsOpenClinic() {
        return isOpenClinic;
    }

    public BalanceBean getBalance() {
        return balance;
    }

    public List<EventsBean> getEvents() {
        return events;
    }

    public static class BalanceBean {
        /**
         * The amount is a String, so it must be parsed before any arithmetic.
         */
        private String amount;

        public String getAmount() {
            return amount;
        }
    }

    public static class EventsBean {
    }
}
