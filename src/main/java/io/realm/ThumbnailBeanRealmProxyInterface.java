/*
 * Declares the url, width and height accessor pairs that the static helpers cast ThumbnailBean
 * objects to.
 */
package io.realm;

public interface ThumbnailBeanRealmProxyInterface {
    public String realmGet$url();
    public void realmSet$url(String value);
    public int realmGet$width();
    public void realmSet$width(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
}
