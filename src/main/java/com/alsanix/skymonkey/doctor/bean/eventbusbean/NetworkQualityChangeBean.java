/*
 * Holds a single change code describing a drop in video-call connection quality, set when the
 * object is built. The code is meant to be one of the three constants below.
 */
package com.alsanix.skymonkey.doctor.bean.eventbusbean;

/**
 * 用于视频会话中，数据传输效能变化，提示医生根据当前信号状态，确定是否变更视频状态。
 * PATIENT_SWITCHAUDIO 患者网络较差，切到语音
 * PATIENT_SWITCHAUDIOANDCLOSECAMERA 患者网络较差，切到语音，且关闭了摄像头
 * DOCTOR_LOSECAMERA 医生网络较差，关闭了摄像头
 */
public class NetworkQualityChangeBean {
    /**
     * Public and mutable, so readers can use it without the getter. The constructor checks no
     * range, so any int is stored as given.
     */
    public int changType;
    public static final int PATIENT_SWITCHAUDIO = 1;

    public static final int PATIENT_SWITCHAUDIOANDCLOSECAMERA = 2;
    public static final int DOCTOR_LOSECAMERA = 3;



    public int getChangType() {
        return changType;
    }

    public void setChangType(int changType) {
        this.changType = changType;
    }

    public NetworkQualityChangeBean(int changType) {
        this.changType = changType;
    }


}
