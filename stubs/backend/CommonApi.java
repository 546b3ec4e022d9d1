/* Stand-in for the app's backend server: base data (banners, departments, districts, titles, hot
 * keywords, doctor search), help centre and support questions, push settings, cloud-file upload
 * tokens and download URLs (files kept here or uploaded to qiniu.dir, served under /files/<key>),
 * keep-server address, the web pages under /protocol/, version check, desktop login by QR code, the old emergency IM paths,
 * GET /debug/sms and GET /debug/doctor (a doctor's stored record by mobile). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;

import static backend.Store.arr;
import static backend.Store.lng;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

final class CommonApi {
    private CommonApi() {
    }

    static final String KEEP_SALT = "YOUR_SIGNING_SALT";
    static final String FILES = "https://api.service.example/files/";

    static Object desktopLogin(Store s, BackendServer.Req q) {
        Store.Session session = s.sessions.get(q.str("accessToken"));
        if (session == null || q.session == null || session != q.session) {
            throw new ApiError(400, "400201", "登录电脑版失败");
        }
        JsonObject login = obj("path", q.path, "target", q.str("target"), "time", s.now());
        if (q.body.has("ext")) {
            login.add("ext", q.body.get("ext").deepCopy());
        }
        q.doctor().add("desktopLogin", login);
        return login;
    }

    static String hmacSha1(String value, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(value.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    static JsonObject question(Store s, BackendServer.Req q) {
        String code = q.need("questionCode", "缺少问题编号", "questionCode", "code");
        JsonObject question = s.questions.get(code);
        if (question == null || !str(q.doctor(), "uid").equals(str(question, "doctorUid"))) {
            throw new ApiError(404, "900100", "问题不存在");
        }
        return question;
    }

    static JsonObject questionByGroup(Store s, JsonObject d, String imGroupId) {
        for (JsonObject x : s.questions.values()) {
            if (str(x, "imGroupId").equals(imGroupId) && str(d, "uid").equals(str(x, "doctorUid"))) {
                return x;
            }
        }
        throw new ApiError(404, "900100", "问题不存在");
    }

    static JsonArray helpDocs(Store s, String cateCode) {
        JsonArray r = new JsonArray();
        for (JsonElement e : arr(s.db, "helpCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (cateCode == null || cateCode.equals(str(c, "cateCode"))) {
                arr(c, "docList").forEach(r::add);
            }
        }
        return r;
    }

    static void register(BackendServer b, Store s) {
        b.open("/debug/sms", q -> {
            String m = MemberApi.mobile(q);
            String code = s.lastCodeByMobile.get(m);
            if (code == null) {
                throw new ApiError(404, "900100", "没有发往该手机号的验证码");
            }
            return obj("mobile", m, "code", code);
        });
        b.open("/debug/doctor", q -> MemberApi.registered(s, MemberApi.mobile(q)).deepCopy());
        b.open("/files/{path}", q -> {
            if ("PUT".equals(q.method) || "POST".equals(q.method)) {
                s.files.put(q.param, q.raw);
                return obj("key", q.param, "size", q.raw.length);
            }
            byte[] f = s.files.get(q.param);
            java.io.File upload = new java.io.File(System.getProperty("qiniu.dir", System.getProperty("java.io.tmpdir") + "/qiniu"), q.param);
            if (f == null && !q.param.contains("..") && upload.isFile()) {
                f = java.nio.file.Files.readAllBytes(upload.toPath());
            }
            if (f == null) {
                throw new ApiError(404, "404", "文件不存在");
            }
            return f;
        });
        b.open("/protocol/{path}", q -> {
            JsonElement page = Store.objOf(s.db, "pages").get(q.param);
            if (page == null) {
                throw new ApiError(404, "404", "页面不存在");
            }
            return page.getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        b.open("/app-version/clinicapi/v1/AndroidDoctorVersionCheck", q -> {
            JsonObject v = Store.objOf(s.db, "appVersion");
            String client = q.str("version") != null ? q.str("version") : "0";
            boolean newer = compareVersions(str(v, "version"), client) > 0;
            return obj("error", 0, "version", str(v, "version"), "must_update", newer,
                    "tip_update", newer && !Store.bool(v, "must_update", false), "info", str(v, "info", ""),
                    "down_load_url", str(v, "down_load_url", ""));
        });
        b.open("/keep/jkapi/v1/keepScheduler/getServerUrl", q -> {
            long ts = lng(q.body, "curTs", 0);
            long rand = lng(q.body, "rand", 0);
            String expected = hmacSha1(String.format("%010d%08x", ts, rand), KEEP_SALT + "&" + String.format("%08x", rand));
            if (!expected.equals(q.str("token")) || Math.abs(s.now() / 1000 - ts) > 300) {
                throw new ApiError(403, "900403", "签名无效");
            }
            return Store.objOf(s.db, "keepServer").deepCopy();
        });

        // base data
        b.open("/bdt/v1/banner/list", q -> obj("bannerList", arr(s.db, "banners").deepCopy()));
        b.open("/bdt/v1/customer-service/info", q -> {
            JsonArray data = new JsonArray();
            data.add(obj("phone", str(s.db, "customerServicePhone")));
            return obj("data", data);
        });
        b.open("/bdt/v1/district/list", q -> {
            JsonArray list = new JsonArray();
            if (Store.bool(q.body, "includeNopItem", false)) {
                list.add(obj("code", "", "name", "全国"));
            }
            arr(s.db, "districts").forEach(list::add);
            return obj("parentCode", q.str("parentCode") != null ? q.str("parentCode") : "",
                    "parentName", q.str("parentName") != null ? q.str("parentName") : "", "districtList", list);
        });
        b.open("/bdt/v1/department/list", q -> {
            JsonArray data = new JsonArray();
            if (Store.bool(q.body, "isIncludeNopItem", false) || Store.bool(q.body, "includeNopItem", false)) {
                data.add(obj("departCode", "", "departName", "全部科室"));
            }
            for (JsonElement e : arr(s.db, "departments")) {
                arr(e.getAsJsonObject(), "children").forEach(c -> data.add(obj("departCode", str(c.getAsJsonObject(), "code"),
                        "departName", str(c.getAsJsonObject(), "name"))));
            }
            return obj("data", data);
        });
        b.open("/bdt/v2/department/list", q -> obj("data", arr(s.db, "departments").deepCopy(),
                "last_Modified", Store.gmt(0)));
        b.open("/bdt/v1/doctor-title/list", q -> obj("data", arr(s.db, "titles").deepCopy()));
        b.route("/bdt/v1/share-doctor", q -> {
            JsonObject d = q.doctor();
            return obj("title", str(d, "name", "") + " " + str(d, "titleName", ""), "content",
                    str(d, "hospitalName", "") + " " + str(d, "deptName", "") + "，擅长：" + String.join("、", Store.GSON.fromJson(arr(d, "special"), String[].class)),
                    "url", "https://mobile.doctorapp.example/doctor/" + str(d, "uid"), "coverUrl", str(d, "image", ""));
        });
        b.open("/bdt/v1/share-doctor/detail/{id}", q -> {
            JsonObject d = s.doctor(q.param);
            if (d == null) {
                throw new ApiError(404, "900100", "医生不存在");
            }
            return obj("title", str(d, "name", "") + " " + str(d, "titleName", ""),
                    "content", str(d, "hospitalName", "") + " " + str(d, "deptName", ""),
                    "url", "https://mobile.doctorapp.example/doctor/" + str(d, "uid"), "image", str(d, "image", ""));
        });
        b.open("/search/v1/keywords/hot", q -> obj("hotKeywords", arr(s.db, "hotKeywords").deepCopy()));
        b.open("/search/v2/recommend-doctor/list", q -> {
            String keyword = q.str("keyword");
            String dept = q.str("deptCode");
            String city = q.str("cityCode");
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(s.db, "doctors")) {
                JsonObject d = e.getAsJsonObject();
                if (num(d, "physicianAuthStatus", 0) != 2 || dept != null && !dept.equals(str(d, "deptCode"))
                        || city != null && !city.equals(str(d, "cityCode", city))
                        || keyword != null && !(str(d, "name", "") + str(d, "hospitalName", "") + str(d, "deptName", "") + arr(d, "special")).contains(keyword)) {
                    continue;
                }
                JsonObject card = ProfileApi.doctorCard(s, d);
                all.add(obj("doctorUid", str(d, "uid"), "name", str(d, "name", ""), "image", str(d, "image", ""),
                        "title", str(d, "titleName", ""), "hospitalName", str(d, "hospitalName", ""), "departName", str(d, "deptName", ""),
                        "special", arr(d, "special").deepCopy(),
                        "score", str(d, "score", "5.0"), "price", num(Store.objOf(d, "videoSetting"), "price", 0),
                        "serviceCount", String.valueOf(num(card, "serviceNum", 0)), "orderCount", String.valueOf(num(card, "serviceNum", 0))));
            }
            JsonObject r = Store.page(all, q.num("page", 1), 20);
            r.addProperty("isMatch", all.size() > 0);
            return r;
        });

        // help centre and support questions
        b.open("/help/v1/help-doc/index", q -> obj("data", arr(s.db, "helpCategories").deepCopy()));
        b.open("/help/v1/help-doc/list", q -> Store.page(helpDocs(s, q.str("cateCode")), q.num("page", 1), 20));
        b.open("/help/v1/help-video", q -> {
            JsonObject v = s.db.getAsJsonObject("helpVideo").deepCopy();
            v.addProperty("hits", s.counters.getOrDefault("video|video", 0));
            return v;
        });
        b.open("/help/v1/help-video/hit", q -> {
            String key = q.str("videoId", "id", "url") != null ? q.str("videoId", "id", "url") : "video";
            return obj("video", key, "hits", s.counters.merge("video|" + key, 1, Integer::sum));
        });
        b.open("/help/v1/home/index", q -> {
            long since = lng(q.body, "sinceQusestionMsgTimestamp", 0);
            long last = 0;
            boolean unread = false;
            JsonObject d = q.session != null ? q.session.doctor : s.doctor(q.str("uid"));
            for (JsonObject x : s.questions.values()) {
                if (d != null && str(d, "uid").equals(str(x, "doctorUid"))) {
                    long t = lng(x, "lastMsgTimestamp", 0);
                    last = Math.max(last, t);
                    unread |= t > since && num(x, "newMsgCount", 0) > 0;
                }
            }
            return obj("data", helpDocs(s, null), "hasNewQuestionMsg", unread, "lastQusestionMsgTimestamp", last == 0 ? null : last);
        });
        b.route("/help/v1/question/create", q -> {
            JsonObject d = q.doctor();
            String content = q.need("content", "请描述您的问题", "content");
            if (content.matches(".*[<>].*")) {
                throw new ApiError(400, "900400", "不支持非法字符");
            }
            String code = s.nextId("Q");
            JsonObject x = obj("questionCode", code, "imGroupId", "help" + code, "doctorUid", str(d, "uid"), "type", q.num("type", 2),
                    "orderNo", q.str("orderNo"), "content", content,
                    "images", q.body.has("images") ? q.body.get("images").deepCopy() : new JsonArray(),
                    "tags", q.body.has("tags") && q.body.get("tags").isJsonArray() ? q.body.get("tags").deepCopy() : new JsonArray(),
                    "title", q.str("orderNo") != null ? "订单号" + q.str("orderNo") : content.length() > 20 ? content.substring(0, 20) : content,
                    "status", 0, "lastMsgContent", content, "lastMsgTimestamp", s.now(), "newMsgCount", 0);
            s.questions.put(code, x);
            JsonObject room = s.room(str(x, "imGroupId"));
            room.addProperty("title", "客服");
            arr(room, "members").add(OrderApi.member(d, "doctor"));
            return obj("questionCode", code, "imGroupId", str(x, "imGroupId"));
        });
        b.route("/help/v1/question/list", q -> {
            JsonObject d = q.doctor();
            JsonArray all = new JsonArray();
            long last = 0;
            for (JsonObject x : s.questions.values()) {
                if (str(d, "uid").equals(str(x, "doctorUid"))) {
                    all.add(Store.copy(x, "imGroupId", "questionCode", "title", "lastMsgContent", "lastMsgTimestamp", "newMsgCount", "status"));
                    last = Math.max(last, lng(x, "lastMsgTimestamp", 0));
                }
            }
            JsonObject r = Store.page(all, q.num("page", 1), 20);
            r.add("modify", obj("type", 5, "timestamp", last));
            return r;
        });
        b.route("/help/v1/im/msg-list", q -> {
            JsonObject x = questionByGroup(s, q.doctor(), q.need("imGroupId", "缺少会话", "imGroupId"));
            long since = 0;
            if (q.body.has("since") && q.body.get("since").isJsonObject()) {
                since = lng(q.body.getAsJsonObject("since"), "timestamp", 0);
            }
            JsonArray data = new JsonArray();
            long last = since;
            for (JsonElement e : arr(s.room(str(x, "imGroupId")), "messages")) {
                long t = lng(e.getAsJsonObject(), "timestamp", 0);
                if (t > since) {
                    data.add(e);
                    last = Math.max(last, t);
                }
            }
            x.addProperty("newMsgCount", 0);
            return obj("data", data, "modify", obj("type", 5, "timestamp", last),
                    "question", obj("code", str(x, "questionCode"), "content", str(x, "content"), "images", x.get("images"), "status", num(x, "status", 1)));
        });
        b.route("/help/v1/im/send-msg", q -> {
            JsonObject x = questionByGroup(s, q.doctor(), OrderApi.roomOf(q));
            if (num(x, "status", 0) == 2) {
                throw new ApiError(400, "900100", "问题已关闭");
            }
            JsonObject msg = OrderApi.postMessage(s, q, str(x, "imGroupId"));
            x.addProperty("lastMsgContent", Store.str(msg.getAsJsonObject("ext"), "content", ""));
            x.addProperty("lastMsgTimestamp", lng(msg, "timestamp", s.now()));
            return obj("msgId", str(msg, "msgId"), "surplusQuantity", -1);
        });
        b.route("/help/v1/question/close", q -> {
            JsonObject x = question(s, q);
            x.addProperty("status", 2);
            return Store.copy(x, "questionCode", "imGroupId", "status");
        });
        b.route("/mem/v1/suggestion/feedback", q -> {
            JsonObject f = obj("id", s.nextId("F"), "doctorUid", str(q.doctor(), "uid"), "content", q.need("content", "请输入反馈内容", "content"),
                    "images", q.body.has("images") ? q.body.get("images").deepCopy() : new JsonArray(),
                    "tags", q.body.has("tags") ? q.body.get("tags").deepCopy() : new JsonArray(), "time", s.now());
            arr(s.db, "feedback").add(f);
            return f;
        });

        // push settings
        b.route("/push/v1/alias/bind", q -> {
            JsonObject d = q.doctor();
            d.addProperty("pushRegistrationId", q.need("registrationId", "缺少推送注册号", "registrationId"));
            d.addProperty("pushTarget", q.str("target"));
            return obj("registrationId", str(d, "pushRegistrationId"), "target", str(d, "pushTarget"));
        });
        b.route("/push/v1/mark", q -> {
            q.doctor().addProperty("pushReceive", Store.bool(q.body, "isReceive", true));
            return obj("isReceive", Store.bool(q.doctor(), "pushReceive", true));
        });
        b.route("/push/v1/getMark", q -> obj("isReceive", Store.bool(q.doctor(), "pushReceive", true)));

        // cloud files: upload tokens, download URLs
        b.route("/keygen/jkapi/v1/jkcloud/getUploadUrl", q -> {
            String bucket = q.need("bucket", "缺少存储空间", "bucket");
            String token = bucket + ":" + Store.token();
            s.counters.put("upload|" + token, q.num("insertOnly", 0));
            return obj("token", token, "bucket", bucket, "uploadUrl", FILES);
        });
        BackendServer.Handler download = q -> {
            JsonElement urls = q.body.has("urls") ? q.body.get("urls") : q.body.get("list");
            if (urls == null || !urls.isJsonArray()) {
                throw ApiError.invalid("urls", "缺少文件");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : urls.getAsJsonArray()) {
                String key = e.getAsString().replaceFirst("^https?://[^/]+\\.cdn\\.example/", "");
                out.add(key.startsWith("http") ? key : FILES + java.net.URLEncoder.encode(key.replaceFirst("^/+", ""), StandardCharsets.UTF_8)
                        .replace("+", "%20").replace("%2F", "/") + "?e=" + (s.now() / 1000 + 3600));
            }
            return obj("downloadUrls", out);
        };
        b.route("/keygen/jkapi/v1/jkcloud/getDownloadUrl", download);
        b.route("/keygen/api/v1/cloud/getDownloadUrl", download);

        // old emergency IM paths (chat rooms of an order)
        b.route("/emergency/jkapi/v1/easeMob/RegisterUser", q -> obj("uid", q.str("uid"), "nickName", q.str("nickName"), "registered", true));
        b.route("/emergency/jkapi/v1/IM/CreateChatRoom", q -> {
            JsonObject room = s.room("er" + q.need("orderNo", "缺少订单号", "orderNo"));
            if (q.body.has("members")) {
                room.add("memberUids", q.body.get("members").deepCopy());
            }
            return obj("roomId", str(room, "roomId"));
        });
        b.route("/emergency/jkapi/v1/jkIM/GetChatRoomId", q -> {
            String id = "er" + q.need("orderNo", "缺少订单号", "orderNo");
            if (!s.rooms.containsKey(id)) {
                throw new ApiError(404, "900100", "聊天室不存在");
            }
            return obj("roomId", id);
        });
        b.route("/emergency/jkapi/v1/IM/JoinChatRoom", q -> {
            JsonObject room = s.room("er" + q.need("orderNo", "缺少订单号", "orderNo"));
            arr(room, "memberUids").add(q.str("uid"));
            return obj("roomId", str(room, "roomId"));
        });
        b.route("/emergency/jkapi/v1/IM/DelChatRoom", q -> {
            s.rooms.remove("er" + q.need("orderNo", "缺少订单号", "orderNo"));
            return obj("deleted", true);
        });
        b.route("/emergency/jkapi/v1/emergencyHelp/publishMessage", q -> {
            JsonObject m = q.body.deepCopy();
            m.addProperty("time", s.now());
            arr(s.db, "emergencyMessages").add(m);
            return m;
        });
        b.route("/index.php?r=expert/index/sweep-follow", q -> {
            JsonObject p = s.patient(q.need("uid", "缺少患者", "uid", "patientUid", "userCode"));
            if (p == null) {
                throw new ApiError(404, "900100", "患者不存在");
            }
            arr(q.doctor(), "followers").add(str(p, "uid"));
            return obj("followed", true);
        });
        b.route("/index.php?r=expert/personal/evaluation-list",
                q -> Store.page(OrderApi.patientComments(s, str(q.doctor(), "uid"), false), q.num("page", 1), 20));
    }
}
