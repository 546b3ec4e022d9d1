/*
 * Holds the data shown on a personal page: identity and workplace strings, paired availability
 * flags, review statuses with award amounts, counters, and three nested objects for physician
 * review, title review and profile details. The outer class and ProfileBean only store values
 * through plain getters and setters, with no checks and no links between fields.
 * PhysicianAuthInfoBean and TitleAuthInfoBean also implement Parcelable, so each can be written to
 * an Android Parcel and rebuilt from it on its own. The outer entity, ProfileBean and
 * CompleteStatusBean have no Parcel support.
 */
package com.alsanix.skymonkey.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 个人主页数据
 */

public class PersonalCenterEntity {

    /**
     * String fields stay null until a setter, or whatever fills the object, assigns them; no
     * getter substitutes an empty string.
     */
    private String uid;
    private String name;
    private String title;
    private String image;
    private String deptName;
    private String hospitalName;
    /**
     * The four canOpen flags and the four isOpen flags below are separate fields. Nothing here
     * keeps a pair in step, so a true isOpen value can sit beside a false canOpen value.
     */
    private boolean canOpenVC;
    private boolean canOpenPMD;
    private boolean canOpenRET;
    private boolean canOpenFC;
    /**
     * Status codes are plain ints that this class never interprets; a value that is never assigned
     * reads as 0.
     */
    private int physicianAuthStatus;
    private int titleAuthStatus;
    private int profileAuthStatus;
    /**
     * Award amounts are stored as float, so decimal amounts are approximations; for example 0.1 is
     * held as about 0.100000001, and sums of several awards can drift in the last digits.
     */
    private float physicianAuthAward;
    private float titleAuthAward;
    private float profileAuthAward;
    private float invitePhysicianAward;
    private String titleCode;
    private String displayTitleName;
    /**
     * The score is kept as text rather than a number, so numeric formatting or comparison is left
     * to the caller.
     */
    private String score;
    private int serviceNum;
    /**
     * These field names already start with is, which is why their accessors below come out as
     * isIsOpenVC and setIsOpenVC.
     */
    private boolean isOpenVC;
    private boolean isOpenRET;
    private boolean isOpenPMD;
    private boolean isOpenFC;
    /**
     * Counters are ints and read 0 when never assigned.
     */
    private int fans;
    private int recommendDoctor;
    private int recommendPatient;
    private int clinicStatus;
    /**
     * Nested objects are null until assigned, so a chained read such as getProfile().getSpecial()
     * must check each level first.
     */
    private PhysicianAuthInfoBean physicianAuthInfo;
    private TitleAuthInfoBean titleAuthInfo;
    private ProfileBean profile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Boolean accessors use the JavaBeans is prefix, so the field canOpenVC is exposed as
     * isCanOpenVC.
     */
    public boolean isCanOpenVC() {
        return canOpenVC;
    }

    public void setCanOpenVC(boolean canOpenVC) {
        this.canOpenVC = canOpenVC;
    }

    public boolean isCanOpenPMD() {
        return canOpenPMD;
    }

    public void setCanOpenPMD(boolean canOpenPMD) {
        this.canOpenPMD = canOpenPMD;
    }

    public boolean isCanOpenRET() {
        return canOpenRET;
    }

    public void setCanOpenRET(boolean canOpenRET) {
        this.canOpenRET = canOpenRET;
    }

    public boolean isCanOpenFC() {
        return canOpenFC;
    }

    public void setCanOpenFC(boolean canOpenFC) {
        this.canOpenFC = canOpenFC;
    }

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

    public int getProfileAuthStatus() {
        return profileAuthStatus;
    }

    public void setProfileAuthStatus(int profileAuthStatus) {
        this.profileAuthStatus = profileAuthStatus;
    }

    public float getPhysicianAuthAward() {
        return physicianAuthAward;
    }

    public void setPhysicianAuthAward(float physicianAuthAward) {
        this.physicianAuthAward = physicianAuthAward;
    }

    public float getTitleAuthAward() {
        return titleAuthAward;
    }

    public void setTitleAuthAward(float titleAuthAward) {
        this.titleAuthAward = titleAuthAward;
    }

    public float getProfileAuthAward() {
        return profileAuthAward;
    }

    public void setProfileAuthAward(float profileAuthAward) {
        this.profileAuthAward = profileAuthAward;
    }

