/*
 * Declares getter and setter pairs for a model's int uid, orderNo and dataLen, its String url and
 * its ThumbnailBean thumbnail; each pair shares one value type.
 */
package io.realm;

import com.alsanix.skymonkey.doctor.bean.ThumbnailBean;

public interface DataBeanRealmProxyInterface {
    public int realmGet$uid();
    public void realmSet$uid(int value);
    public int realmGet$orderNo();
    public void realmSet$orderNo(int value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public int realmGet$dataLen();
    public void realmSet$dataLen(int value);
    public ThumbnailBean realmGet$thumbnail();
    public void realmSet$thumbnail(ThumbnailBean value);
}
