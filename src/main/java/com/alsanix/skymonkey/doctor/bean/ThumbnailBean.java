/*
 * Stores a thumbnail's url, width and height as a Realm model. The public getters route through
 * the realmGet$ accessors from ThumbnailBeanRealmProxyInterface, and the realmSet$ accessors are
 * the only writers. A Realm proxy subclass can therefore override both sets of accessors to read
 * and write the database, while a plain instance just uses its own fields.
 */
package com.alsanix.skymonkey.doctor.bean;

import io.realm.RealmObject;
import io.realm.ThumbnailBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 急救视频缩略图
 */
public class ThumbnailBean extends RealmObject implements ThumbnailBeanRealmProxyInterface {
    /**
     * The fields back the accessors only on a plain instance; on a managed proxy, the overriding
     * accessors decide where the values come from.
     */
    private String url;
    private int width;
    private int height;

    /**
     * The proxy check gives a Realm-generated subclass its object context at construction. A plain
     * instance skips it.
     */
    public ThumbnailBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The getters call realmGet$ rather than the fields, so a managed proxy can supply the stored
     * values.
     */
    public String getUrl() {
        return realmGet$url();
    }

    public int getWidth() {
        return realmGet$width();
    }

    public int getHeight() {
        return realmGet$height();
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$width(int value) {
        width = value;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public void realmSet$height(int value) {
        height = value;
    }
}
