/*
 * Wraps a list of MettingBean records behind one getter; the list is null unless filled.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class MettingList {
    private List<MettingBean> data;

    public List<MettingBean> getData() {
        return data;
    }
}
