/*
 * Value holder for a sticker, read through its two getters.
 */
package com.alsanix.easeui.domain;

/**
 * A big expression (sticker): its name is sent as the text, its identity code as an attribute.
 */
public class EaseEmojicon {
    private String name;
    private String identityCode;

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
