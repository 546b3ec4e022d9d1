/*
 * Read-only wrapper for a list of DataBean items that reads null until written.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class FirstAidListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
}
