/*
 * Wraps one patient entry for a list: a display name, an item type and the response DataBean it
 * came from, plus optional patient details. Only the constructor's three values are filled at
 * creation, and the other fields are set later, if at all, through their setters.
 */
package com.alsanix.skymonkey.doctor.bean;

public class AlphabeticIndexPatientManagerListBean {

    private String patientName;  //患者姓名
    private String patientCode;   //患者Code
    private String patientImage;  //患者头像
    private int patientAge;   //患者年龄
    private int patientSex;   //患者性别
    private long lastConsultTime;   //最后咨询时间
    /**
     * Chosen by the caller through the constructor or setmType; this class gives no meaning to the
     * values.
     */
    private int mType;   //列表项类型
    /**
     * Keeps the whole response item, so views can read fields that this class does not copy out;
     * it may be null if the caller passes null.
     */
    private PatientManagerListResponseBean.DataBean mDateBean;

    public PatientManagerListResponseBean.DataBean getmDateBean() {
        return mDateBean;
    }

    public void setmDateBean(PatientManagerListResponseBean.DataBean mDateBean) {
        this.mDateBean = mDateBean;
    }

    /**
     * Sets only the name, type and source item, so patientCode and patientImage stay null and
     * patientAge, patientSex and lastConsultTime stay 0 until their setters run.
     */
    public AlphabeticIndexPatientManagerListBean(String patientName, int type, PatientManagerListResponseBean.DataBean dataBean) {
        this.patientName = patientName;
        mType = type;
        mDateBean = dataBean;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public void setPatientCode(String patientCode) {
        this.patientCode = patientCode;
    }

    public String getPatientImage() {
        return patientImage;
    }

    public void setPatientImage(String patientImage) {
        this.patientImage = patientImage;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public long getLastConsultTime() {
        return lastConsultTime;
    }

    public void setLastConsultTime(long lastConsultTime) {
        this.lastConsultTime = lastConsultTime;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }
}
