/* Stand-in for the app's backend server: the doctor's profile, certifications (physician, title,
 * profile), home and personal-centre data, badges, service settings, notices, location. A submitted
 * item is stored as sent with review status 1 (审核中); POST /debug/approve passes the review. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.arr;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

final class ProfileApi {
    private ProfileApi() {
    }

    static final String[] STATUS_KEYS = {"physicianAuthStatus", "titleAuthStatus", "profileAuthStatus",
            "imageStatus", "specialStatus", "biographyStatus", "academicAchievementsStatus"};

    static JsonObject completeStatus(JsonObject d) {
        return obj("imageStatus", num(d, "imageStatus", 0), "specialStatus", num(d, "specialStatus", 0),
                "biographyStatus", num(d, "biographyStatus", 0),
                "academicAchievementsStatus", num(d, "academicAchievementsStatus", 0));
    }

    static JsonArray list(JsonObject d, String key) {
        return arr(d, key).deepCopy();
    }

    static JsonObject physicianAuthInfo(JsonObject d) {
        int title = num(d, "titleAuthStatus", 0);
        return obj("name", str(d, "name", ""), "idNo", str(d, "idNo", ""), "hospitalName", str(d, "hospitalName", ""),
                "deptName", str(d, "deptName", ""), "physicianAuthStatus", num(d, "physicianAuthStatus", 0),
                "authedTitleName", title == 2 ? str(d, "titleName", "") : str(d, "authedTitleName", ""),
                "authingTitleName", str(d, "titleName", ""), "authingTitleAuthStatus", title,
                "reason", str(d, "reason", ""), "qualificationImages", list(d, "qualificationImages"));
    }

    static JsonObject titleAuthInfo(JsonObject d) {
        return obj("titleCode", str(d, "titleCode", ""), "titleName", str(d, "titleName", ""),
                "titleAuthStatus", num(d, "titleAuthStatus", 0), "reason", str(d, "titleReason", ""),
                "titleImageList", list(d, "titleImageList"));
    }

    static JsonObject profileSimple(JsonObject d) {
        return obj("image", str(d, "image", ""), "biography", str(d, "biography", ""),
                "academicAchievements", str(d, "academicAchievements", ""), "special", list(d, "special"),
                "completeStatus", completeStatus(d));
    }

    static void touch(Store s, JsonObject d) {
        d.addProperty("updatedAt", s.now());
    }

    /** Stores a profile field sent for review. */
    static Object updateField(Store s, BackendServer.Req q, String field, String statusKey) {
        JsonObject d = q.doctor();
        JsonElement v = q.body.get(field);
        if (v == null || v.isJsonNull()) {
            throw ApiError.invalid(field, "内容不能为空");
        }
        d.add(field, v.deepCopy());
        d.addProperty(statusKey, 1);
        touch(s, d);
        return profileSimple(d);
    }

    static JsonObject doctorCard(Store s, JsonObject d) {
        JsonObject v = Store.objOf(d, "videoSetting");
        int served = 0;
        for (JsonElement e : arr(s.db, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(d, "uid").equals(str(o, "doctorUid")) && num(o, "status", 0) >= 50) {
                served++;
            }
        }
        return obj("name", str(d, "name", ""), "image", str(d, "image", ""), "sex", num(d, "sex", 1),
                "titleName", str(d, "titleName", ""), "hospitalName", str(d, "hospitalName", ""),
                "hospitalLevelName", str(d, "hospitalLevelName", ""), "deptName", str(d, "deptName", ""),
                "score", str(d, "score", "5.0"), "biography", str(d, "biography", ""),
                "academicAchievements", str(d, "academicAchievements", ""), "workYears", num(d, "workYears", 0),
                "special", list(d, "special"), "physicianAuthStatus", num(d, "physicianAuthStatus", 0),
                "completeStatus", completeStatus(d), "imageStatus", num(d, "imageStatus", 0),
                "specialStatus", num(d, "specialStatus", 0), "biographyStatus", num(d, "biographyStatus", 0),
                "academicAchievementsStatus", num(d, "academicAchievementsStatus", 0),
                "isOpenVC", Store.bool(v, "open", false), "canOpenVC", num(d, "physicianAuthStatus", 0) == 2,
                "vcPrice", num(v, "price", 0), "status", Store.bool(d, "isOpenClinic", false) ? 1 : 0,
                "serviceNum", served, "patientCommentCount", OrderApi.patientComments(s, str(d, "uid"), false).size(),
                "isTopHospital", "三甲".equals(str(d, "hospitalLevelName")));
    }

    static void register(BackendServer b, Store s) {
        b.route("/mem/v1/doctor/personal", q -> {
            JsonObject d = q.doctor();
            JsonObject v = Store.objOf(d, "videoSetting");
            JsonObject r = Store.objOf(d, "returnVisitSetting");
            boolean certified = num(d, "physicianAuthStatus", 0) == 2;
            JsonObject p = doctorCard(s, d);
            p.addProperty("uid", str(d, "uid"));
            p.addProperty("title", str(d, "titleName", ""));
            p.addProperty("titleCode", str(d, "titleCode", ""));
            p.addProperty("displayTitleName", str(d, "titleName", ""));
            p.addProperty("titleAuthStatus", num(d, "titleAuthStatus", 0));
            p.addProperty("profileAuthStatus", num(d, "profileAuthStatus", 0));
            p.addProperty("canOpenPMD", certified);
            p.addProperty("canOpenRET", certified);
            p.addProperty("canOpenFC", certified);
            p.addProperty("isOpenRET", Store.bool(r, "openStatus", false));
            p.addProperty("isOpenPMD", false);
            p.addProperty("isOpenFC", false);
            p.addProperty("fans", arr(d, "followers").size());
            p.addProperty("recommendPatient", arr(d, "invited").size());
            p.addProperty("recommendDoctor", 0);
            p.addProperty("clinicStatus", Store.bool(d, "isOpenClinic", false) ? 1 : 0);
            p.addProperty("physicianAuthAward", 20f);
            p.addProperty("titleAuthAward", 10f);
            p.addProperty("profileAuthAward", 10f);
            p.addProperty("invitePhysicianAward", 50f);
            p.add("physicianAuthInfo", physicianAuthInfo(d));
            p.add("titleAuthInfo", titleAuthInfo(d));
            p.add("profile", profileSimple(d));
            return p;
        });
        b.route("/mem/v1/doctor/index", q -> {
            JsonObject d = q.doctor();
            if (q.body.has("lat")) {
                d.add("lastLocation", obj("lat", q.body.get("lat"), "lon", q.body.get("lon")));
            }
            JsonArray events = new JsonArray();
            for (JsonElement e : arr(s.db, "systemMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (str(d, "uid").equals(str(m, "doctorUid"))) {
                    events.add(obj("type", str(m, "type"), "title", str(m, "title"), "content", str(m, "content"),
                            "createTime", Store.lng(m, "time", 0)));
                }
            }
            return obj("approveStatus", num(d, "physicianAuthStatus", 0), "isOpenClinic", Store.bool(d, "isOpenClinic", false),
                    "balance", obj("amount", str(d, "balance", "0.00")), "events", events);
        });
        b.route("/mem/v1/member/doctor-data", q -> {
            JsonObject d = q.doctor();
            return obj("data", obj("physicianAuthStatus", num(d, "physicianAuthStatus", 0), "titleAuthStatus", num(d, "titleAuthStatus", 0),
                            "name", str(d, "name", ""), "mobile", str(d, "mobile"), "image", str(d, "image", ""),
                            "hospitalName", str(d, "hospitalName", ""), "deptName", str(d, "deptName", ""),
                            "titleName", str(d, "titleName", ""), "location", str(d, "location", ""),
                            "isSetLoginPassword", str(d, "password") != null, "special", list(d, "special"),
                            "imageStatus", num(d, "imageStatus", 0), "specialStatus", num(d, "specialStatus", 0),
                            "biographyStatus", num(d, "biographyStatus", 0)),
                    "modify", MemberApi.modify(d, s.now()));
        });
        b.route("/mem/v2/badges", q -> OrderApi.badges(s, q));

        b.route("/mem/v1/doctor/profile-simple", q -> profileSimple(q.doctor()));
        b.route("/mem/v1/doctor/profile", q -> {
            JsonObject d = q.doctor();
            return obj("uid", str(d, "uid"), "name", str(d, "name", ""), "deptCode", str(d, "deptCode", ""),
                    "deptName", str(d, "deptName", ""), "hospitalName", str(d, "hospitalName", ""));
        });
        b.route("/mem/v1/doctor/personal-info/special/update", q -> updateField(s, q, "special", "specialStatus"));
        b.route("/mem/v1/doctor/personal-info/biography/update", q -> updateField(s, q, "biography", "biographyStatus"));
        b.route("/mem/v1/doctor/personal-info/academic-achievements/update",
                q -> updateField(s, q, "academicAchievements", "academicAchievementsStatus"));
        b.route("/mem/v1/doctor/personal-info/image/update", q -> updateField(s, q, "image", "imageStatus"));
        b.route("/mem/v1/doctor/profile/submit", q -> {
            JsonObject d = q.doctor();
            for (String[] f : new String[][]{{"image", "imageStatus"}, {"special", "specialStatus"},
                    {"biography", "biographyStatus"}, {"academicAchievements", "academicAchievementsStatus"}}) {
                if (q.body.has(f[0]) && !q.body.get(f[0]).isJsonNull()) {
                    d.add(f[0], q.body.get(f[0]).deepCopy());
                    d.addProperty(f[1], 1);
                }
            }
            d.addProperty("profileAuthStatus", 1);
            touch(s, d);
            return profileSimple(d);
        });

        // physician certification: personal info, qualification images, then title and profile
        b.route("/mem/v1/doctor/approval/personal-info", q -> {
            JsonObject d = q.doctor();
            JsonObject r = Store.copy(d, "name", "idNo", "image", "hospitalName", "hospitalAddress", "hospitalAreaCode",
                    "hospitalLat", "hospitalLon", "deptCode", "deptName");
            r.addProperty("realnameType", num(d, "realnameType", -1));
            r.add("specialization", list(d, "special"));
            return r;
        });
        b.route("/mem/v2/doctor/approval/physician-auth-info/submit", q -> {
            JsonObject d = q.doctor();
            String name = q.need("name", "请输入姓名", "name");
            String idNo = q.need("idNo", "请输入身份证号", "idNo", "idCard");
            String key = "physicianId|" + str(d, "uid");
            s.checkNotLocked(key, 5, "100491");
            if (!idNo.matches("\\d{17}[\\dXx]")) {
                s.countFailure(key, 5, "100491", "100402", "身份证号与姓名不匹配");
            }
            for (JsonElement e : arr(s.db, "doctors")) {
                JsonObject other = e.getAsJsonObject();
                if (other != d && idNo.equalsIgnoreCase(str(other, "idNo", ""))) {
                    String m = str(other, "mobile");
                    return obj("isBind", true, "bindUserMobile", m.substring(0, 3) + "****" + m.substring(7),
                            "bindUserImage", str(other, "image", ""));
                }
            }
            for (String f : new String[]{"name", "idNo", "image", "hospitalName", "hospitalAddress", "hospitalAreaCode",
                    "hospitalLat", "hospitalLon", "deptCode", "deptName"}) {
                if (q.body.has(f)) {
                    d.add(f, q.body.get(f).deepCopy());
                }
            }
            d.addProperty("name", name);
            if (q.body.has("specialization")) {
                d.add("special", q.body.get("specialization").deepCopy());
            }
            d.addProperty("specialJob", Store.bool(q.body, "specialJob", false));
            d.addProperty("realnameType", 0);
            s.failures.remove(key);
            touch(s, d);
            return obj("isBind", false, "bindUserMobile", "", "bindUserImage", "");
        });
        b.route("/mem/v1/doctor/approval/image/submit", q -> updateField(s, q, "image", "imageStatus"));
        b.route("/mem/v1/doctor/approval/qualifications/submit", q -> {
            JsonObject d = q.doctor();
            JsonElement images = q.body.get("qualificationImages");
            if (images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0) {
                throw ApiError.invalid("qualificationImages", "请上传资格证书");
            }
            d.add("qualificationImages", images.deepCopy());
            d.addProperty("physicianAuthStatus", 1);
            d.addProperty("reason", "");
            touch(s, d);
            return physicianAuthInfo(d);
        });
        b.route("/mem/v1/doctor/approval/physician-auth-info", q -> physicianAuthInfo(q.doctor()));
        b.route("/mem/v2/doctor/profile/submit", q -> {
            JsonObject d = q.doctor();
            String titleCode = q.str("titleCode");
            if (titleCode != null) {
                d.addProperty("titleCode", titleCode);
                d.addProperty("titleName", titleName(s, titleCode));
                d.addProperty("titleAuthStatus", 1);
                if (q.body.has("titleImageList")) {
                    d.add("titleImageList", q.body.get("titleImageList").deepCopy());
                }
            }
            for (String[] f : new String[][]{{"biography", "biographyStatus"}, {"academicAchievements", "academicAchievementsStatus"}}) {
                if (q.str(f[0]) != null) {
                    d.addProperty(f[0], q.str(f[0]));
                    d.addProperty(f[1], 1);
                }
            }
            d.addProperty("profileAuthStatus", 1);
            touch(s, d);
            return profileSimple(d);
        });
        b.route("/mem/v1/doctor/approval/title-auth-info", q -> titleAuthInfo(q.doctor()));
        b.route("/mem/v1/doctor/approval/title-auth-info/submit", q -> {
            JsonObject d = q.doctor();
            String code = q.need("titleCode", "请选择职称", "titleCode");
            JsonElement images = q.body.get("titleImageList");
            if (images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0) {
                throw ApiError.invalid("titleImageList", "请上传职称证书");
            }
            d.addProperty("titleCode", code);
            d.addProperty("titleName", q.str("titleName") != null ? q.str("titleName") : titleName(s, code));
            d.add("titleImageList", images.deepCopy());
            d.addProperty("titleAuthStatus", 1);
            d.addProperty("titleReason", "");
            touch(s, d);
            return titleAuthInfo(d);
        });
        b.open("/debug/approve", q -> {
            JsonObject d = q.session != null ? q.session.doctor : MemberApi.registered(s, MemberApi.mobile(q));
            boolean pass = !"reject".equals(q.str("result"));
            for (String k : STATUS_KEYS) {
                if (num(d, k, 0) == 1) {
                    d.addProperty(k, pass ? 2 : 3);
                }
            }
            if (!pass) {
                d.addProperty("reason", q.str("reason") != null ? q.str("reason") : "资料不清晰");
                d.addProperty("titleReason", q.str("reason") != null ? q.str("reason") : "资料不清晰");
            }
            arr(s.db, "systemMessages").add(obj("doctorUid", str(d, "uid"), "type", "2101",
                    "title", pass ? "审核已通过" : "审核未通过", "content", pass ? "您提交的资料已审核通过。" : "您提交的资料未通过审核。",
                    "time", s.now()));
            touch(s, d);
            return physicianAuthInfo(d);
        });

        b.route("/mem/v1/doctor/qr-code/doctor-info", q -> {
            JsonObject d = q.doctor();
            return obj("nickName", str(d, "name", str(d, "nickname", "")), "image", str(d, "image", ""),
                    "hospitalName", str(d, "hospitalName", ""), "deptName", str(d, "deptName", ""),
                    "levelName", str(d, "titleName", ""), "memberCode", str(d, "memberCode", ""));
        });
        b.route("/mem/v3/doctor/detail", q -> {
            JsonObject d = s.doctor(q.str("doctorUid", "uid"));
            if (d == null) {
                d = q.doctor();
            }
            JsonObject r = doctorCard(s, d);
            r.addProperty("isFollow", false);
            r.addProperty("isSpecialExpert", false);
            r.addProperty("waittingCount", OrderApi.waiting(s, str(d, "uid")).size());
            return r;
        });

        b.route("/mem/v1/consultation/video/get", q -> {
            JsonObject v = Store.objOf(q.doctor(), "videoSetting");
            return obj("price", num(v, "price", 30), "priceMin", 0, "priceMax", 500, "duration", num(v, "duration", 15),
                    "durationMin", 5, "durationMax", 60, "unitPrice", num(v, "unitPrice", 2), "unitPriceMin", 0,
                    "unitPriceMax", 50, "suggestedPrice", 60, "suggestedDuration", 15, "suggestedUnitPrice", 4,
                    "serviceDesc", "医生通过视频为患者提供咨询服务");
        });
        b.route("/mem/v1/consultation/video/update", q -> {
            JsonObject v = Store.objOf(q.doctor(), "videoSetting");
            int duration = q.num("duration", num(v, "duration", 15));
            int price = q.num("price", num(v, "price", 30));
            int unitPrice = q.num("unitPrice", num(v, "unitPrice", 2));
            if (duration < 5 || duration > 60 || price < 0 || price > 500 || unitPrice < 0 || unitPrice > 50) {
                throw ApiError.invalid("price", "价格或时长超出范围");
            }
            v.addProperty("duration", duration);
            v.addProperty("price", price);
            v.addProperty("unitPrice", unitPrice);
            v.addProperty("open", true);
            return obj("duration", duration, "price", price, "unitPrice", unitPrice);
        });
        b.route("/mem/v1/doctor/service/status/update", q -> {
            JsonObject d = q.doctor();
            boolean open = Store.bool(q.body, "open", false);
            Store.objOf(d, q.num("type", 1) == 2 ? "returnVisitSetting" : "videoSetting")
                    .addProperty(q.num("type", 1) == 2 ? "openStatus" : "open", open);
            return obj("type", q.num("type", 1), "open", open);
        });
        b.route("/mem/v1/doctor/open-clinic-status/toggle", q -> {
            JsonObject d = q.doctor();
            d.addProperty("isOpenClinic", !Store.bool(d, "isOpenClinic", false));
            return obj("openClinicStatus", Store.bool(d, "isOpenClinic", false));
        });
        b.route("/mem/v1/rule/return-visit", q -> returnVisitRule());
        b.route("/mem/v1/return-visit/setting/{id}", q -> {
            JsonObject d = s.doctor(q.param) != null ? s.doctor(q.param) : q.doctor();
            JsonObject r = returnVisitRule();
            JsonObject set = Store.objOf(d, "returnVisitSetting");
            for (String k : set.keySet()) {
                r.add(k, set.get(k));
            }
            r.addProperty("returnVisitTypeDesc", num(set, "returnVisitType", 1) == 1 ? "按条数" : "按时长");
            return r;
        });
        b.route("/mem/v1/return-visit/setting", q -> {
            JsonObject set = Store.objOf(q.doctor(), "returnVisitSetting");
            int quantity = q.num("quantity", num(set, "quantity", 10));
            if (quantity < 1 || quantity > 50) {
                throw ApiError.invalid("quantity", "数量超出范围");
            }
            set.addProperty("openStatus", Store.bool(q.body, "openStatus", Store.bool(set, "openStatus", false)));
            set.addProperty("returnVisitType", q.num("returnVisitType", num(set, "returnVisitType", 1)));
            set.addProperty("restrict", Store.bool(q.body, "restrict", Store.bool(set, "restrict", true)));
            set.addProperty("quantity", quantity);
            JsonObject r = set.deepCopy();
            r.addProperty("returnVisitTypeDesc", num(set, "returnVisitType", 1) == 1 ? "按条数" : "按时长");
            return r;
        });

        b.route("/mem/v1/system-msg/list", q -> {
            JsonObject d = q.doctor();
            long since = Store.lng(q.body, "startTime", 0);
            JsonArray all = new JsonArray();
            long last = 0;
            JsonArray msgs = arr(s.db, "systemMessages");
            for (int i = msgs.size() - 1; i >= 0; i--) {
                JsonObject m = msgs.get(i).getAsJsonObject();
                long t = Store.lng(m, "time", 0);
                if (str(d, "uid").equals(str(m, "doctorUid")) && t > since) {
                    all.add(obj("type", str(m, "type"), "title", str(m, "title"), "content", str(m, "content"),
                            "createTime", Store.gmt(t)));
                    last = Math.max(last, t);
                }
            }
            JsonObject r = Store.page(all, q.num("page", 1), q.num("pageSize", 20));
            r.addProperty("lastTime", last);
            return r;
        });
        b.route("/emergency/api/v1/LBS/UpdateLoc", q -> {
            q.doctor().add("lastLocation", q.body.deepCopy());
            return obj("updated", true);
        });
    }

    static JsonObject returnVisitRule() {
        return obj("serviceName", "图文复诊", "serviceExplain", "患者可在复诊期内通过图文向您咨询",
                "defaultReturnVisitTypeDesc", "按条数", "defaultQuantity", 10, "quantityMin", 1, "quantityMax", 50);
    }

    static String titleName(Store s, String code) {
        JsonObject t = s.find("titles", "levelCode", code);
        return t == null ? code : str(t, "levelName");
    }
}
