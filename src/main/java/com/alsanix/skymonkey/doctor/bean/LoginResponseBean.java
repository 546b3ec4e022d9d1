/*
 * Holds a token grant (access and refresh tokens, type, lifetime and scope) together with nested
 * user and doctor profiles. Every field has only a getter, so values are set reflectively. Unset
 * object fields stay null and numbers stay 0, so check getUserInfo() and getDoctorInfo() for null
 * before use.
 */
package com.alsanix.skymonkey.doctor.bean;

public class LoginResponseBean {
    private String accessToken;
    private String tokenType;
    private String refreshToken;
    /**
     * Held as a long so large values do not overflow; it reads 0 if never filled.
     */
    private long expiresIn;
    private String scope;
    private UserInfoBean userInfo;
    private DoctorInfoBean doctorInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public DoctorInfoBean getDoctorInfo() {
        return doctorInfo;
    }

    public static class UserInfoBean {
        private String uid;
        private String name;
        private String nickname;
        /**
         * Sex is an int here but a String in OrderDetail.Patient, so values need conversion when
         * copied between them.
         */
        private int sex;
        private String imageUrl;
        private String mobile;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * Plain int auth statuses sit beside hospital, department and level fields, with each code
     * held separately from its display name.
     */
    public static class DoctorInfoBean {
        private int physicianAuthStatus;
        private int titleAuthStatus;
        private int profileAuthStatus;
        private String hospitalName;
        private String deptCode;
        private String deptName;
        private String levelCode;
        private String levelName;

        public int getPhysicianAuthStatus() {
            return physicianAuthStatus;
        }

        public int getTitleAuthStatus() {
            return titleAuthStatus;
        }

        public int getProfileAuthStatus() {
            return profileAuthStatus;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getLevelCode() {
            return levelCode;
        }

        public String getLevelName() {
            return levelName;
        }
    }
}