    public float getInvitePhysicianAward() {
        return invitePhysicianAward;
    }

    public void setInvitePhysicianAward(float invitePhysicianAward) {
        this.invitePhysicianAward = invitePhysicianAward;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public String getDisplayTitleName() {
        return displayTitleName;
    }

    public void setDisplayTitleName(String displayTitleName) {
        this.displayTitleName = displayTitleName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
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

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getRecommendDoctor() {
        return recommendDoctor;
    }

    public void setRecommendDoctor(int recommendDoctor) {
        this.recommendDoctor = recommendDoctor;
    }

    public int getRecommendPatient() {
        return recommendPatient;
    }

    public void setRecommendPatient(int recommendPatient) {
        this.recommendPatient = recommendPatient;
    }

    public int getClinicStatus() {
        return clinicStatus;
    }

    public void setClinicStatus(int clinicStatus) {
        this.clinicStatus = clinicStatus;
    }

    /**
     * Returns the held object itself, not a copy, so changes made through it are seen by this
     * entity.
     */
    public TitleAuthInfoBean getTitleAuthInfo() {
        return titleAuthInfo;
    }

    public void setTitleAuthInfo(TitleAuthInfoBean titleAuthInfo) {
        this.titleAuthInfo = titleAuthInfo;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public PhysicianAuthInfoBean getPhysicianAuthInfo() {
        return physicianAuthInfo;
    }

    public void setPhysicianAuthInfo(PhysicianAuthInfoBean physicianAuthInfo) {
        this.physicianAuthInfo = physicianAuthInfo;
    }


    /**
     * Profile details: an image string, free-text biography and achievements, a list of
     * specialties, and a completeness record. Unlike the two review beans, it has no Parcel
     * support.
     */
    public static class ProfileBean {

        /**
         * This image is a separate field from the outer entity's image; setting one does not
         * change the other.
         */
        private String image;
        private String biography;
        private String academicAchievements;
        private CompleteStatusBean completeStatus;
        /**
         * The list is stored and returned by reference. setSpecial keeps the caller's list, so
         * later edits to that list show up here.
         */
        private List<String> special;


        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public CompleteStatusBean getCompleteStatus() {
            return completeStatus;
        }

        public void setCompleteStatus(CompleteStatusBean completeStatus) {
            this.completeStatus = completeStatus;
        }

        public List<String> getSpecial() {
            return special;
        }

        public void setSpecial(List<String> special) {
            this.special = special;
        }

        /**
         * Holds one int status for each profile part, named after the image, special, biography
         * and academicAchievements fields of ProfileBean. No code here checks them against those
         * fields.
         */
        public static class CompleteStatusBean {

            private int imageStatus;
            private int specialStatus;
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

    /**
     * Physician review record that can be passed as a Parcel. The protected constructor that reads
     * a Parcel is the only constructor declared, so the class has no no-argument constructor.
     */
    public static class PhysicianAuthInfoBean implements Parcelable {

        private String name;
        private String idNo;
        private String hospitalName;
        private String deptName;
        private int physicianAuthStatus;
        private String authedTitleName;
        private String authingTitleName;
        private int authingTitleAuthStatus;
        private String reason;
        private List<String> qualificationImages;

        /**
         * Reads fields in exactly the order writeToParcel writes them: four strings, an int, two
         * strings, an int, a string, then a string list. Parcel values carry no names, so
         * reordering or adding a field on only one side shifts every later value and yields wrong
         * data or a read error.
         */
        protected PhysicianAuthInfoBean(Parcel in) {
            name = in.readString();
            idNo = in.readString();
            hospitalName = in.readString();
            deptName = in.readString();
            physicianAuthStatus = in.readInt();
            authedTitleName = in.readString();
            authingTitleName = in.readString();
            authingTitleAuthStatus = in.readInt();
            reason = in.readString();
            // A list written as null is read back as null; otherwise a new ArrayList holding the
            // same strings is built.
            qualificationImages = in.createStringArrayList();
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild instances, for
         * example when the bean is read back from an Intent extra or a Bundle.
         */
        public static final Creator<PhysicianAuthInfoBean> CREATOR = new Creator<PhysicianAuthInfoBean>() {
            @Override
            public PhysicianAuthInfoBean createFromParcel(Parcel in) {
                return new PhysicianAuthInfoBean(in);
            }

            @Override
            public PhysicianAuthInfoBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null.
                return new PhysicianAuthInfoBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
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

        public int getPhysicianAuthStatus() {
            return physicianAuthStatus;
        }

        public void setPhysicianAuthStatus(int physicianAuthStatus) {
            this.physicianAuthStatus = physicianAuthStatus;
        }

        public String getAuthedTitleName() {
            return authedTitleName;
        }

        public void setAuthedTitleName(String authedTitleName) {
            this.authedTitleName = authedTitleName;
        }

        public String getAuthingTitleName() {
            return authingTitleName;
        }

        public void setAuthingTitleName(String authingTitleName) {
            this.authingTitleName = authingTitleName;
        }

        public int getAuthingTitleAuthStatus() {
            return authingTitleAuthStatus;
        }

        public void setAuthingTitleAuthStatus(int authingTitleAuthStatus) {
            this.authingTitleAuthStatus = authingTitleAuthStatus;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Returns the stored list itself, so callers that edit it change this bean.
         */
        public List<String> getQualificationImages() {
            return qualificationImages;
        }

        public void setQualificationImages(List<String> qualificationImages) {
            this.qualificationImages = qualificationImages;
        }

        @Override
        public int describeContents() {
            // A return of 0 means the written contents include no file descriptors.
            return 0;
        }

        /**
         * The flags argument is never read, so the output is the same for every value. The write
         * order here is the contract that the Parcel constructor depends on.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(idNo);
            dest.writeString(hospitalName);
            dest.writeString(deptName);
            dest.writeInt(physicianAuthStatus);
            dest.writeString(authedTitleName);
            dest.writeString(authingTitleName);
            dest.writeInt(authingTitleAuthStatus);
            dest.writeString(reason);
            // writeStringList writes a null list as a -1 length marker, which
            // createStringArrayList turns back into null.
            dest.writeStringList(qualificationImages);
        }
    }

    /**
     * Title review record with the same Parcel round trip as PhysicianAuthInfoBean: a protected
     * Parcel constructor, a CREATOR field, and a writeToParcel whose order must match the reads.
     */
    public static class TitleAuthInfoBean implements Parcelable {
        /**
         * titleCode : 2
         * titleName : 主任医生
         * titleAuthStatus : 0
         * reason : 拒绝原因
         * titleImageList : ["aaaa","bbbb","cccc"]
         */

        private String titleCode;
        private String titleName;
        /**
         * An int status that reads 0 when it is never assigned.
         */
        private int titleAuthStatus;
        private String reason;
        private List<String> titleImageList;

        /**
         * Reads in this order: titleCode, titleName, titleAuthStatus, reason, titleImageList. This
         * mirrors writeToParcel field for field, so both must change together.
         */
        protected TitleAuthInfoBean(Parcel in) {
            titleCode = in.readString();
            titleName = in.readString();
            titleAuthStatus = in.readInt();
            reason = in.readString();
            titleImageList = in.createStringArrayList();
        }

        /**
         * Android uses this field to rebuild instances from a Parcel; newArray returns an array
         * whose slots are all null.
         */
        public static final Creator<TitleAuthInfoBean> CREATOR = new Creator<TitleAuthInfoBean>() {
            @Override
            public TitleAuthInfoBean createFromParcel(Parcel in) {
                return new TitleAuthInfoBean(in);
            }

            @Override
            public TitleAuthInfoBean[] newArray(int size) {
                return new TitleAuthInfoBean[size];
            }
        };

        public String getTitleCode() {
            return titleCode;
        }

        public void setTitleCode(String titleCode) {
            this.titleCode = titleCode;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public int getTitleAuthStatus() {
            return titleAuthStatus;
        }

        public void setTitleAuthStatus(int titleAuthStatus) {
            this.titleAuthStatus = titleAuthStatus;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public List<String> getTitleImageList() {
            return titleImageList;
        }

        public void setTitleImageList(List<String> titleImageList) {
            this.titleImageList = titleImageList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes three strings and an int in constructor order, then the list; a null list
         * round-trips as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(titleCode);
            dest.writeString(titleName);
            dest.writeInt(titleAuthStatus);
            dest.writeString(reason);
            dest.writeStringList(titleImageList);
        }
    }
}
