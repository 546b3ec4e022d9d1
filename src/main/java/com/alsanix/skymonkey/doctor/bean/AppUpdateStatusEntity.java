/*
 * Carries the result of an update check as plain fields: an error code, the latest version, two
 * update flags, a download link and notes. The class only stores these values and makes no
 * decision from them.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 描述：检测更新实体
 */

public class AppUpdateStatusEntity {

    //错误代码
    private int error;
    //最新版本
    private String version;
    //是否强制更新
    private boolean must_update;
    //是否提示更新
    private boolean tip_update;
    //下载地址
    private String down_load_url;
    //更新说明
    private String info;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * Stored as a string and never parsed here, so any comparison with the installed version must
     * happen in the caller.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This flag and tip_update are kept separately, and nothing here stops both from being true at
     * once.
     */
    public boolean isMust_update() {
        return must_update;
    }

    public void setMust_update(boolean must_update) {
        this.must_update = must_update;
    }

    public String getDown_load_url() {
        return down_load_url;
    }

    public void setDown_load_url(String down_load_url) {
        this.down_load_url = down_load_url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }



    public boolean isTip_update() {
        return tip_update;
    }

    public void setTip_update(boolean tip_update) {
        this.tip_update = tip_update;
    }

}
