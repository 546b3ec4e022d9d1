/*
 * Keeps the signed-in doctor's profile, tokens, Easemob credentials and JPush flags in one
 * process-wide object backed by the user preference store. The private constructor fills every
 * field from that store, with a default per key. Getters read memory only, and the setters write
 * the field and then the matching preference key, so values survive a restart. logout() removes
 * the stored keys, resets and closes the socket helper, logs out of the Ease helper and drops the
 * instance, so the next getInstance() builds a new object from whatever keys remain.
 */
package com.alsanix.skymonkey.doctor.base.user;

import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesWrapper;
import com.alsanix.skymonkey.doctor.ease.EaseHelper;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.utils.Logger;

public class JKUser {
    /**
     * Null until the first getInstance() call, and null again after logout().
     */
    private static JKUser instance;
    
    private String userId;
    private String doctorMobile;
    private String doctorName;
    private String nickName;
    private String image;
    private String token;
    private String tokenType;
    private String tokenRefresh;
    private long loginStatusTime;
    private long accessTokenTimeOut;
    private String easemobName;
    private String easemobPassword;
    private boolean loginStatus;
    private boolean jpushBindStatus;
    private boolean jpushToggleStatus;
    private boolean balanceMoneyTag;
    
    private boolean serverStatus;
    
    private int sex;
    
    /**
     * Builds the object on first use; after a logout it builds a fresh one, which reloads from
     * preferences.
     */
    public static JKUser getInstance() {
        if (instance == null) {
            instance = new JKUser();
        }
        return instance;
    }
    
    private JKUser() {
        loadFromPreferences();
    }
    
    /**
     * Each cast assumes the key holds the type of its default, which the matching setter keeps; a
     * key written with another type would throw ClassCastException here.
     */
    private void loadFromPreferences() {
        SharePreferencesWrapper config = SharePreferencesFactory.getUserConfig();
        loginStatus = (Boolean) config.getValue("user_login_status_boolean", false);
        // The id is stored as an Integer and kept here as text: with nothing stored, the default
        // -1 becomes "-1", and setUserId("42") stores 42, which reloads as "42".
        userId = ((Integer) config.getValue("user_id", -1)) + "";
        doctorMobile = (String) config.getValue("jk_doctor_mobile_string", "");
        nickName = (String) config.getValue("user_nick_name", "");
        doctorName = (String) config.getValue("user_doctor_name", "");
        image = (String) config.getValue("user_image", "");
        token = (String) config.getValue("user_token", "");
        tokenType = (String) config.getValue("token_type_v2", "");
        tokenRefresh = (String) config.getValue("user_token_refresh", "");
        // Both times read as -1 when their key is absent.
        loginStatusTime = (Long)config.getValue("login_statu_time_long", -1L);
        accessTokenTimeOut = (Long)config.getValue("access_token_time_out", -1L);
        easemobName = (String) config.getValue("user_easemob_name", "");
        easemobPassword = (String) config.getValue("user_easemob_password", "");
        jpushBindStatus = (Boolean) config.getValue("jpush_bind_status", false);
        jpushToggleStatus = (Boolean) config.getValue("jpush_toggle_status", false);
        serverStatus = (Boolean)config.getValue("user_sever_status_java",false);
        sex = (Integer)config.getValue("user_sex",0);
        // This is the only flag whose default is true.
        balanceMoneyTag = (Boolean)config.getValue("user_balance_money_tag",true);
    }
    
    /**
     * Stored keys are cleared before instance is nulled, so a later getInstance() reloads defaults
     * for the cleared keys rather than the previous user's data; callers still holding the old
     * object keep its old field values.
     */
    public static void logout() {
        // 先清除本地缓存
        clearPreferences();
        SocketHelper.getInstance().resetState();
        SocketHelper.getInstance().close();
        EaseHelper.getInstance().logout();
        // 清除当前user
        instance = null;
    }
    
    /**
     * Removes sixteen keys, including select_special_job_boolean, which this class never reads;
     * login_statu_time_long, user_sever_status_java and user_sex are left in place, so a new
     * instance still picks up those values.
     */
    private static void clearPreferences() {
        SharePreferencesWrapper config = SharePreferencesFactory.getUserConfig();
        config.remove2("user_login_status_boolean");
        config.remove2("user_id");
        config.remove2("jk_doctor_mobile_string");
        config.remove2("user_doctor_name");
        config.remove2("user_nick_name");
        config.remove2("user_image");
        config.remove2("user_token");
        config.remove2("token_type_v2");
        config.remove2("user_token_refresh");
        config.remove2("access_token_time_out");
        config.remove2("user_easemob_name");
        config.remove2("user_easemob_password");
        config.remove2("jpush_bind_status");
        config.remove2("jpush_toggle_status");
        config.remove2("select_special_job_boolean");
        config.remove2("user_balance_money_tag");
    }
    
    public String getUserId() {
        return userId;
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for text that is not a whole int, such as ""
     * or "abc"; by then the field has already changed, but nothing is stored.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        SharePreferencesFactory.getUserConfig().putValue("user_id", Integer.parseInt(userId));
    }
    
