/*
 * Names the three preference files the factory can open; each constant holds the file name passed
 * to getSharedPreferences, and the factory caches one wrapper per name.
 */
package com.alsanix.skymonkey.doctor.cache.sp;

/**
 * sp文件类型
 * 1-用户信息，配置
 * 2-app预配置
 * 3-临时变量
 */

public enum  SpFile {

    /**
     *  sp文件，存放用户某些信息
     */
    USER_CONFIG("jkDoctorUser.cfg"),
    /**
     * APP 应用层需要缓存的数据信息。
     */
    APP_CONFIG("app"),
    /**
     * temp 临时保存一些不重要的数据信息
     */
    TEMP_VAR("temp_data");

    /**
     * sp文件名：此处的文件名和系统的文件名一至。也就是说，文件必须是这个名字
     */
    private String  mSpFileName;


    SpFile(String fileName){
        mSpFileName = fileName;
    }
    public String getSpFileName(){
        return mSpFileName;
    }
}
