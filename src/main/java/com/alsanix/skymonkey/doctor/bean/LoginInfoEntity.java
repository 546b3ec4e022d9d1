/*
 * Groups a token pair with user profile data; both nested beans expose getters only, so all values
 * arrive reflectively and otherwise stay null or 0.
 */
package com.alsanix.skymonkey.doctor.bean;

public class LoginInfoEntity {
    private TokenDataBean tokenData;
    private UserDataBean userData;

    public TokenDataBean getTokenData() {
        return tokenData;
    }

    public UserDataBean getUserData() {
        return userData;
    }

    /**
     * The field names use underscores, unlike the camelCase accessToken in LoginResponseBean, so
     * the two types are not interchangeable.
     */
    public static class TokenDataBean {
        private String access_token;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }
    }

    public static class UserDataBean {
        private String code;
        private String phone;
        private String nickName;
        private int setPassword;
        /**
         * These three status ints repeat those in LoginResponseBean.DoctorInfoBean, but nothing
         * here maps one to the other.
         */
        private int physicianAuthStatus;
        private int titleAuthStatus;
        private int profileAuthStatus;

        public String getCode() {
            return code;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSetPassword() {
            return setPassword;
        }

        public int getPhysicianAuthStatus() {
            return physicianAuthStatus;
        }

        public int getTitleAuthStatus() {
            return titleAuthStatus;
        }

        public int getProfileAuthStatus() {
            return profileAuthStatus;
        }
    }
}
