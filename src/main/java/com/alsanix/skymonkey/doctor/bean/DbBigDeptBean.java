/*
 * Stores one major department category as a code and a name in a Realm object. All reads and
 * writes pass through the realmGet$ and realmSet$ accessors so that a Realm proxy can supply the
 * values.
 */
package com.alsanix.skymonkey.doctor.bean;

import io.realm.DbBigDeptBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 描述：科室大分类
 */
public class DbBigDeptBean extends RealmObject implements DbBigDeptBeanRealmProxyInterface {


    /**
     * 部门code
     */
    private String code;
    /**
     * 部门名称
     */
    private String name;

    /**
     * Links a Realm proxy instance to its Realm context when created; a plain instance skips this.
     */
    public DbBigDeptBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Uses the accessor instead of the field, so a managed proxy can return the stored value.
     */
    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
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
    public void realmSet$code(String value) {
        code = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }
}
