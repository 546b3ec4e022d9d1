/* Stand-in for the app's backend server: the discovery feed (conversation list). It holds the fixed entries
 * (-1 the 9K helper, -2 service notices, -3 balance changes, -4 pending diagnosis suggestions) and the chats of
 * the doctor's orders and return visits that have messages, each with its unread count since the doctor last
 * opened it (/mem/v1/im-msg/remove). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.arr;
import static backend.Store.lng;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

final class DiscoverApi {
    private DiscoverApi() {
    }

    private static JsonObject item(String id, String content, long time, int unread) {
        return obj("imGroupId", id, "lastMsgContent", content, "lastMsgTimestamp", time, "newMsgCount", unread,
                "members", new JsonArray());
    }

    /** A chat's row, or null while it has no message. */
    private static JsonObject chat(Store s, JsonObject d, String roomId, JsonObject patient, String orderNo,
                                   int serviceType, String serviceNo, long readAt) {
        JsonArray msgs = arr(s.room(roomId), "messages");
        if (msgs.size() == 0) {
            return null;
        }
        JsonObject last = msgs.get(msgs.size() - 1).getAsJsonObject();
        int unread = 0;
        for (JsonElement e : msgs) {
            JsonObject m = e.getAsJsonObject();
            if (lng(m, "timestamp", 0) > readAt && !str(m, "from", "").contains(str(d, "uid"))) {
                unread++;
            }
        }
        JsonObject r = item(roomId, str(Store.objOf(last, "ext"), "content", ""), lng(last, "timestamp", 0), unread);
        r.addProperty("serviceType", serviceType);
        r.addProperty("serviceNo", serviceNo);
        arr(r, "members").add(obj("uid", str(patient, "uid"), "name", str(patient, "name", ""), "image", str(patient, "image", ""),
                "sex", num(patient, "sex", 1), "type", "00", "orderUid", orderNo));
        arr(r, "members").add(obj("uid", str(d, "uid"), "name", str(d, "name", ""), "image", str(d, "image", ""),
                "sex", num(d, "sex", 1), "type", "10"));
        return r;
    }

    static void register(BackendServer b, Store s) {
        b.route("/mem/v1/discover/list", q -> {
            JsonObject d = q.doctor();
            JsonObject read = Store.objOf(d, "discoverRead");
            JsonArray data = new JsonArray();

            long helperTime = 0;
            int helperUnread = 0;
            String helperText = "有问题请咨询Acme助手";
            for (JsonObject x : s.questions.values()) {
                if (str(d, "uid").equals(str(x, "doctorUid"))) {
                    helperUnread += num(x, "newMsgCount", 0);
                    if (lng(x, "lastMsgTimestamp", 0) > helperTime) {
                        helperTime = lng(x, "lastMsgTimestamp", 0);
                        helperText = str(x, "lastMsgContent", "");
                    }
                }
            }
            data.add(item("-1", helperText, helperTime, helperUnread));

            JsonObject lastNotice = null;
            int notices = 0;
            for (JsonElement e : arr(s.db, "systemMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (str(d, "uid").equals(str(m, "doctorUid"))) {
                    lastNotice = m;
                    notices += lng(m, "time", 0) > lng(read, "-2", 0) ? 1 : 0;
                }
            }
            if (lastNotice != null) {
                data.add(item("-2", str(lastNotice, "title", ""), lng(lastNotice, "time", 0), notices));
            }

            JsonArray ledger = arr(d, "ledger");
            if (ledger.size() > 0) {
                JsonObject l = ledger.get(ledger.size() - 1).getAsJsonObject();
                int changes = 0;
                for (JsonElement e : ledger) {
                    changes += lng(e.getAsJsonObject(), "time", 0) > lng(read, "-3", 0) ? 1 : 0;
                }
                data.add(item("-3", str(l, "desc", "") + " " + str(l, "amount", "") + "元", lng(l, "time", 0), changes));
            }

            JsonArray pending = OrderApi.orders(s, d, o -> num(o, "status", 0) >= 50 && !Store.bool(o, "suggestionSubmitted", false));
            if (pending.size() > 0) {
                long t = 0;
                int unread = 0;
                for (JsonElement e : pending) {
                    long end = lng(e.getAsJsonObject(), "endTime", 0);
                    t = Math.max(t, end);
                    unread += end > lng(read, "-4", 0) ? 1 : 0;
                }
                data.add(item("-4", "您有" + pending.size() + "条诊断建议待填写", t, unread));
            }

            JsonArray chats = new JsonArray();
            for (JsonElement e : arr(s.db, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if (OrderApi.mine(d, o) && o.has("imRoomId")) {
                    JsonObject c = chat(s, d, str(o, "imRoomId"), OrderApi.patientOf(s, o), str(o, "orderNo"), 1, "",
                            lng(read, str(o, "imRoomId"), 0));
                    if (c != null) {
                        chats.add(c);
                    }
                }
            }
            for (JsonObject v : s.returnVisits.values()) {
                if (str(d, "uid").equals(str(v, "doctorCode"))) {
                    JsonObject c = chat(s, d, str(v, "imRoomId"), s.patient(str(v, "userCode")), str(v, "serviceNo"), 2,
                            str(v, "serviceNo"), lng(read, str(v, "imRoomId"), 0));
                    if (c != null) {
                        chats.add(c);
                    }
                }
            }
            java.util.List<JsonElement> sorted = new java.util.ArrayList<>(chats.asList());
            sorted.sort((x, y) -> Long.compare(lng(y.getAsJsonObject(), "lastMsgTimestamp", 0), lng(x.getAsJsonObject(), "lastMsgTimestamp", 0)));
            sorted.forEach(data::add);
            return obj("data", data);
        });
        b.route("/mem/v1/im-msg/remove", q -> {
            String id = q.need("imGroupId", "缺少会话", "imGroupId");
            Store.objOf(q.doctor(), "discoverRead").addProperty(id, s.now());
            return obj("imGroupId", id);
        });
    }
}
