/*
 * Accessor pairs for the int type key and long timestamp that BadgeReamlInsertBeanRealmProxy
 * implements.
 */
package io.realm;

public interface BadgeReamlInsertBeanRealmProxyInterface {
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
