package com.alsanix.skymonkey.doctor.interfaces;

/**
 * Implemented by every caller of HttpUtil: tells whether the request must carry the login token.
 */
public interface AccessTokenInterface {
    /**
     * true: the request is sent with "Authorization: Bearer token", and a missing token opens the
     * login screen; false: the request is sent without it.
     */
    boolean getBindTokenStatu();
}
