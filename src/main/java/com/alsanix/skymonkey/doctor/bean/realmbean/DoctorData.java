/*
 * Stores a doctor's profile as a Realm object keyed by mobile number, so at most one profile row
 * exists per number. Fields are public and also have accessors. The nested enum maps each editable
 * item to the exact name of its field, and the int constants are separate codes for use elsewhere.
 * The list of specialty tags is kept as RealmString objects, because each tag is wrapped rather
 * than stored as a bare String.
 */
package com.alsanix.skymonkey.doctor.bean.realmbean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DoctorData extends RealmObject {

    /**
     * 医生头像url
     */
    public String image;
    /**
     * 医生电话 用于登录
     */
    @PrimaryKey
    public String mobile;
    /**
     * 服务电话
     */
    public String servicePhone;
    /**
     * 医生姓名
     */
    public String name;
    /**
     * 所在医院
     */
    public String hospitalName;
    /**
     * 所在科室
     */
    public String deptName;

    /**
     * 专业资质认证状态
     */
    public int physicianAuthStatus;
    /**
     * 职称认证状态
     */
    public int titleAuthStatus;
    /**
     * 头像状态
     */
    public int imageStatus;
    /**
     * 擅长标签 状态
     */
    public int specialStatus;
    /**
     * 个人简介状态
     */
    public int biographyStatus;
    /**
     * 学术成就状态
     */
    public int academicAchievementsStatus;
    /**
     * 银行卡数量
     */
    public int bankCardNum;
    /**
     * 个人简介
     */
    public String biography;
    /**
     * 学术成就
     */
    public String academicAchievements;
    /**
     * 是否设置支付密码
     */
    public boolean isSetPayPassword;
    /**
     * 是否设置登陆密码
     */
    public boolean isSetLoginPassword;
    /**
     * 职称名称
     */
    public String titleName;

    /**
     * 临床信息认证状态
     */
    public int profileAuthStatus;

    /**
     * 综合评分
     */
    private String score;

    /**
     * 擅长标签集合
     */
    public RealmList<RealmString> special;

    /**
     * 用于判断当前修改的是哪个数据
     */
    public enum DoctorDataType {
        /**
         * Each constant's string equals a field name of this class, including case, so code can
         * use it to address that field by name. Renaming a field without updating its string here
         * breaks that match.
         */
        TITLENAME ( "titleName"),
        MOBILE ( "mobile" ),
        SERVICEPHONE ( "servicePhone" ),
        NAME ( "name" ),
        HOSPITALNAME ( "hospitalName" ),
        DEPTNAME ( "deptName" ),
        PHYSICIANAUTHSTATUS ( "physicianAuthStatus" ),
        TITLEAUTHSTATUS ( "titleAuthStatus" ),
        IMAGESTATUS ( "imageStatus" ),
        SPECIALSTATUS ( "specialStatus" ),
        BIOGRAPHYSTATUS ( "biographyStatus" ),
        /**
         * This constant alone is written in lower case, so callers must use this exact identifier;
         * its string still follows the field's camel case.
         */
        academicachievementsstatus ( "academicAchievementsStatus" ),
        BANKCARDNUM ( "bankCardNum" ),
        IMAGE ( "image" ),
        SPECIAL ( "special" ),
        BIOGRAPHY ( "biography" ),
        ACADEMICACHIEVEMENTS ( "academicAchievements" ),
        ISSETPAYPASSWORD ( "isSetPayPassword" ),
        ISSETLOGINPASSWORD ( "isSetLoginPassword" ),
        PROFILEAUTHSTATUS ( "profileAuthStatus" ),
        /**
         * The comma before the semicolon is legal Java and adds no constant.
         */
        SCORE ( "score" ),;
        private String name;

        private DoctorDataType(String name) {
            this.name = name;
        }

        /**
         * Returns the stored field-name string, not the constant's own name(); for TITLENAME it
         * gives titleName.
         */
        public String getName() {
            return name;
        }

        /**
         * Each enum constant is one shared instance, so calling this changes the string for that
         * constant everywhere it is used afterward.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Plain int codes in two blocks: 1001 to 1003 plus 1007, and 2001 to 2004. No two are equal,
     * so each one can identify a single item by itself.
     */
    public static final int SERVICE_PHONE = 1001; // 服务电话
    public static final int USER_LOGIN_PASSWORD = 1002; // 登入密码
    public static final int SERVICE_DETAIL = 1003;//个人资料中专业资质、临床信息的审核状态
    public static final int USER_PHYSICIAN_DOCTOR = 2001; // 专业资质认证-资料审核
    public static final int USER_PHYSICIANTHSTATUS = 2002; // 专业资质认证-认证状态
    public static final int USER_TITLEAUTHSTATUS = 2003; // 临床信息认证-认证状态
    public static final int USER_DOCTOR_INFO = 2004; // 我的信息
    public static final int USER_PAY_PASSWORD = 1007; // 支付密码


    /**
     * Realm requires a public no-argument constructor to create instances when it reads stored
     * objects.
     */
    public DoctorData() {
    }

    public int getProfileAuthStatus() {
        return profileAuthStatus;
    }

    public void setProfileAuthStatus(int profileAuthStatus) {
        this.profileAuthStatus = profileAuthStatus;
    }

    /**
     * Score is the only private field and is a String. Callers get the text as stored, not a
     * number, and it is null until set.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Mobile is the primary key. Realm rejects changes to the primary key of an object already
     * stored, so this setter only takes effect on an unmanaged copy.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Status fields are plain ints with no check against a set of allowed values; each one reads
     * as 0 until set.
     */
    public int getPhysicianAuthStatus() {
        return physicianAuthStatus;
    }

    public void setPhysicianAuthStatus(int physicianAuthStatus) {
        this.physicianAuthStatus = physicianAuthStatus;
    }

    public int getTitleAuthStatus() {
        return titleAuthStatus;
    }

    public void setTitleAuthStatus(int titleAuthStatus) {
        this.titleAuthStatus = titleAuthStatus;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
    }

    public int getSpecialStatus() {
        return specialStatus;
    }

    public void setSpecialStatus(int specialStatus) {
        this.specialStatus = specialStatus;
    }

    public int getBiographyStatus() {
        return biographyStatus;
    }

    public void setBiographyStatus(int biographyStatus) {
        this.biographyStatus = biographyStatus;
    }

    public int getAcademicAchievementsStatus() {
        return academicAchievementsStatus;
    }

    public void setAcademicAchievementsStatus(int academicAchievementsStatus) {
        this.academicAchievementsStatus = academicAchievementsStatus;
    }

    public int getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(int bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * On a managed object this is a live list backed by the database; on an unmanaged one it is
     * whatever was set, possibly null.
     */
    public RealmList<RealmString> getSpecial() {
        return special;
    }

    /**
     * Replaces the whole tag list instead of merging it with the current one.
     */
    public void setSpecial(RealmList<RealmString> special) {
        this.special = special;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public String getAcademicAchievements() {
        return academicAchievements;
    }

    public void setAcademicAchievements(String academicAchievements) {
        this.academicAchievements = academicAchievements;
    }

    /**
     * The matching setter is named setSetPayPassword, so both accessors describe one property
     * named setPayPassword.
     */
    public boolean isSetPayPassword() {
        return isSetPayPassword;
    }

    public void setSetPayPassword(boolean setPayPassword) {
        isSetPayPassword = setPayPassword;
    }

    /**
     * Same naming pattern as the pay-password accessors: the getter keeps the is prefix, and the
     * setter is setSetLoginPassword.
     */
    public boolean isSetLoginPassword() {
        return isSetLoginPassword;
    }

    public void setSetLoginPassword(boolean setLoginPassword) {
        isSetLoginPassword = setLoginPassword;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * Joins the fields into one line for logging. String fields are wrapped in single quotes,
     * while numbers, booleans and the tag list are not.
     */
    @Override
    public String toString() {
        // A null string field prints as 'null' inside quotes, so an unset name shows as
        // name='null'.
        return "DoctorData{" +
                "mobile='" + mobile + '\'' +
                ", servicePhone='" + servicePhone + '\'' +
                ", name='" + name + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", deptName='" + deptName + '\'' +
                ", physicianAuthStatus=" + physicianAuthStatus +
                ", titleAuthStatus=" + titleAuthStatus +
                ", imageStatus=" + imageStatus +
                ", specialStatus=" + specialStatus +
                ", biographyStatus=" + biographyStatus +
                ", academicAchievementsStatus=" + academicAchievementsStatus +
                ", bankCardNum=" + bankCardNum +
                ", image='" + image + '\'' +
                ", special=" + special +
                ", biography='" + biography + '\'' +
                ", academicAchievements='" + academicAchievements + '\'' +
                ", isSetPayPassword=" + isSetPayPassword +
                ", isSetLoginPassword=" + isSetLoginPassword +
                ", titleName='" + titleName + '\'' +
                '}';
    }
}
