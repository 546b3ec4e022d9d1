/*
 * Declares one realmGet$ and realmSet$ pair for each stored field of a doctor's profile. Realm's
 * proxy class implements them to read and write the object's database row. The pairs mix strings,
 * ints, booleans and one list, and each getter's return type matches its setter's parameter.
 */
package io.realm;

import com.alsanix.skymonkey.doctor.bean.realmbean.RealmString;

/**
 * Accessor pairs for each stored field of DoctorData; special holds RealmString objects rather
 * than plain strings.
 */
public interface DoctorDataRealmProxyInterface {
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$servicePhone();
    public void realmSet$servicePhone(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$hospitalName();
    public void realmSet$hospitalName(String value);
    public String realmGet$deptName();
    public void realmSet$deptName(String value);
    /**
     * The status fields and bankCardNum are primitive ints, so an unset value reads as 0, never
     * null.
     */
    public int realmGet$physicianAuthStatus();
    public void realmSet$physicianAuthStatus(int value);
    public int realmGet$titleAuthStatus();
    public void realmSet$titleAuthStatus(int value);
    public int realmGet$imageStatus();
    public void realmSet$imageStatus(int value);
    public int realmGet$specialStatus();
    public void realmSet$specialStatus(int value);
    public int realmGet$biographyStatus();
    public void realmSet$biographyStatus(int value);
    public int realmGet$academicAchievementsStatus();
    public void realmSet$academicAchievementsStatus(int value);
    public int realmGet$bankCardNum();
    public void realmSet$bankCardNum(int value);
    public String realmGet$biography();
    public void realmSet$biography(String value);
    public String realmGet$academicAchievements();
    public void realmSet$academicAchievements(String value);
    /**
     * Primitive booleans, which read false when never set.
     */
    public boolean realmGet$isSetPayPassword();
    public void realmSet$isSetPayPassword(boolean value);
    public boolean realmGet$isSetLoginPassword();
    public void realmSet$isSetLoginPassword(boolean value);
    public String realmGet$titleName();
    public void realmSet$titleName(String value);
    public int realmGet$profileAuthStatus();
    public void realmSet$profileAuthStatus(int value);
    /**
     * score is held as a String, not a number.
     */
    public String realmGet$score();
    public void realmSet$score(String value);
    /**
     * On a managed object, Realm returns a live list tied to the stored row.
     */
    public RealmList<RealmString> realmGet$special();
    public void realmSet$special(RealmList<RealmString> value);
}
