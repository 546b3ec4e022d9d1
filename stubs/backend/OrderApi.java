/* Stand-in for the app's backend server: appointment (video consultation) orders and their patients.
 * Order status: 30 waiting in the queue, 40 in service (the doctor took the video token), 50 ended
 * (recording stopped or the booked time ran out; the fee goes to the doctor's balance), 2x failed
 * (25 patient cancelled, 26 doctor rejected). Also patient lists, case books, return visits, IM
 * history and the messages the app posts before sending them over IM, comments, badges.
 * POST /debug/order books a new appointment as a patient would. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static backend.Store.arr;
import static backend.Store.lng;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

final class OrderApi {
    private OrderApi() {
    }

    static JsonObject patientOf(Store s, JsonObject o) {
        JsonObject p = s.patient(str(o, "patientUid"));
        return p != null ? p : new JsonObject();
    }

    static boolean mine(JsonObject d, JsonObject o) {
        return str(d, "uid").equals(str(o, "doctorUid")) || str(d, "uid").equals(str(o, "inviteDoctorUid"));
    }

    static JsonObject myOrder(Store s, JsonObject d, String orderNo) {
        JsonObject o = s.order(orderNo);
        if (o == null || !mine(d, o)) {
            throw new ApiError(404, "200102", "订单不存在");
        }
        refresh(s, o);
        return o;
    }

    /** An order in service whose booked time ran out has ended. */
    static void refresh(Store s, JsonObject o) {
        if (num(o, "status", 0) == 40 && lng(o, "startTime", 0) > 0
                && s.now() > lng(o, "startTime", 0) + num(o, "duration", 15) * 60_000L) {
            finish(s, o, lng(o, "startTime", 0) + num(o, "duration", 15) * 60_000L);
        }
    }

    static void finish(Store s, JsonObject o, long endTime) {
        if (num(o, "status", 0) != 40) {
            return;
        }
        o.addProperty("status", 50);
        o.addProperty("endTime", endTime);
        o.addProperty("recording", false);
        JsonObject d = s.doctor(str(o, "doctorUid"));
        if (d != null) {
            BigDecimal fee = new BigDecimal(str(o, "price", "0"));
            d.addProperty("balance", Store.money(s.balance(d).add(fee)));
            s.addLedger(d, "income", fee, "视频咨询收入", "orderNo", str(o, "orderNo"));
        }
    }

    static JsonArray orders(Store s, JsonObject d, java.util.function.Predicate<JsonObject> filter) {
        JsonArray r = new JsonArray();
        JsonArray all = arr(s.db, "orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            refresh(s, o);
            if (str(d, "uid").equals(str(o, "doctorUid")) && filter.test(o)) {
                r.add(o);
            }
        }
        return r;
    }

    static JsonArray waiting(Store s, String doctorUid) {
        return orders(s, s.doctor(doctorUid), o -> num(o, "status", 0) == 30);
    }

    static String sex(JsonObject p) {
        return num(p, "sex", 0) == 0 ? "男" : "女";
    }

    static JsonObject doctorBrief(JsonObject d) {
        return obj("uid", str(d, "uid"), "name", str(d, "name", ""), "image", str(d, "image", ""), "sex", num(d, "sex", 1));
    }

    static JsonObject serviceDoctor(Store s, JsonObject o) {
        JsonObject d = s.doctor(str(o, "doctorUid"));
        return d == null ? null : obj("doctorName", str(d, "name", ""), "hospitalName", str(d, "hospitalName", ""),
                "departName", str(d, "deptName", ""), "title", str(d, "titleName", ""),
                "serviceTime", lng(o, "startTime", 0) > 0 ? Store.gmt(lng(o, "startTime", 0)) : "");
    }

    /** The order as the detail screens read it (PatientVideoServiceEntity / V2). */
    static JsonObject detail(Store s, JsonObject o) {
        JsonObject p = patientOf(s, o);
        long created = lng(o, "createTime", 0);
        JsonObject r = obj("orderNo", str(o, "orderNo"), "bizType", num(o, "bizType", 1), "status", num(o, "status", 0),
                "name", str(p, "name", ""), "age", num(p, "age", 0), "sex", num(p, "sex", 1), "image", str(p, "image", ""),
                "patientCode", lng(p, "patientCode", 0), "patientUid", str(p, "uid"), "symptom", str(o, "symptom", ""),
                "diagnose", str(o, "diagnose", ""), "imageList", arr(o, "imageList").deepCopy(),
                "imRoomId", str(o, "imRoomId", ""), "videoInvite", Store.bool(o, "videoInvite", false),
                "systemTime", s.now(), "callExpireTime", lng(o, "callExpireTime", created + 90_000L),
                "orderCount", orders(s, s.doctor(str(o, "doctorUid")), x -> str(p, "uid", "").equals(str(x, "patientUid"))).size());
        if (o.has("offlineDoctor")) {
            r.add("offlineDoctor", o.get("offlineDoctor").deepCopy());
        }
        JsonObject sd = serviceDoctor(s, o);
        if (sd != null) {
            r.add("serviceDoctor", sd);
        }
        return r;
    }

    static JsonObject record(Store s, JsonObject o) {
        JsonObject p = patientOf(s, o);
        return obj("orderNo", str(o, "orderNo"), "bizType", num(o, "bizType", 1), "status", num(o, "status", 0),
                "startTime", String.valueOf(lng(o, "startTime", lng(o, "createTime", 0))),
                "endTime", String.valueOf(lng(o, "endTime", lng(o, "createTime", 0))),
                "patient", obj("uid", str(p, "uid"), "name", str(p, "name", ""), "age", num(p, "age", 0), "sex", num(p, "sex", 1),
                        "image", str(p, "image", ""), "diagnose", str(o, "diagnose", "")));
    }

    static JsonObject tokenAnswer(Store s, JsonObject o, boolean partIn) {
        JsonObject p = patientOf(s, o);
        JsonObject doctor = s.doctor(str(o, "doctorUid"));
        JsonObject r = obj("channelId", str(o, "orderNo"), "channelToken", "ch-" + Store.token(), "recordToken", "rec-" + Store.token(),
                "imRoomId", str(o, "imRoomId", ""), "orderDuration", num(o, "duration", 15) * 60,
                "videoPatientUid", str(p, "uid"), "patient", obj("uid", str(p, "uid"), "name", str(p, "name", ""),
                        "sex", num(p, "sex", 1), "image", str(p, "image", "")),
                "orderDoctor", doctor == null ? new JsonObject() : doctorBrief(doctor));
        if (partIn && s.doctor(str(o, "inviteDoctorUid")) != null) {
            r.add("partInDoctor", doctorBrief(s.doctor(str(o, "inviteDoctorUid"))));
        }
        return r;
    }

    static JsonArray patientComments(Store s, String doctorUid, boolean millis) {
        JsonArray r = new JsonArray();
        for (JsonElement e : arr(s.db, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (doctorUid.equals(str(o, "doctorUid")) && o.has("patientComment")) {
                JsonObject c = o.getAsJsonObject("patientComment");
                JsonObject p = patientOf(s, o);
                r.add(obj("patientName", str(p, "name", ""), "patientImage", str(p, "image", ""), "patientSex", num(p, "sex", 1),
                        "score", Store.num(c, "score", 5) * 1.0, "comment", str(c, "comment", ""),
                        "commentTime", Store.gmt(lng(c, "time", 0)), "reply", c.has("replyContent"),
                        "replyContent", str(c, "replyContent", ""), "replyTime", millis ? lng(c, "replyTime", 0)
                                : c.has("replyTime") ? Store.gmt(lng(c, "replyTime", 0)) : "",
                        "orderNo", str(o, "orderNo"), "commentCode", str(o, "orderNo"), "name", str(p, "name", ""), "avatarUrl", str(p, "image", ""),
                        "content", str(c, "comment", ""), "createdTime", lng(c, "time", 0)));
            }
        }
        return r;
    }

    /** Badge counts per type, of the items newer than the since timestamps the app sends. */
    static Object badges(Store s, BackendServer.Req q) {
        JsonObject d = q.doctor();
        java.util.Map<Integer, Long> since = new java.util.HashMap<>();
        if (q.body.has("since") && q.body.get("since").isJsonArray()) {
            for (JsonElement e : q.body.getAsJsonArray("since")) {
                since.put(num(e.getAsJsonObject(), "type", 0), lng(e.getAsJsonObject(), "timestamp", 0));
            }
        }
        JsonArray badges = new JsonArray();
        Object[][] kinds = {{11, null}, {12, 30}, {13, 2}};
        for (Object[] k : kinds) {
            int type = (Integer) k[0];
            long from = since.getOrDefault(type, 0L);
            int count = 0;
            long latest = 0;
            for (JsonElement e : arr(s.db, "orders")) {
                JsonObject o = e.getAsJsonObject();
                int st = num(o, "status", 0);
                boolean match = type == 11 ? str(d, "uid").equals(str(o, "inviteDoctorUid")) && st == 40
                        : str(d, "uid").equals(str(o, "doctorUid")) && (type == 12 ? st == 30 : st / 10 == 2);
                long t = lng(o, "createTime", 0);
                if (match && t > from) {
                    count++;
                    latest = Math.max(latest, t);
                }
            }
            badges.add(obj("type", type, "count", count, "timestamp", latest));
        }
        long updated = lng(d, "updatedAt", 0);
        for (int type : new int[]{21, 22, 23}) {
            boolean changed = updated > since.getOrDefault(type, 0L);
            badges.add(obj("type", type, "count", changed ? 1 : 0, "timestamp", changed ? updated : 0));
        }
        return obj("badges", badges);
    }

    /** Stores a message the app posts before sending it over IM (from the calling doctor unless "from" names a sender); answers its msgId. */
    static JsonObject postMessage(Store s, BackendServer.Req q, String roomId) {
        JsonObject msg = obj("msgId", q.str("msgId") != null ? q.str("msgId") : s.nextId("M"), "from", q.str("from") != null ? q.str("from") : str(q.doctor(), "uid"),
                "to", q.str("to") != null ? q.str("to") : roomId, "timestamp", lng(q.body, "timestamp", s.now()),
                "ext", q.body.has("ext") ? q.body.get("ext").deepCopy() : obj("type", 0, "content", q.str("content")));
        msg.add("extFinal", msg.get("ext").deepCopy());
        arr(s.room(roomId), "messages").add(msg);
        return msg;
    }

    static String roomOf(BackendServer.Req q) {
        return q.need("to", "缺少会话", "to", "roomId", "imGroupId", "imRoomId");
    }

    static JsonObject returnVisit(Store s, JsonObject d, JsonObject p) {
        JsonObject set = Store.objOf(d, "returnVisitSetting");
        String no = s.nextId("RV");
        JsonObject v = obj("serviceNo", no, "imRoomId", "8" + no.substring(2), "serviceStatus", 1, "doctorCode", str(d, "uid"),
                "doctorName", str(d, "name", ""), "userCode", str(p, "uid"), "userName", str(p, "name", ""),
                "serviceType", num(set, "returnVisitType", 1), "restrictedType", Store.bool(set, "restrict", true) ? 1 : 0,
                "quantity", num(set, "quantity", 10), "surplusQuantity", num(set, "quantity", 10), "duration", 48 * 3600,
                "createTime", s.now());
        s.returnVisits.put(no, v);
        JsonObject room = s.room(str(v, "imRoomId"));
        room.addProperty("title", str(p, "name", ""));
        room.addProperty("endTime", s.now() + 48 * 3600_000L);
        arr(room, "members").add(member(d, "doctor"));
        arr(room, "members").add(obj("uid", str(p, "uid"), "name", str(p, "name", ""), "image", str(p, "image", ""),
                "sex", num(p, "sex", 1), "type", "patient"));
        return v;
    }

    static JsonObject member(JsonObject d, String type) {
        return obj("uid", str(d, "uid"), "name", str(d, "name", ""), "image", str(d, "image", ""), "sex", num(d, "sex", 1), "type", type);
    }

    static JsonObject caseBook(Store s, JsonObject p) {
        return Store.objOf(Store.objOf(s.db, "caseBooks"), str(p, "uid"));
    }

    static void register(BackendServer b, Store s) {
        b.open("/debug/order", q -> {
            JsonObject d = s.doctor(q.str("doctorUid")) != null ? s.doctor(q.str("doctorUid")) : q.doctor();
            JsonObject p = s.patient(q.need("patientUid", "缺少患者", "patientUid"));
            if (p == null) {
                throw ApiError.invalid("patientUid", "患者不存在");
            }
            String no = String.valueOf(2024000000L + arr(s.db, "orders").size() + s.now() % 100000 * 100);
            JsonObject o = obj("orderNo", no, "doctorUid", str(d, "uid"), "patientUid", str(p, "uid"), "bizType", q.num("bizType", 1),
                    "status", 30, "createTime", s.now(), "symptom", q.str("symptom") != null ? q.str("symptom") : "",
                    "diagnose", "", "imageList", new JsonArray(), "imRoomId", "9" + no,
                    "duration", num(Store.objOf(d, "videoSetting"), "duration", 15),
                    "price", Store.money(new BigDecimal(num(Store.objOf(d, "videoSetting"), "price", 0))),
                    "videoInvite", Store.bool(q.body, "videoInvite", false), "callExpireTime", s.now() + 90_000L);
            arr(s.db, "orders").add(o);
            return o;
        });
        b.route("/order/v1/consultation/doctor/list", q -> {
            JsonArray all = new JsonArray();
            JsonArray w = orders(s, q.doctor(), o -> num(o, "status", 0) == 30);
            for (int i = w.size() - 1; i >= 0; i--) {
                JsonObject o = w.get(i).getAsJsonObject();
                JsonObject p = patientOf(s, o);
                all.add(obj("orderNo", str(o, "orderNo"), "createTime", Store.date(lng(o, "createTime", 0), "yyyy-MM-dd HH:mm"),
                        "patientName", str(p, "name", ""), "patientAge", num(p, "age", 0) + "岁", "patientSex", sex(p),
                        "patientImage", str(p, "image", ""), "symptom", str(o, "symptom", "")));
            }
            return Store.page(all, q.num("page", 1), q.num("size", q.num("pageSize", 20)));
        });
        b.route("/order/v1/consultation/doctor/detail/{id}", q -> detail(s, myOrder(s, q.doctor(), q.param)));
        b.route("/srv/v1/order/video-consultation/duration", q -> {
            String roomId = q.str("roomId");
            if (roomId != null && q.str("orderNo") == null) {
                JsonObject room = s.room(roomId);
                JsonObject ro = s.find("orders", "imRoomId", roomId);
                long end = ro != null ? lng(ro, "endTime", s.now()) : lng(room, "endTime", s.now() + 48 * 3600_000L);
                return obj("systemTime", s.now(), "endTime", end, "imDuration", 48 * 3600);
            }
            JsonObject o = myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo"));
            return obj("status", String.valueOf(num(o, "status", 0)), "duration", num(o, "duration", 15) * 60,
                    "startTime", lng(o, "startTime", 0), "systemTime", s.now(), "endTime", lng(o, "endTime", 0));
        });
        b.route("/order/v1/consultation/{id}/video/token", q -> {
            JsonObject d = q.doctor();
            JsonObject o = myOrder(s, d, q.param);
            int st = num(o, "status", 0);
            boolean partIn = str(d, "uid").equals(str(o, "inviteDoctorUid"));
            if (st / 10 == 2) {
                throw new ApiError(400, "200123", "患者已取消");
            }
            if (st >= 50) {
                throw new ApiError(400, "200128", "会诊已结束");
            }
            if (partIn && st != 40) {
                throw new ApiError(400, "200102", "订单状态异常");
            }
            if (st == 30) {
                o.addProperty("status", 40);
                o.addProperty("startTime", s.now());
            }
            return tokenAnswer(s, o, partIn);
        });
        b.route("/order/v1/consultation/{id}/video/enter", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.param);
            if (num(o, "status", 0) != 40) {
                throw new ApiError(400, "200120", "订单不在服务中");
            }
            return tokenAnswer(s, o, false);
        });
        b.route("/srv/v1/doctor/video-channel/enter", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo"));
            if (num(o, "status", 0) != 40) {
                throw new ApiError(400, "200120", "订单不在服务中");
            }
            return tokenAnswer(s, o, false);
        });
        b.route("/order/v1/consultation/{id}/video/reject", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.param);
            if (num(o, "status", 0) != 30) {
                throw new ApiError(400, "200102", "订单状态异常");
            }
            o.addProperty("status", 26);
            o.addProperty("endTime", s.now());
            return detail(s, o);
        });
        b.route("/order/v1/doctor/appointed-patient/reject-send", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo"));
            if (num(o, "status", 0) == 30) {
                o.addProperty("status", 26);
                o.addProperty("endTime", s.now());
            }
            JsonObject msg = postMessage(s, q, str(o, "imRoomId"));
            o.addProperty("cancelReason", Store.str(msg.getAsJsonObject("ext"), "content", ""));
            return obj("msgId", str(msg, "msgId"));
        });
        b.route("/record/api/v1/record/startRecord", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("channelName", "缺少频道", "channelName"));
            if (num(o, "status", 0) != 40) {
                throw new ApiError(400, "200120", "订单不在服务中");
            }
            o.addProperty("recording", true);
            return obj("channelName", str(o, "orderNo"), "recording", true);
        });
        b.route("/record/api/v1/record/stopRecord", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("channelName", "缺少频道", "channelName"));
            finish(s, o, s.now());
            return obj("channelName", str(o, "orderNo"), "recording", false, "status", num(o, "status", 0));
        });
        b.route("/keygen/api/v1/video/getChannelKey", q -> {
            myOrder(s, q.doctor(), q.need("channelName", "缺少频道", "channelName"));
            return obj("token", "ch-" + Store.token(), "uid", q.str("uid"));
        });
        b.route("/srv/v2/video-consultation/doctor-order-info", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo"));
            JsonObject p = patientOf(s, o);
            int st = num(o, "status", 0);
            JsonObject r = obj("status", String.valueOf(st), "imRoomId", str(o, "imRoomId", ""),
                    "freeClinic", num(o, "bizType", 1) == 2, "consultation", o.has("inviteDoctorUid"),
                    "patient", obj("uid", str(p, "uid"), "name", str(p, "name", ""), "image", str(p, "image", ""),
                            "sex", sex(p), "age", num(p, "age", 0), "symptom", str(o, "symptom", "")),
                    "messages", arr(s.room(str(o, "imRoomId", "")), "messages").deepCopy(),
                    "isComment", o.has("commentToPatient"), "remark", str(o, "cancelReason", ""));
            if (o.has("commentToPatient")) {
                r.add("comment", o.get("commentToPatient").deepCopy());
            }
            if (st >= 50) {
                long start = lng(o, "startTime", 0);
                long end = lng(o, "endTime", 0);
                r.add("incomeInfo", obj("startTime", Store.gmt(start), "endTime", Store.gmt(end),
                        "serviceDuration", String.valueOf((end - start) / 1000), "serviceIncome", str(o, "price", "0.00"),
                        "serviceLevel", "视频咨询", "isSubmitSuggestion", Store.bool(o, "suggestionSubmitted", false)));
            }
            return r;
        });
        b.route("/order/v1/order-comment/to-patient", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo"));
            if (num(o, "status", 0) < 50) {
                throw new ApiError(400, "200102", "订单未完成");
            }
            int score = q.num("score", 0);
            if (score < 1 || score > 5) {
                throw ApiError.invalid("score", "请选择评分");
            }
            JsonObject c = obj("score", String.valueOf(score), "content", q.str("comment", "content") != null ? q.str("comment", "content") : "");
            o.add("commentToPatient", c);
            return c;
        });
        b.route("/order/v1/service-order/list", q -> {
            int category = q.num("statusCategory", 0);
            JsonArray all = new JsonArray();
            for (JsonElement e : orders(s, q.doctor(), o -> {
                int st = num(o, "status", 0);
                return category == 1 ? st >= 50 : category == 2 ? st / 10 == 2 : st >= 50 || st / 10 == 2;
            })) {
                all.add(record(s, e.getAsJsonObject()));
            }
            return Store.page(all, q.num("page", 1), 20);
        });
        b.route("/order/v1/unsuggest-order/list", q -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : orders(s, q.doctor(), o -> num(o, "status", 0) >= 50 && !Store.bool(o, "suggestionSubmitted", false))) {
                JsonObject o = e.getAsJsonObject();
                JsonObject p = patientOf(s, o);
                data.add(obj("orderNo", str(o, "orderNo"), "roomId", str(o, "imRoomId", ""), "name", str(p, "name", ""),
                        "image", str(p, "image", ""), "sex", num(p, "sex", 1), "age", num(p, "age", 0),
                        "symptom", str(o, "symptom", ""), "updateTime", String.valueOf(lng(o, "endTime", 0))));
            }
            return Store.page(data, q.num("page", 1), 20);
        });
        b.route("/mem/v1/doctor/suggestion/send", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo"));
            JsonObject msg = postMessage(s, q, str(o, "imRoomId"));
            msg.addProperty("orderNo", str(o, "orderNo"));
            arr(o, "suggestions").add(msg);
            o.addProperty("suggestionSubmitted", true);
            return obj("msgId", str(msg, "msgId"));
        });

        // consultations another doctor invited this one to
        b.route("/srv/v2/doctor/consultation/list", q -> {
            JsonObject d = q.doctor();
            JsonArray data = new JsonArray();
            for (JsonElement e : arr(s.db, "orders")) {
                JsonObject o = e.getAsJsonObject();
                refresh(s, o);
                if (str(d, "uid").equals(str(o, "inviteDoctorUid")) && num(o, "status", 0) == 40) {
                    JsonObject p = patientOf(s, o);
                    JsonObject inviter = s.doctor(str(o, "doctorUid"));
                    data.add(obj("orderNo", str(o, "orderNo"), "name", str(p, "name", ""), "patientCode", String.valueOf(lng(p, "patientCode", 0)),
                            "symptom", str(o, "symptom", ""), "diagnose", str(o, "diagnose", ""), "beginTs", lng(o, "startTime", 0),
                            "doctor", obj("name", str(inviter, "name", ""), "image", str(inviter, "image", ""),
                                    "titleName", str(inviter, "titleName", ""), "hospitalName", str(inviter, "hospitalName", ""),
                                    "hospitalLevelName", str(inviter, "hospitalLevelName", ""), "deptName", str(inviter, "deptName", ""))));
                }
            }
            return obj("data", data);
        });
        b.route("/mem/v1/doctor/video-consultation-order/details", q ->
                detail(s, myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo"))));
        b.route("/srv/v4/doctor/appointed-patient/current/patient-info", q -> {
            JsonArray w = waiting(s, str(q.doctor(), "uid"));
            if (w.size() == 0) {
                throw new ApiError(404, "200102", "暂无排队患者");
            }
            return detail(s, w.get(w.size() - 1).getAsJsonObject());
        });

        // patients
        b.route("/mem/v1/member/doctor/patients", q -> {
            JsonObject d = q.doctor();
            JsonArray all = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonElement e : orders(s, d, o -> num(o, "status", 0) >= 40)) {
                JsonObject p = patientOf(s, e.getAsJsonObject());
                if (p.has("uid") && seen.add(str(p, "uid"))) {
                    all.add(patientRow(p));
                }
            }
            for (JsonObject v : s.returnVisits.values()) {
                JsonObject p = s.patient(str(v, "userCode"));
                if (str(d, "uid").equals(str(v, "doctorCode")) && p != null && seen.add(str(p, "uid"))) {
                    all.add(patientRow(p));
                }
            }
            return Store.page(all, q.num("page", 1), q.num("pageSize", 20));
        });
        b.route("/mem/v1/doctor/contacts", q -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(q.doctor(), "followers")) {
                JsonObject p = s.patient(e.getAsString());
                if (p != null) {
                    JsonObject row = patientRow(p);
                    row.addProperty("phone", str(p, "mobile", ""));
                    all.add(row);
                }
            }
            return Store.page(all, q.num("page", 1), q.num("pageSize", 20));
        });
        b.route("/mem/v1/recommend/list", q -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(q.doctor(), "invited")) {
                JsonObject p = s.patient(str(e.getAsJsonObject(), "uid"));
                if (p != null) {
                    all.add(obj("userId", str(p, "uid"), "userName", str(p, "name", ""), "userIcon", str(p, "image", ""),
                            "userSex", num(p, "sex", 1), "userAge", num(p, "age", 0), "inviteTime", lng(e.getAsJsonObject(), "time", 0)));
                }
            }
            return Store.page(all, q.num("page", 1), q.num("pageSize", 20));
        });
        b.route("/mem/v1/patient/qr-code/patient-info", q -> {
            JsonObject p = s.patient(q.need("patientUid", "缺少患者", "patientUid", "userCode"));
            if (p == null) {
                throw new ApiError(404, "900100", "患者不存在");
            }
            JsonObject d = q.doctor();
            boolean follows = false;
            for (JsonElement e : arr(d, "followers")) {
                follows |= e.getAsString().equals(str(p, "uid"));
            }
            if (!follows) {
                arr(d, "followers").add(str(p, "uid"));
            }
            return obj("patientUid", str(p, "uid"), "patientCode", lng(p, "patientCode", 0), "name", str(p, "name", ""),
                    "age", num(p, "age", 0), "image", str(p, "image", ""), "mobile", str(p, "mobile", ""),
                    "location", str(p, "location", ""), "realnameStatus", num(p, "realnameStatus", 0), "sex", num(p, "sex", 1));
        });
        b.route("/account/v1/certification/realname/validate", q -> {
            JsonObject p = s.patient(q.need("patientUid", "缺少患者", "patientUid"));
            String name = q.need("name", "请输入姓名", "name");
            String idCard = q.need("idCard", "请输入身份证号", "idCard", "idNo");
            if (p == null) {
                throw new ApiError(404, "900100", "患者不存在");
            }
            String key = "patientId|" + str(p, "uid");
            s.checkNotLocked(key, 5, "100491");
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                s.countFailure(key, 5, "100491", "100402", "身份证号与姓名不匹配");
            }
            for (JsonElement e : arr(s.db, "patients")) {
                JsonObject other = e.getAsJsonObject();
                if (other != p && idCard.equalsIgnoreCase(str(other, "idCard", ""))) {
                    String m = str(other, "mobile", "");
                    return obj("isBind", true, "bindUserMobile", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m,
                            "bindUserImage", str(other, "image", ""), "realnameLevel", num(p, "realnameStatus", 0));
                }
            }
            p.addProperty("name", name);
            p.addProperty("idCard", idCard);
            p.addProperty("specialJob", Store.bool(q.body, "isSpecialJob", false));
            p.addProperty("realnameStatus", Math.max(1, num(p, "realnameStatus", 0)));
            return obj("isBind", false, "bindUserMobile", "", "bindUserImage", "", "realnameLevel", num(p, "realnameStatus", 1));
        });
        b.route("/account/v1/certification/bank-realname/sms-code", q -> {
            String m = MemberApi.mobile(q);
            s.sendSms("bankRealname", m);
            return obj("mobile", m);
        });
        b.route("/account/v1/certification/bank-realname/sms-check", q -> {
            String m = MemberApi.mobile(q);
            s.checkSms("bankRealname", m, MemberApi.smsCode(q));
            return obj("checked", true);
        });
        b.route("/account/v1/certification/bank-realname/check", q -> bankRealname(s, q, false));
        b.route("/account/v1/certification/bank-realname/check-four-element", q -> bankRealname(s, q, true));

        // case book
        b.route("/mem/v2/case/list", q -> {
            JsonObject p = s.patient(q.need("patientCode", "缺少患者", "patientCode", "patientUid"));
            if (p == null) {
                throw new ApiError(404, "900100", "患者不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : arr(s.db, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(p, "uid").equals(str(o, "patientUid")) && num(o, "status", 0) >= 40) {
                    JsonObject c = obj("caseCode", "C" + str(o, "orderNo"), "orderNo", str(o, "orderNo"), "symptom", str(o, "symptom", ""),
                            "diagnose", str(o, "diagnose", ""), "imageList", arr(o, "imageList").deepCopy(),
                            "suggestList", arr(o, "suggestions").deepCopy());
                    if (o.has("offlineDoctor")) {
                        c.add("offlineDoctor", o.get("offlineDoctor").deepCopy());
                    }
                    JsonObject sd = serviceDoctor(s, o);
                    if (sd != null) {
                        c.add("serviceDoctor", sd);
                    }
                    data.add(c);
                }
            }
            for (JsonElement e : arr(caseBook(s, p), "cases")) {
                data.add(e);
            }
            return obj("patient", obj("uid", str(p, "uid"), "name", str(p, "name", ""), "sex", num(p, "sex", 1),
                    "age", num(p, "age", 0), "image", str(p, "image", "")), "data", data);
        });
        b.route("/mem/v2/case/upload", q -> {
            JsonObject p = s.patient(q.need("patientCode", "缺少患者", "patientCode", "memberCode"));
            if (p == null) {
                throw new ApiError(404, "900100", "患者不存在");
            }
            String symptom = q.need("symptom", "请填写病情描述", "symptom");
            JsonObject c = obj("caseCode", s.nextId("C"), "symptom", symptom, "diagnose", q.str("diagnose") != null ? q.str("diagnose") : "",
                    "imageList", q.body.has("imageList") ? q.body.get("imageList").deepCopy() : new JsonArray(),
                    "offlineDoctor", obj("doctorName", q.str("doctorName"), "hospitalName", q.str("hospitalName"),
                            "departName", q.str("departName"), "treatTime", q.str("treatTime")),
                    "suggestList", new JsonArray(), "createTime", s.now());
            arr(caseBook(s, p), "cases").add(c);
            return c;
        });
        b.route("/mem/v1/doctor/patient/clinic-info", q -> {
            JsonObject p = s.patient(q.need("patientUid", "缺少患者", "patientUid", "patientCode", "userCode"));
            if (p == null) {
                throw new ApiError(404, "900100", "患者不存在");
            }
            JsonObject c = q.body.deepCopy();
            c.addProperty("caseCode", s.nextId("C"));
            c.addProperty("createTime", s.now());
            arr(caseBook(s, p), "cases").add(c);
            return c;
        });

        // return visits and IM
        b.route("/mem/v1/return-visit/apply", q -> {
            JsonObject d = q.doctor();
            JsonObject p = s.patient(q.need("userCode", "缺少患者", "userCode", "patientCode"));
            if (p == null) {
                throw new ApiError(404, "900100", "患者不存在");
            }
            if (!Store.bool(Store.objOf(d, "returnVisitSetting"), "openStatus", false)) {
                throw new ApiError(400, "900100", "请先开通图文复诊服务");
            }
            for (JsonObject v : s.returnVisits.values()) {
                if (str(d, "uid").equals(str(v, "doctorCode")) && str(p, "uid").equals(str(v, "userCode")) && num(v, "serviceStatus", 0) == 1) {
                    return v;
                }
            }
            return returnVisit(s, d, p);
        });
        b.route("/mem/v1/return-visits/{id}", q -> {
            for (JsonObject v : s.returnVisits.values()) {
                if (str(v, "serviceNo").equalsIgnoreCase(q.param)) {
                    return v;
                }
            }
            throw new ApiError(404, "900100", "复诊不存在");
        });
        b.route("/mem/v1/return-visit/send-msg", q -> {
            JsonObject v = null;
            String roomId = roomOf(q);
            for (JsonObject x : s.returnVisits.values()) {
                if (roomId.equals(str(x, "imRoomId")) || roomId.equals(str(x, "serviceNo")) || str(x, "serviceNo").equals(q.str("serviceNo", "visitId"))) {
                    v = x;
                }
            }
            if (v == null) {
                throw new ApiError(404, "900100", "复诊不存在");
            }
            boolean restrict = num(v, "restrictedType", 0) == 1;
            if (restrict && num(v, "surplusQuantity", 0) <= 0) {
                throw new ApiError(400, "900100", "本次复诊消息条数已用完");
            }
            JsonObject msg = postMessage(s, q, str(v, "imRoomId"));
            if (restrict) {
                v.addProperty("surplusQuantity", num(v, "surplusQuantity", 0) - 1);
            }
            return obj("msgId", str(msg, "msgId"), "surplusQuantity", num(v, "surplusQuantity", 0), "restrict", restrict);
        });
        b.route("/mem/v1/im-msg/send", q -> obj("msgId", str(postMessage(s, q, roomOf(q)), "msgId")));
        b.route("/mem/v1/im/messages", q -> {
            String roomId = roomOf(q);
            JsonObject room = s.room(roomId);
            JsonObject o = s.find("orders", "imRoomId", roomId);
            if (o != null && arr(room, "members").size() == 0) {
                JsonObject p = patientOf(s, o);
                room.addProperty("title", str(p, "name", ""));
                arr(room, "members").add(member(q.doctor(), "doctor"));
                arr(room, "members").add(obj("uid", str(p, "uid"), "name", str(p, "name", ""), "image", str(p, "image", ""),
                        "sex", num(p, "sex", 1), "type", "patient", "orderUid", str(o, "orderNo")));
            }
            long before = lng(q.body, "beforeTimestamp", Long.MAX_VALUE);
            JsonArray older = new JsonArray();
            for (JsonElement e : arr(room, "messages")) {
                if (lng(e.getAsJsonObject(), "timestamp", 0) < before) {
                    older.add(e);
                }
            }
            JsonObject r = Store.page(older, q.num("page", 1), 20);
            r.add("members", arr(room, "members").deepCopy());
            r.addProperty("title", str(room, "title", ""));
            return r;
        });

        // comments
        b.open("/order/v1/comment/from-patients", q -> {
            String uid = q.str("doctorUid") != null ? q.str("doctorUid") : str(q.doctor(), "uid");
            return Store.page(patientComments(s, uid, false), q.num("page", 1), 20);
        });
        b.route("/order/v1/doctor/comment/tome", q -> Store.page(patientComments(s, str(q.doctor(), "uid"), true), q.num("page", 1), 20));
        b.route("/order/v1/doctor/comment/reply", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo", "commentCode"));
            if (!o.has("patientComment")) {
                throw new ApiError(404, "900100", "评价不存在");
            }
            JsonObject c = o.getAsJsonObject("patientComment");
            c.addProperty("replyContent", q.need("replyContent", "请输入回复内容", "replyContent", "content"));
            c.addProperty("replyTime", s.now());
            return c;
        });
        b.route("/order/v1/doctor/score", q -> {
            JsonObject o = myOrder(s, q.doctor(), q.need("orderNo", "缺少订单号", "orderNo"));
            JsonObject c = obj("score", String.valueOf(q.num("score", 5)), "content", q.str("content", "comment"));
            o.add("commentToPatient", c);
            return c;
        });
    }

    static JsonObject patientRow(JsonObject p) {
        return obj("userCode", str(p, "uid"), "nickName", str(p, "nickName", str(p, "name", "")), "image", str(p, "image", ""),
                "sex", num(p, "sex", 1), "age", num(p, "age", 0));
    }

    /** Bank-card real-name check of a patient: the SMS code sent to the card's phone must match. */
    static Object bankRealname(Store s, BackendServer.Req q, boolean withIdentity) {
        JsonObject p = s.patient(q.need("patientUid", "缺少患者", "patientUid"));
        if (p == null) {
            throw new ApiError(404, "900100", "患者不存在");
        }
        String card = q.need("bankCardNo", "请输入银行卡号", "bankCardNo").replace(" ", "");
        if (!card.matches("\\d{12,19}")) {
            throw new ApiError(400, "100499", "银行卡信息不正确");
        }
        s.useSms("bankRealname", MemberApi.mobile(q), MemberApi.smsCode(q));
        if (withIdentity) {
            p.addProperty("name", q.need("name", "请输入姓名", "name"));
            p.addProperty("idCard", q.need("idCard", "请输入身份证号", "idCard", "idNo"));
        }
        p.addProperty("bankCardNo", card);
        p.addProperty("realnameStatus", 2);
        return obj("realnameStatus", 2, "patientUid", str(p, "uid"));
    }
}
