/*
 * Lets loading code switch a screen's page state by an int code.
 */
package com.alsanix.skymonkey.doctor.interfaces;

/**
 * A screen with a loading page whose state (loading, content, empty, error) can be set.
 */
public interface Stateful {
    void setLoadingState(int state);
}
