/*
 * Event holding one string payload, fixed at construction and read through its getter.
 */
package com.alsanix.skymonkey.doctor.eventbus;

public class VideoPagerToVideoListEvent {

    private String payload;

    public VideoPagerToVideoListEvent(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
