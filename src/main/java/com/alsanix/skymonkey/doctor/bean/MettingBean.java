/*
 * Holds one order's patient-side facts and, in the nested Doctor type, the attending doctor's
 * profile, all read-only through getters.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 会诊单
 */
public class MettingBean {
    private String orderNo;
    private String patientCode;
    private String name;
    private String symptom;
    private String diagnose;
    /**
     * The begin time is kept as a long; it reads 0 when never filled.
     */
    private long beginTs;
    private Doctor doctor;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public String getName() {
        return name;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public long getBeginTs() {
        return beginTs;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    /**
     * A doctor profile with name, title, hospital, hospital level and department as display
     * strings, plus an image string.
     */
    public static class Doctor {
        private String image;
        private String name;
        private String titleName;
        private String hospitalName;
        /**
         * Carries only the level name, with no matching level code, unlike
         * LoginResponseBean.DoctorInfoBean.
         */
        private String hospitalLevelName;
        private String deptName;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getHospitalLevelName() {
            return hospitalLevelName;
        }

        public String getDeptName() {
            return deptName;
        }
    }
}
