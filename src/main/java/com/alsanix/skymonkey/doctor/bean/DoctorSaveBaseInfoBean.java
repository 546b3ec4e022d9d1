/*
 * Realm-persisted record of a signed-in doctor: session tokens and their expiry, identity,
 * contact, hospital, department, level and several authorization statuses. Every field has a
 * realmGet$ and realmSet$ pair from the Realm proxy interface, and the public setters delegate to
 * realmSet$, so the same calls work on a plain instance and on a managed proxy. There are no
 * ordinary getters, so callers read values through the realmGet$ methods. On a managed object,
 * writes follow Realm's rule of running inside a write transaction, which nothing here checks.
 */
package com.alsanix.skymonkey.doctor.bean;

import io.realm.DoctorSaveBaseInfoBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 登录后保存的医生基本信息与令牌
 */
public class DoctorSaveBaseInfoBean extends RealmObject implements DoctorSaveBaseInfoBeanRealmProxyInterface {
    /**
     * accessToken, tokenType, refreshToken and expiresIn together make up the session; expiresIn
     * is a long whose unit this class does not fix.
     */
    private String accessToken;
    private String tokenType;
    private String refreshToken;
    private long expiresIn;
    private String uid;
    /**
     * patientCode has no public setter, so only realmSet$patientCode changes it.
     */
    private String patientCode;
    private String name;
    private String nickname;
    /**
     * sex is an int code; this class gives no mapping for its values and it reads 0 when unset.
     */
    private int sex;
    private String imageUrl;
    private String mobile;
    private String hospitalName;
    private String deptCode;
    private String deptName;
    private String levelCode;
    private String levelName;
    /**
     * authStatus is a String, while the three statuses below are ints, so they are compared in
     * different ways; it has no public setter, so only realmSet$authStatus changes it.
     */
    private String authStatus;
    /**
     * These three statuses read 0 when never set, and this class assigns no meaning to 0 or any
     * other value.
     */
    private int titleAuthStatus;
    private int physicianAuthStatus;
    private int profileAuthStatus;

    /**
     * The proxy check gives a Realm-generated subclass its object context at construction. A plain
     * instance skips it.
     */
    public DoctorSaveBaseInfoBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The setters call realmSet$ rather than the fields, so a managed proxy can store the values.
     */
    public void setAccessToken(String accessToken) {
        realmSet$accessToken(accessToken);
    }

    public void setTokenType(String tokenType) {
        realmSet$tokenType(tokenType);
    }

    public void setRefreshToken(String refreshToken) {
        realmSet$refreshToken(refreshToken);
    }

    public void setExpiresIn(long expiresIn) {
        realmSet$expiresIn(expiresIn);
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public void setSex(int sex) {
        realmSet$sex(sex);
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public void setMobile(String mobile) {
        realmSet$mobile(mobile);
    }

    public void setHospitalName(String hospitalName) {
        realmSet$hospitalName(hospitalName);
    }

    public void setDeptCode(String deptCode) {
        realmSet$deptCode(deptCode);
    }

    public void setDeptName(String deptName) {
        realmSet$deptName(deptName);
    }

    public void setLevelCode(String levelCode) {
        realmSet$levelCode(levelCode);
    }

    public void setLevelName(String levelName) {
        realmSet$levelName(levelName);
    }

    public void setTitleAuthStatus(int titleAuthStatus) {
        realmSet$titleAuthStatus(titleAuthStatus);
    }

    public void setPhysicianAuthStatus(int physicianAuthStatus) {
        realmSet$physicianAuthStatus(physicianAuthStatus);
    }

    public void setProfileAuthStatus(int profileAuthStatus) {
        realmSet$profileAuthStatus(profileAuthStatus);
    }

    /**
     * On a plain instance each realmGet$ and realmSet$ pair simply reads or writes the field. A
     * managed proxy overrides them to use the stored row, so outside these methods the fields
     * cannot be relied on to hold current values.
     */
    @Override
    public String realmGet$accessToken() {
        return accessToken;
    }

    @Override
    public void realmSet$accessToken(String value) {
        accessToken = value;
    }

    @Override
    public String realmGet$tokenType() {
        return tokenType;
    }

    @Override
    public void realmSet$tokenType(String value) {
        tokenType = value;
    }

    @Override
    public String realmGet$refreshToken() {
        return refreshToken;
    }

    @Override
    public void realmSet$refreshToken(String value) {
        refreshToken = value;
    }

    /**
     * expiresIn reads 0 when never set, which callers cannot tell apart from a stored zero.
     */
    @Override
    public long realmGet$expiresIn() {
        return expiresIn;
    }

    @Override
    public void realmSet$expiresIn(long value) {
        expiresIn = value;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$uid(String value) {
        uid = value;
    }

    /**
     * patientCode is read and written only through this pair, since no public setter or getter
     * wraps it.
     */
    @Override
    public String realmGet$patientCode() {
        return patientCode;
    }

    @Override
    public void realmSet$patientCode(String value) {
        patientCode = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public void realmSet$nickname(String value) {
        nickname = value;
    }

    @Override
    public int realmGet$sex() {
        return sex;
    }

    @Override
    public void realmSet$sex(int value) {
        sex = value;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public void realmSet$imageUrl(String value) {
        imageUrl = value;
    }

    @Override
    public String realmGet$mobile() {
        return mobile;
    }

    @Override
    public void realmSet$mobile(String value) {
        mobile = value;
    }

    @Override
    public String realmGet$hospitalName() {
        return hospitalName;
    }

    @Override
    public void realmSet$hospitalName(String value) {
        hospitalName = value;
    }

    @Override
    public String realmGet$deptCode() {
        return deptCode;
    }

    @Override
    public void realmSet$deptCode(String value) {
        deptCode = value;
    }

    @Override
    public String realmGet$deptName() {
        return deptName;
    }

    @Override
    public void realmSet$deptName(String value) {
        deptName = value;
    }

    @Override
    public String realmGet$levelCode() {
        return levelCode;
    }

    @Override
    public void realmSet$levelCode(String value) {
        levelCode = value;
    }

    @Override
    public String realmGet$levelName() {
        return levelName;
    }

    @Override
    public void realmSet$levelName(String value) {
        levelName = value;
    }

    /**
     * authStatus, like patientCode, is reachable only through this pair.
     */
    @Override
    public String realmGet$authStatus() {
        return authStatus;
    }

    @Override
    public void realmSet$authStatus(String value) {
        authStatus = value;
    }

    /**
     * The int statuses are written through setTitleAuthStatus, setPhysicianAuthStatus and
     * setProfileAuthStatus, which route here.
     */
    @Override
    public int realmGet$titleAuthStatus() {
        return titleAuthStatus;
    }

    @Override
    public void realmSet$titleAuthStatus(int value) {
        titleAuthStatus = value;
    }

    @Override
    public int realmGet$physicianAuthStatus() {
        return physicianAuthStatus;
    }

    @Override
    public void realmSet$physicianAuthStatus(int value) {
        physicianAuthStatus = value;
    }

    @Override
    public int realmGet$profileAuthStatus() {
        return profileAuthStatus;
    }

    @Override
    public void realmSet$profileAuthStatus(int value) {
        profileAuthStatus = value;
    }
}