    public String getDoctorMobile() {
        return doctorMobile;
    }
    
    public void setDoctorMobile(String doctorMobile) {
        this.doctorMobile = doctorMobile;
        SharePreferencesFactory.getUserConfig().putValue("jk_doctor_mobile_string", doctorMobile);
    }
    
    public String getDoctorName() {
        return doctorName;
    }
    
    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
        SharePreferencesFactory.getUserConfig().putValue("user_doctor_name", doctorName);
    }
    
    public String getNickName() {
        return nickName;
    }
    
    public void setNickName(String nickName) {
        this.nickName = nickName;
        // Also renames the cached current-user record from JkUsersCacheHelper, so that record and
        // this object agree, before the preference write.
        JkUsersCacheHelper.getInstance().getCurrentUser().name = nickName;
        SharePreferencesFactory.getUserConfig().putValue("user_nick_name", nickName);
    }
    
    public String getImage() {
        return image;
    }
    
    public void setImage(String image) {
        this.image = image;
        // Same pattern as setNickName: the cached current-user record receives the new image too.
        JkUsersCacheHelper.getInstance().getCurrentUser().image = image;
        SharePreferencesFactory.getUserConfig().putValue("user_image", image);
    }
    
    public long getLoginStatusTime() {
        return loginStatusTime;
    }
    
    public void setLoginStatusTime(long loginStatusTime) {
        this.loginStatusTime = loginStatusTime;
        SharePreferencesFactory.getUserConfig().putValue("login_statu_time_long", loginStatusTime);
    }
    
    public long getAccessTokenTimeOut() {
        return accessTokenTimeOut;
    }
    
    public void setAccessTokenTimeOut(long accessTokenTimeOut) {
        this.accessTokenTimeOut = accessTokenTimeOut;
        SharePreferencesFactory.getUserConfig().putValue("access_token_time_out", accessTokenTimeOut);
    }
    
    public String getToken() {
        return token;
    }
    
    public void setToken(String token) {
        this.token = token;
        // Logs each token change under the "Login" tag; the token value itself is not written to
        // the log.
        Logger.logError("Login","setToken");
        SharePreferencesFactory.getUserConfig().putValue("user_token", token);
    }
    
    public String getTokenType() {
        return tokenType;
    }
    
    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
        SharePreferencesFactory.getUserConfig().putValue("token_type_v2", tokenType);
    }
    
    public String getEasemobName() {
        return easemobName;
    }
    
    public void setEasemobName(String easemobName) {
        this.easemobName = easemobName;
        SharePreferencesFactory.getUserConfig().putValue("user_easemob_name", easemobName);
    }
    
    public String getEasemobPassword() {
        return easemobPassword;
    }
    
    public void setEasemobPassword(String easemobPassword) {
        this.easemobPassword = easemobPassword;
        SharePreferencesFactory.getUserConfig().putValue("user_easemob_password", easemobPassword);
    }
    
    public boolean isLoggedIn() {
        return loginStatus;
    }
    
    /**
     * Only flips the flag and its key; clearing the rest of the stored user data is left to
     * logout().
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loginStatus = loggedIn;
        SharePreferencesFactory.getUserConfig().putValue("user_login_status_boolean", loggedIn);
    }
    
    public String getTokenRefresh() {
        return tokenRefresh;
    }
    
    public void setTokenRefresh(String tokenRefresh) {
        this.tokenRefresh = tokenRefresh;
        SharePreferencesFactory.getUserConfig().putValue("user_token_refresh", tokenRefresh);
    }
    
    public boolean isJpushBound() {
        return jpushBindStatus;
    }
    
    public void setJpushBound(boolean jpushBound) {
        this.jpushBindStatus = jpushBound;
        SharePreferencesFactory.getUserConfig().putValue("jpush_bind_status", jpushBound);
    }
    
    public boolean isJpushToggled() {
        return jpushToggleStatus;
    }
    
    public void setJpushToggled(boolean jpushToggled) {
        this.jpushToggleStatus = jpushToggled;
        SharePreferencesFactory.getUserConfig().putValue("jpush_toggle_status", jpushToggled);
    }
    
    public boolean isServerStatus() {
        return serverStatus;
    }
    
    /**
     * Stored under user_sever_status_java, a key that logout() leaves in place.
     */
    public void setServerStatus(boolean serverStatus) {
        this.serverStatus = serverStatus;
        SharePreferencesFactory.getUserConfig().putValue("user_sever_status_java", serverStatus);
    }
    
    public int getSex() {
        return sex;
    }
    
    public void setSex(int sex) {
        this.sex = sex;
        // Stored under user_sex, which clearPreferences() does not remove, so the value outlives a
        // logout.
        SharePreferencesFactory.getUserConfig().putValue("user_sex", sex);
    }
    
    public boolean isBalanceMoneyTag() {
        return balanceMoneyTag;
    }
    
    /**
     * Changes only the in-memory value and writes no preference key, so after the instance is
     * rebuilt it returns to the stored value, or true if none is stored.
     */
    public void setBalanceMoneyTag(boolean balanceMoneyTag) {
        this.balanceMoneyTag = balanceMoneyTag;
    }
}
