/*
 * Declares getter and setter pairs for a model with int type, int count and long timestamp fields.
 */
package io.realm;

public interface BadgeReamlBeanRealmProxyInterface {
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$count();
    public void realmSet$count(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
