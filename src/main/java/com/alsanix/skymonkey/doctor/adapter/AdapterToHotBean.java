/*
 * Mutable holder for one string value, set by the constructor or the setter and read back by
 * getValue.
 */
package com.alsanix.skymonkey.doctor.adapter;

public class AdapterToHotBean {
    public String value;

    public AdapterToHotBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
