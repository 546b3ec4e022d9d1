/*
 * Declares get and set accessors for two string fields, code and name, of a stored Realm object.
 */
package io.realm;

/**
 * Accessor pairs for the code and name of a big department category.
 */
public interface DbBigDeptBeanRealmProxyInterface {
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
