/*
 * Stores one department entry with its name, its code and the code of the major category it falls
 * under, as a Realm object. The getters and setters go through the realmGet$ and realmSet$
 * accessors, so a Realm proxy can serve stored values in place of the fields.
 */
package com.alsanix.skymonkey.doctor.bean;

import io.realm.DbChildDeptBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 描述：科室对应
 */

public class DbChildDeptBean extends RealmObject implements DbChildDeptBeanRealmProxyInterface {

    /**
     * 科室名
     */
    private String name;

    /**
     * 科室对应的code
     */
    private String code;

    /**
     * 大分类code
     */
    private String bigCode;

    /**
     * Links a Realm proxy instance to its Realm context when created; a plain instance skips this.
     */
    public DbChildDeptBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    /**
     * bigCode is only a string, and this class does not check that a major category with that code
     * exists.
     */
    public String getBigCode() {
        return realmGet$bigCode();
    }

    public void setBigCode(String bigCode) {
        realmSet$bigCode(bigCode);
    }

    @Override
    public String realmGet$bigCode() {
        return bigCode;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$bigCode(String value) {
        bigCode = value;
    }

    @Override
    public void realmSet$code(String value) {
        code = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }
}
