/*
 * Declares six getter and setter pairs, each setter taking the exact type its getter returns: one
 * long, two int and three String values. It has no other members, so any implementer supplies the
 * storage and any checks.
 */
package io.realm;

public interface NewMsgBeanRealmProxyInterface {
    public long realmGet$lastMsgTimestamp();
    public void realmSet$lastMsgTimestamp(long value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$lastMsgContent();
    public void realmSet$lastMsgContent(String value);
    public int realmGet$newMsgCount();
    public void realmSet$newMsgCount(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$imGroupId();
    public void realmSet$imGroupId(String value);
}
