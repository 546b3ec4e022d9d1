/*
 * A server host string paired with an int port, both read-only.
 */
package com.alsanix.skymonkey.doctor.bean;

public class KeepServerInfo {
    private String server;
    private int port;

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }
}
