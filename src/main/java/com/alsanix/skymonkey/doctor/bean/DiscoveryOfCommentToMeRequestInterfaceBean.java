/*
 * Request holding one page value, fixed by the constructor and kept as a string.
 */
package com.alsanix.skymonkey.doctor.bean;

public class DiscoveryOfCommentToMeRequestInterfaceBean {
    private String page;

    public DiscoveryOfCommentToMeRequestInterfaceBean(String page) {
        this.page = page;
    }
}
