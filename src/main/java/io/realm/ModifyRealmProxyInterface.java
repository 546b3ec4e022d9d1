/*
 * ModifyRealmProxy implements these getter and setter pairs for the int 'type' and long
 * 'timestamp' values.
 */
package io.realm;

public interface ModifyRealmProxyInterface {
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
