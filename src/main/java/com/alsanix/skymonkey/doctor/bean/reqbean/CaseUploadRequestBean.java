/*
 * Holds a request to upload a case record: the patient, the family member, the doctor, the
 * hospital and department, the treatment time, symptom, diagnosis, an image list and an app code.
 * Every field has a setter and none has a getter, so the caller fills it step by step, and nothing
 * here reads the values back.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.ArrayList;

public class CaseUploadRequestBean {
    /**
     * patientCode is a long, the same type ScanTwoDimPinfoV2Bean.getPatientCode returns, while the
     * other ids are Strings.
     */
    private long patientCode;
    private String memberCode;
    private String doctorUid;
    private String doctorName;
    private String hospitalName;
    private String departCode;
    private String departName;
    private String treatTime;
    private String symptom;
    private String diagnose;
    /**
     * setImageList keeps the list passed in rather than a copy, so later changes to that list show
     * up in this request.
     */
    private ArrayList<String> imageList;
    private int app;

    public void setPatientCode(long patientCode) {
        this.patientCode = patientCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setDoctorUid(String doctorUid) {
        this.doctorUid = doctorUid;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setTreatTime(String treatTime) {
        this.treatTime = treatTime;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setApp(int app) {
        this.app = app;
    }
}
