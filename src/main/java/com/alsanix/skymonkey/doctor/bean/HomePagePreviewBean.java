/*
 * Carries the profile preview of one doctor as a plain mutable bean: name, image, title, hospital
 * and department, score and comment count, biography and achievements, service prices and
 * durations, availability flags for four services, and a nested CompleteStatusBean of per-item
 * status codes. Nothing here computes, validates or links values; each getter returns what its
 * setter last stored, and unset fields keep Java defaults of 0, false or null. Values that look
 * derived, such as the unit prices, are therefore carried as supplied, not worked out from other
 * fields.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled
 * field by field through setters.
 */
public class HomePagePreviewBean {

    /**
     * Boolean fields keep an is prefix in their own names, so their accessors come out doubled,
     * for example isIsSpecialExpert and setIsSpecialExpert; renaming a field or accessor changes
     * the property name any field- or accessor-based mapper sees.
     */
    private boolean isSpecialExpert;
    /**
     * Integer code whose values this class neither defines nor checks; the same holds for status
     * and vip below.
     */
    private int physicianAuthStatus;
    /**
     * Null until setCompleteStatus runs, so callers must check it before reading the four item
     * statuses.
     */
    private CompleteStatusBean completeStatus;
    private boolean isFollow;
    /**
     * Prices are plain ints with no unit fixed in this code, and a price of 0 reads the same as
     * one never set.
     */
    private int vcPrice;
    private int fcPrice;
    private int status;
    /**
     * The four canOpen flags pair by suffix with the four isOpen flags below (VC, RET, PMD, FC);
     * nothing here enforces a link between a pair, so an isOpen flag may be true while its canOpen
     * flag is false.
     */
    private boolean canOpenVC;
    private boolean canOpenRET;
    private boolean canOpenPMD;
    private boolean canOpenFC;
    private boolean isOpenVC;
    private boolean isOpenRET;
    private boolean isOpenPMD;
    private boolean isOpenFC;
    private int waittingCount;
    private boolean isTopHospital;
    private String hospitalLevelName;
    private String image;
    private String name;
    /**
     * Sex is an int code; its values are not defined here.
     */
    private int sex;
    private String titleName;
    private String hospitalName;
    private String deptName;
    /**
     * Score is kept as text, so sorting or comparing by value needs parsing by the caller.
     */
    private String score;
    private int patientCommentCount;
    private String biography;
    private String academicAchievements;
    /**
     * workYears is a plain int; the bean holds no start date to derive it from.
     */
    private int workYears;

    private int vip;
    /**
     * vipDiscount is an int whose scale is not fixed here.
     */
    private int vipDiscount;
    private int packagePrice;//服务包价格
    /**
     * Stored as supplied, not computed: a packagePrice of 300 with packageDuration 30 leaves this
     * field at whatever setPackageUnitPrice last set, or 0.
     */
    private int packageUnitPrice;//服务包折算后单价
    private int packageDuration;//服务时长（天）
    private int fcDuration;//续费服务时长(天）
    /**
     * An int with no scale fixed here; renewalUnitPrice below is likewise stored rather than
     * derived from this discount and fcPrice.
     */
    private int renewalDiscount;//续费折扣
    private int renewalUnitPrice;//续费时长单价
    /**
     * These two durations carry no unit in code, unlike packageDuration and fcDuration, whose
     * comments give days.
     */
    private int vipImDuration;
    private int packageImDuration;
    /**
     * The list reference is stored and returned as is, so changes a caller makes to it show up in
     * this bean; it is null until set.
     */
    private List<String> special;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getPatientCommentCount() {
        return patientCommentCount;
    }

