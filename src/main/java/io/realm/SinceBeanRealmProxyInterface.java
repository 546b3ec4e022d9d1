/*
 * Getter and setter for each persisted SinceBean field.
 */
package io.realm;

public interface SinceBeanRealmProxyInterface {

    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
