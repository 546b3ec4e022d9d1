/*
 * Declares one realmGet$ and realmSet$ pair for each stored field of the saved login record;
 * Realm's proxy class implements them against the object's row.
 */
package io.realm;

/**
 * Accessor pairs for each stored field of DoctorSaveBaseInfoBean: the login tokens and the doctor's
 * base profile. expiresIn is a long, the statuses and sex are ints.
 */
public interface DoctorSaveBaseInfoBeanRealmProxyInterface {
    /**
     * The token fields are all strings except expiresIn, which is a long.
     */
    public String realmGet$accessToken();
    public void realmSet$accessToken(String value);
    public String realmGet$tokenType();
    public void realmSet$tokenType(String value);
    public String realmGet$refreshToken();
    public void realmSet$refreshToken(String value);
    public long realmGet$expiresIn();
    public void realmSet$expiresIn(long value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$patientCode();
    public void realmSet$patientCode(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$nickname();
    public void realmSet$nickname(String value);
    /**
     * sex is a primitive int, so it reads 0 when never set.
     */
    public int realmGet$sex();
    public void realmSet$sex(int value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$hospitalName();
    public void realmSet$hospitalName(String value);
    public String realmGet$deptCode();
    public void realmSet$deptCode(String value);
    public String realmGet$deptName();
    public void realmSet$deptName(String value);
    public String realmGet$levelCode();
    public void realmSet$levelCode(String value);
    public String realmGet$levelName();
    public void realmSet$levelName(String value);
    /**
     * authStatus is a String, unlike the three int auth statuses below it, so it must be compared
     * as text.
     */
    public String realmGet$authStatus();
    public void realmSet$authStatus(String value);
    public int realmGet$titleAuthStatus();
    public void realmSet$titleAuthStatus(int value);
    public int realmGet$physicianAuthStatus();
    public void realmSet$physicianAuthStatus(int value);
    public int realmGet$profileAuthStatus();
    public void realmSet$profileAuthStatus(int value);
}