    public void setPatientCommentCount(int patientCommentCount) {
        this.patientCommentCount = patientCommentCount;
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

    public int getWorkYears() {
        return workYears;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }

    public boolean isIsSpecialExpert() {
        return isSpecialExpert;
    }

    public void setIsSpecialExpert(boolean isSpecialExpert) {
        this.isSpecialExpert = isSpecialExpert;
    }

    public int getPhysicianAuthStatus() {
        return physicianAuthStatus;
    }

    public void setPhysicianAuthStatus(int physicianAuthStatus) {
        this.physicianAuthStatus = physicianAuthStatus;
    }

    public CompleteStatusBean getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(CompleteStatusBean completeStatus) {
        this.completeStatus = completeStatus;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public int getVcPrice() {
        return vcPrice;
    }

    public void setVcPrice(int vcPrice) {
        this.vcPrice = vcPrice;
    }

    public int getFcPrice() {
        return fcPrice;
    }

    public void setFcPrice(int fcPrice) {
        this.fcPrice = fcPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCanOpenVC() {
        return canOpenVC;
    }

    public void setCanOpenVC(boolean canOpenVC) {
        this.canOpenVC = canOpenVC;
    }

    public boolean isCanOpenRET() {
        return canOpenRET;
    }

    public void setCanOpenRET(boolean canOpenRET) {
        this.canOpenRET = canOpenRET;
    }

    public boolean isCanOpenPMD() {
        return canOpenPMD;
    }

    public void setCanOpenPMD(boolean canOpenPMD) {
        this.canOpenPMD = canOpenPMD;
    }

    public boolean isCanOpenFC() {
        return canOpenFC;
    }

    public void setCanOpenFC(boolean canOpenFC) {
        this.canOpenFC = canOpenFC;
    }

    public boolean isIsOpenVC() {
        return isOpenVC;
    }

    public void setIsOpenVC(boolean isOpenVC) {
        this.isOpenVC = isOpenVC;
    }

    public boolean isIsOpenRET() {
        return isOpenRET;
    }

    public void setIsOpenRET(boolean isOpenRET) {
        this.isOpenRET = isOpenRET;
    }

    public boolean isIsOpenPMD() {
        return isOpenPMD;
    }

    public void setIsOpenPMD(boolean isOpenPMD) {
        this.isOpenPMD = isOpenPMD;
    }

    public boolean isIsOpenFC() {
        return isOpenFC;
    }

    public void setIsOpenFC(boolean isOpenFC) {
        this.isOpenFC = isOpenFC;
    }

    public int getWaittingCount() {
        return waittingCount;
    }

    public void setWaittingCount(int waittingCount) {
        this.waittingCount = waittingCount;
    }

    public boolean isIsTopHospital() {
        return isTopHospital;
    }

    public void setIsTopHospital(boolean isTopHospital) {
        this.isTopHospital = isTopHospital;
    }

    public String getHospitalLevelName() {
        return hospitalLevelName;
    }

    public void setHospitalLevelName(String hospitalLevelName) {
        this.hospitalLevelName = hospitalLevelName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(int vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public int getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(int packagePrice) {
        this.packagePrice = packagePrice;
    }

    public int getPackageUnitPrice() {
        return packageUnitPrice;
    }

    public void setPackageUnitPrice(int packageUnitPrice) {
        this.packageUnitPrice = packageUnitPrice;
    }

    public int getPackageDuration() {
        return packageDuration;
    }

    public void setPackageDuration(int packageDuration) {
        this.packageDuration = packageDuration;
    }

    public int getFcDuration() {
        return fcDuration;
    }

    public void setFcDuration(int fcDuration) {
        this.fcDuration = fcDuration;
    }

    public int getRenewalDiscount() {
        return renewalDiscount;
    }

    public void setRenewalDiscount(int renewalDiscount) {
        this.renewalDiscount = renewalDiscount;
    }

    public int getRenewalUnitPrice() {
        return renewalUnitPrice;
    }

    public void setRenewalUnitPrice(int renewalUnitPrice) {
        this.renewalUnitPrice = renewalUnitPrice;
    }

    public int getVipImDuration() {
        return vipImDuration;
    }

    public void setVipImDuration(int vipImDuration) {
        this.vipImDuration = vipImDuration;
    }

    public int getPackageImDuration() {
        return packageImDuration;
    }

    public void setPackageImDuration(int packageImDuration) {
        this.packageImDuration = packageImDuration;
    }

    public List<String> getSpecial() {
        return special;
    }

    public void setSpecial(List<String> special) {
        this.special = special;
    }

    /**
     * Static nested holder of four int status codes, one per profile item named by its field; none
     * is defined or checked here and all start at 0.
     */
    public static class CompleteStatusBean {
        /**
         * biographyStatus : 0
         * academicAchievementsStatus : 0
         */
        private int imageStatus;//头像
        private int specialStatus;//擅长疾病
        private int biographyStatus;
        private int academicAchievementsStatus;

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
    }
}
