/*
 * Carries two parts side by side: a DataBean of profile fields and a list of Modify records, each
 * reached through a getter and setter that neither check nor copy. The nested DataBean holds
 * fourteen fields (ints, strings, one boolean and a string list). Both classes build a readable
 * string from their fields in toString. Nothing is computed: values go in through setters and come
 * out through getters or toString.
 */
package com.alsanix.skymonkey.doctor.bean;

import com.alsanix.skymonkey.doctor.bean.realmbean.Modify;

import java.util.List;

public class PatientDataResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Although it is declared after the data accessors, this is an ordinary field. The setter
     * keeps the caller's list reference, so later changes to that list show through getModify.
     */
    private List<Modify> modify;

    public List<Modify> getModify() {
        return modify;
    }

    public void setModify(List<Modify> modify) {
        this.modify = modify;
    }

    /**
     * Prints data through DataBean.toString and modify through the list's own toString. A null
     * part prints as null, so a fresh object gives PatientDataResponse{data=null, modify=null}.
     */
    @Override
    public String toString() {
        return "PatientDataResponse{" +
                "data=" + data +
                ", modify=" + modify +
                '}';
    }

    public static class DataBean {
        /**
         * String fields are wrapped in single quotes, while the numbers, the boolean and the list
         * are not. A name of Li prints as name='Li', but a null name prints as name='null', which
         * looks the same as the literal text null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "physicianAuthStatus=" + physicianAuthStatus +
                    ", deptName='" + deptName + '\'' +
                    ", image='" + image + '\'' +
                    ", specialStatus=" + specialStatus +
                    ", mobile='" + mobile + '\'' +
                    ", hospitalName='" + hospitalName + '\'' +
                    ", titleAuthStatus=" + titleAuthStatus +
                    ", imageStatus=" + imageStatus +
                    ", titleName='" + titleName + '\'' +
                    ", isSetLoginPassword=" + isSetLoginPassword +
                    ", name='" + name + '\'' +
                    ", location='" + location + '\'' +
                    ", biographyStatus=" + biographyStatus +
                    ", special=" + special +
                    '}';
        }

        /**
         * The status ints start at 0 and are not range-checked, so any int can be stored. The
         * meaning of each value is not fixed by this class.
         */
        private int physicianAuthStatus;
        private String deptName;
        private String image;
        private int specialStatus;
        private String mobile;
        private String hospitalName;
        private int titleAuthStatus;
        private int imageStatus;
        private String titleName;
        /**
         * The getter is isIsSetLoginPassword and the setter is setIsSetLoginPassword, so
         * bean-style tools see the property as isSetLoginPassword. Renaming the field alone does
         * not change that name.
         */
        private boolean isSetLoginPassword;
        private String name;
        private String location;
        private int biographyStatus;
        /**
         * Unlike the single String special in PersonalCenterBean's DoctorBean, this one is a list.
         * The setter stores the given list itself, not a copy.
         */
        private List<String> special;

        public int getPhysicianAuthStatus() {
            return physicianAuthStatus;
        }

        public void setPhysicianAuthStatus(int physicianAuthStatus) {
            this.physicianAuthStatus = physicianAuthStatus;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getSpecialStatus() {
            return specialStatus;
        }

        public void setSpecialStatus(int specialStatus) {
            this.specialStatus = specialStatus;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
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

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public boolean isIsSetLoginPassword() {
            return isSetLoginPassword;
        }

        public void setIsSetLoginPassword(boolean isSetLoginPassword) {
            this.isSetLoginPassword = isSetLoginPassword;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getBiographyStatus() {
            return biographyStatus;
        }

        public void setBiographyStatus(int biographyStatus) {
            this.biographyStatus = biographyStatus;
        }

        public List<String> getSpecial() {
            return special;
        }

        public void setSpecial(List<String> special) {
            this.special = special;
        }
    }

}
