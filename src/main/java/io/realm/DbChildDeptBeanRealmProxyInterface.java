/*
 * Accessor pairs for name, code and bigCode; the proxy's static helpers read and write fields
 * through casts to this.
 */
package io.realm;

public interface DbChildDeptBeanRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String name);
    public String realmGet$code();
    public void realmSet$code(String code);
    public String realmGet$bigCode();
    public void realmSet$bigCode(String bigCode);
}
