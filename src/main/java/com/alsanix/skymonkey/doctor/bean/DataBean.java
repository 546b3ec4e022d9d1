/*
 * Stores one media record with a primary-key uid, an order number, a URL, a thumbnail and a data
 * length. It is a Realm object and also an entry in a multi-type list. Every getter and setter
 * goes through the realmGet$ and realmSet$ accessors, so a Realm proxy subclass that overrides
 * them can serve the values from the store. getItemType sorts records into two kinds by the shape
 * of their thumbnail.
 */
package com.alsanix.skymonkey.doctor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.realm.DataBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class DataBean extends RealmObject implements MultiItemEntity, DataBeanRealmProxyInterface, Serializable {
    /**
     * Realm treats uid as the primary key, so two stored records cannot share a uid.
     */
    @PrimaryKey
    private int uid;
    private int orderNo;
    private String url;
    private ThumbnailBean thumbnail;
    private int dataLen;

    /**
     * When the instance is a Realm proxy, it links the object to its Realm context before use;
     * plain instances skip this step.
     */
    public DataBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        return "MettingBean{" +
                "uid=" + realmGet$uid() +
                ", orderNo=" + realmGet$orderNo() +
                ", url='" + realmGet$url() + '\'' +
                ", thumbnail=" + realmGet$thumbnail() +
                ", dataLen=" + realmGet$dataLen() +
                '}';
    }

    /**
     * Goes through realmGet$uid instead of the field, so a managed proxy can answer from the store
     * instead of this class's field.
     */
    public int getUid() {
        return realmGet$uid();
    }

    public void setUid(int uid) {
        realmSet$uid(uid);
    }

    public int getOrderNo() {
        return realmGet$orderNo();
    }

    public void setOrderNo(int orderNo) {
        realmSet$orderNo(orderNo);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public ThumbnailBean getThumbnail() {
        return realmGet$thumbnail();
    }

    public void setThumbnail(ThumbnailBean thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public int getDataLen() {
        return realmGet$dataLen();
    }

    public void setDataLen(int dataLen) {
        realmSet$dataLen(dataLen);
    }

    /**
     * Returns 1 when the thumbnail is taller than it is wide and 2 otherwise. For example, height
     * 800 and width 600 give 200, which is above 0, so the result is 1; a 500 by 500 thumbnail
     * gives 0, so the result is 2. A null thumbnail throws a NullPointerException.
     */
    @Override
    public int getItemType() {
        return realmGet$thumbnail().getHeight() - realmGet$thumbnail().getWidth() > 0 ? 1 : 2;
    }

    @Override
    public int realmGet$dataLen() {
        return dataLen;
    }

    @Override
    public int realmGet$orderNo() {
        return orderNo;
    }

    @Override
    public ThumbnailBean realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public int realmGet$uid() {
        return uid;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$dataLen(int value) {
        dataLen = value;
    }

    @Override
    public void realmSet$orderNo(int value) {
        orderNo = value;
    }

    @Override
    public void realmSet$thumbnail(ThumbnailBean value) {
        thumbnail = value;
    }

    @Override
    public void realmSet$uid(int value) {
        uid = value;
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }
}
