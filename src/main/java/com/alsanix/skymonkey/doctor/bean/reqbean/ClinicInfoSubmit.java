/*
 * All fields are set once by the constructor and have no getters or setters, so any change needs a
 * new instance. The image list is stored as the same reference the caller passed, so edits to that
 * list after construction still reach this object.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.ArrayList;

/**
 * 患者就诊信息：确诊、医院科室、就诊建议与日期、病历图片
 */
public class ClinicInfoSubmit {
    private String caseCode;
    private String deptName;
    private String diagnose;
    private String hospitalName;
    private String suggest;
    private String treatTime;
    private ArrayList<String> imageList;

    public ClinicInfoSubmit(String caseCode, String deptName, String diagnose, String hospitalName, String suggest, String treatTime, ArrayList<String> imageList) {
        this.caseCode = caseCode;
        this.deptName = deptName;
        this.diagnose = diagnose;
        this.hospitalName = hospitalName;
        this.suggest = suggest;
        this.treatTime = treatTime;
        this.imageList = imageList;
    }
}
