/*
 * Wraps a list of entries that each hold one phone string; the list is null unless filled.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class PhoneBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
