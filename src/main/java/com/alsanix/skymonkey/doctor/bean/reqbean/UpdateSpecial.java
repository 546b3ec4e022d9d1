/*
 * Holds a list of strings named special, kept by reference.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

public class UpdateSpecial {
    private List<String> special;

    public void setSpecial(List<String> special) {
        this.special = special;
    }
}
