/* Stand-in for the app's backend server: login (SMS code, password, WeChat), register, login
 * password set/check/update/reset, logout, account log-off application, settings. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Store.obj;
import static backend.Store.str;

final class MemberApi {
    private MemberApi() {
    }

    static String mobile(BackendServer.Req q) {
        String m = q.str("mobile", "phone", "mobileNo", "loginName", "phoneNum", "userPhone");
        m = m == null ? null : m.replaceAll("[\\s-]", "");
        if (m == null || !m.matches("1\\d{10}")) {
            throw ApiError.invalid("mobile", "请输入正确的手机号");
        }
        return m;
    }

    static String smsCode(BackendServer.Req q) {
        return q.str("smsCode", "authCode", "code", "verifyCode", "sms", "captcha");
    }

    static String password(Store s, BackendServer.Req q, String... names) {
        return s.decrypt(q.str(names));
    }

    static JsonObject loginResponse(Store s, JsonObject d) {
        Store.Session session = s.login(d);
        return obj("accessToken", session.token, "tokenType", "Bearer", "refreshToken", session.refreshToken,
                "expiresIn", 7 * 24 * 3600, "scope", "doctor",
                "userInfo", obj("uid", str(d, "uid"), "name", str(d, "name", ""), "nickname", str(d, "nickname", ""),
                        "sex", Store.num(d, "sex", 1), "imageUrl", str(d, "image", ""), "mobile", str(d, "mobile")),
                "doctorInfo", obj("physicianAuthStatus", Store.num(d, "physicianAuthStatus", 0),
                        "titleAuthStatus", Store.num(d, "titleAuthStatus", 0),
                        "profileAuthStatus", Store.num(d, "profileAuthStatus", 0),
                        "hospitalName", str(d, "hospitalName", ""), "deptCode", str(d, "deptCode", ""),
                        "deptName", str(d, "deptName", ""), "levelCode", str(d, "titleCode", ""),
                        "levelName", str(d, "titleName", "")));
    }

    static void setPassword(JsonObject d, String password) {
        if (password == null || password.length() < 6) {
            throw ApiError.invalid("password", "密码至少6位");
        }
        d.addProperty("password", password);
    }

    static JsonObject registered(Store s, String mobile) {
        JsonObject d = s.doctorByMobile(mobile);
        if (d == null) {
            throw new ApiError(400, "400102", "手机号尚未注册");
        }
        return d;
    }

    static void register(BackendServer b, Store s) {
        b.open("/mem/v1/auth/getAuthCode", q -> {
            String m = mobile(q);
            s.sendSms("login", m);
            return obj("mobile", m, "expiresIn", 600);
        });
        b.open("/mem/v1/auth/login/authCode", q -> {
            String m = mobile(q);
            s.useSms("login", m, smsCode(q));
            JsonObject d = s.doctorByMobile(m);
            return loginResponse(s, d != null ? d : s.newDoctor(m));
        });
        b.open("/mem/v1/auth/login/password", q -> {
            JsonObject d = registered(s, mobile(q));
            String key = "loginPwd|" + str(d, "uid");
            s.checkNotLocked(key, 10, "400104");
            String pwd = password(s, q, "password");
            if (str(d, "password") == null || !str(d, "password").equals(pwd)) {
                s.countFailure(key, 10, "400104", "400106", "密码与手机号不符");
            }
            s.failures.remove(key);
            return loginResponse(s, d);
        });
        b.open("/mem/v1/auth/login/weChat", q -> {
            String unionid = q.need("unionid", "缺少微信授权信息", "unionid", "openid");
            JsonObject d = s.find("doctors", "unionid", unionid);
            if (d == null) {
                d = s.find("doctors", "openid", q.str("openid"));
            }
            if (d == null) {
                throw new ApiError(400, "400109", "该微信尚未绑定手机号");
            }
            return loginResponse(s, d);
        });
        b.open("/mem/v1/auth/login/bind/weChat", q -> {
            String m = mobile(q);
            s.useSms("login", m, smsCode(q));
            JsonObject d = s.doctorByMobile(m);
            if (d == null) {
                d = s.newDoctor(m);
            }
            d.addProperty("openid", q.str("openid"));
            d.addProperty("unionid", q.str("unionid", "openid"));
            return loginResponse(s, d);
        });
        b.open("/mem/v1/doctor/login", q -> {
            JsonObject d = registered(s, mobile(q));
            if (!String.valueOf(str(d, "password")).equals(password(s, q, "password", "pwd"))) {
                throw new ApiError(400, "400106", "密码与手机号不符");
            }
            Store.Session session = s.login(d);
            return obj("tokenData", obj("access_token", session.token, "refresh_token", session.refreshToken,
                            "token_type", "Bearer", "expires_in", 7 * 24 * 3600),
                    "userData", obj("code", str(d, "uid"), "nickName", str(d, "nickname", ""), "phone", str(d, "mobile"),
                            "setPassword", str(d, "password") == null ? 0 : 1,
                            "physicianAuthStatus", Store.num(d, "physicianAuthStatus", 0),
                            "titleAuthStatus", Store.num(d, "titleAuthStatus", 0),
                            "profileAuthStatus", Store.num(d, "profileAuthStatus", 0)));
        });
        b.route("/mem/v1/doctor/logout", q -> {
            s.sessions.remove(q.session.token);
            return obj("targetType", q.str("targetType"), "logout", true);
        });

        // register: code to a new number, check, then the password (on the checked number)
        b.open("/mem/v1/doctor/register-code", q -> {
            String m = mobile(q);
            if (s.doctorByMobile(m) != null) {
                throw new ApiError(400, "400101", "该手机号已注册");
            }
            s.sendSms("register", m);
            return obj("mobile", m, "expiresIn", 600);
        });
        b.open("/mem/v1/doctor/register-code/check", q -> {
            String m = mobile(q);
            s.checkSms("register", m, smsCode(q));
            return obj("mobile", m, "authStatus", true);
        });
        b.open("/mem/v1/member/password/reset", q -> {
            String pwd = password(s, q, "password");
            JsonObject d;
            if (q.session != null) {
                d = q.session.doctor;
            } else {
                String m = mobile(q);
                s.useSms("register", m, smsCode(q));
                d = s.doctorByMobile(m) != null ? s.doctorByMobile(m) : s.newDoctor(m);
            }
            setPassword(d, pwd);
            return obj("loginPwdSetStatus", true);
        });

        // forgotten login password: code, (identity check when certified), new password
        b.open("/mem/v1/member/password/forget", q -> {
            String m = mobile(q);
            registered(s, m);
            s.sendSms("forgetLogin", m);
            return obj("mobile", m, "expiresIn", 600);
        });
        b.open("/mem/v1/member/forget-pwd-code/check", q -> {
            String m = mobile(q);
            JsonObject d = registered(s, m);
            s.checkSms("forgetLogin", m, smsCode(q));
            return obj("authStatus", Store.num(d, "physicianAuthStatus", 0) == 2);
        });
        b.open("/account/v1/certification/realname/check", q -> {
            JsonObject d = q.session != null ? q.session.doctor : registered(s, mobile(q));
            String key = "realname|" + str(d, "uid");
            s.checkNotLocked(key, 5, "100491");
            String name = q.str("name", "realName");
            String idNo = q.str("idCard", "idNo", "idNumber");
            if (name == null || idNo == null || !name.equals(str(d, "name")) || !idNo.equalsIgnoreCase(str(d, "idNo", ""))) {
                s.countFailure(key, 5, "100491", "100412", "身份证信息不正确");
            }
            s.failures.remove(key);
            s.verified.add("identity|" + str(d, "mobile"));
            return obj("name", name, "match", true);
        });
        b.open("/mem/v1/member/password", q -> {
            String m = mobile(q);
            JsonObject d = registered(s, m);
            s.useSms("forgetLogin", m, smsCode(q));
            if (Store.num(d, "physicianAuthStatus", 0) == 2 && !s.verified.remove("identity|" + m)) {
                throw new ApiError(400, "100412", "请先完成身份验证");
            }
            setPassword(d, password(s, q, "password", "newPassword"));
            s.sessions.values().removeIf(x -> x.doctor == d);
            return obj("loginPwdSetStatus", true);
        });

        // logged-in password change
        b.route("/mem/v1/member/password/check", q -> {
            JsonObject d = q.doctor();
            String key = "oldPwd|" + str(d, "uid");
            s.checkNotLocked(key, 5, "400108");
            if (!String.valueOf(str(d, "password")).equals(password(s, q, "password", "oldPassword", "pwd"))) {
                s.countFailure(key, 5, "400108", "400106", "原密码不正确");
            }
            s.failures.remove(key);
            return obj("match", true);
        });
        b.route("/mem/v1/member/password/update", q -> changePassword(s, q, false));
        b.route("/index.php?r=expert/set/passwdsubmit", q -> changePassword(s, q, true));

        b.route("/mem/v1/doctor/setting", q -> {
            JsonObject d = q.doctor();
            return obj("physicianAuthStatus", Store.num(d, "physicianAuthStatus", 0),
                    "loginPwdSetStatus", str(d, "password") != null, "paymentPwdSetStatus", str(d, "payPassword") != null);
        });

        // account log-off application
        b.route("/mem/v1/user/logout/apply/info", q -> q.doctor().has("logoffApply") ? q.doctor().get("logoffApply") : null);
        b.route("/mem/v1/user/logout/apply/sms-code", q -> {
            s.sendSms("logoff", str(q.doctor(), "mobile"));
            return obj("mobile", str(q.doctor(), "mobile"));
        });
        b.route("/mem/v1/user/logout/apply", q -> {
            JsonObject d = q.doctor();
            s.useSms("logoff", str(d, "mobile"), smsCode(q));
            if (Store.num(d, "physicianAuthStatus", 0) == 2) {
                WalletApi.checkPayPassword(s, d, WalletApi.payPassword(s, q, "payPassword"));
            }
            JsonObject apply = obj("auditStatus", "1", "failureCause", "", "reason", q.str("reason", "content"), "applyTime", s.now());
            d.add("logoffApply", apply);
            return apply;
        });
        b.route("/mem/v1/user/logout/apply/cancel", q -> {
            if (q.doctor().remove("logoffApply") == null) {
                throw new ApiError(400, "900100", "没有注销申请");
            }
            return obj("cancelled", true);
        });
    }

    /** New login password; the old one must match unless the forgot-password SMS code was checked. */
    private static Object changePassword(Store s, BackendServer.Req q, boolean allowSmsInstead) {
        JsonObject d = q.doctor();
        String mobile = str(d, "mobile");
        String old = password(s, q, "oldPassword", "oldLoginPassword");
        String pwd = password(s, q, "password", "newPassword");
        boolean viaSms = allowSmsInstead && s.verified.remove("payPwdForget|" + mobile);
        if (!viaSms && (old == null || !old.equals(str(d, "password")))) {
            throw new ApiError(400, "400106", "原密码不正确");
        }
        if (pwd != null && pwd.equals(str(d, "password"))) {
            throw new ApiError(400, "400107", "新旧密码相同");
        }
        setPassword(d, pwd);
        return obj("loginPwdSetStatus", true);
    }

    static JsonArray modify(JsonObject d, long now) {
        JsonArray a = new JsonArray();
        long t = Store.lng(d, "updatedAt", now);
        for (int type : new int[]{2001, 2002, 2003, 2004}) {
            a.add(obj("type", type, "timestamp", t));
        }
        return a;
    }
}
