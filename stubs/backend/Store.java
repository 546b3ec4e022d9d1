/* Stand-in for the app's backend server: its in-memory state (accounts, sessions, SMS codes, orders,
 * patients, wallet ledger, IM rooms, help questions), loaded from the seed file backend/seed.json. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Store {
    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Session {
        final String token;
        final String refreshToken;
        final JsonObject doctor;

        Session(String token, String refreshToken, JsonObject doctor) {
            this.token = token;
            this.refreshToken = refreshToken;
            this.doctor = doctor;
        }
    }

    final JsonObject db;
    final Map<String, Session> sessions = new HashMap<>();
    /** purpose|mobile -> [code, sentAt] */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, String> lastCodeByMobile = new HashMap<>();
    /** purpose|mobile marks of a step already passed (an SMS code checked, an identity checked). */
    final Set<String> verified = new HashSet<>();
    final Map<String, Integer> failures = new HashMap<>();
    final Map<String, JsonObject> pendingWithdrawals = new HashMap<>();
    final Map<String, JsonObject> rooms = new HashMap<>();
    final Map<String, JsonObject> questions = new HashMap<>();
    final Map<String, JsonObject> returnVisits = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> counters = new HashMap<>();
    private final PrivateKey rsaKey;
    private long seq = 1000;

    Store() {
        db = JsonParser.parseString(resource("seed.json")).getAsJsonObject();
        relativeTimes(db, now());
        for (JsonElement e : arr(db, "rooms")) {
            rooms.put(str(e.getAsJsonObject(), "roomId"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(db, "questions")) {
            questions.put(str(e.getAsJsonObject(), "questionCode"), e.getAsJsonObject());
        }
        try {
            String pem = resource("rsa_private_key.pem").replaceAll("-----[A-Z ]+-----|\\s", "");
            rsaKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (Exception e) {
            throw new IllegalStateException("backend/rsa_private_key.pem unreadable", e);
        }
    }

    /** A negative time field ("…Time", "time") in the seed is an offset from the start, in ms. */
    private static void relativeTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> relativeTimes(x, now));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : o.keySet()) {
                JsonElement v = o.get(k);
                if ((k.endsWith("Time") || k.equals("time")) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsLong() < 0) {
                    o.addProperty(k, now + v.getAsLong());
                } else {
                    relativeTimes(v, now);
                }
            }
        }
    }

    static String resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("resource backend/" + name + " is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    long now() {
        return System.currentTimeMillis();
    }

    synchronized String nextId(String prefix) {
        return prefix + (now() / 1000 % 100000000) + (++seq);
    }

    static String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- JSON helpers ----

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject objOf(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? def : new BigDecimal(s).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long lng(JsonObject o, String key, long def) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? def : new BigDecimal(s).longValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        String s = str(o, key);
        return s == null ? def : Boolean.parseBoolean(s) || "1".equals(s);
    }

    /** Builds an object from key, value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                r.add(k, o.get(k).deepCopy());
            }
        }
        return r;
    }

    static JsonObject page(JsonArray all, int page, int pageSize) {
        page = Math.max(page, 1);
        pageSize = pageSize <= 0 ? 20 : pageSize;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < all.size() && i < page * pageSize; i++) {
            data.add(all.get(i));
        }
        return obj("data", data, "page", page, "pageSize", pageSize, "totalCount", all.size());
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The date text DateUtil.parseGmtDateTime / formatGmtDate read: "EEE MMM ddHH:mm:ss 'GMT' yyyy". */
    static String gmt(long time) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM ddHH:mm:ss 'GMT' yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(time);
    }

    static String date(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(time);
    }

    // ---- lookups ----

    JsonObject find(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : arr(db, list)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject doctorByMobile(String mobile) {
        return find("doctors", "mobile", mobile);
    }

    JsonObject doctor(String uid) {
        return find("doctors", "uid", uid);
    }

    JsonObject patient(String uidOrCode) {
        JsonObject p = find("patients", "uid", uidOrCode);
        if (p == null) {
            p = find("patients", "patientCode", uidOrCode);
        }
        return p != null ? p : find("patients", "userCode", uidOrCode);
    }

    JsonObject order(String orderNo) {
        return find("orders", "orderNo", orderNo);
    }

    JsonObject newDoctor(String mobile) {
        String uid = String.valueOf(10001 + arr(db, "doctors").size());
        while (doctor(uid) != null) {
            uid = String.valueOf(Long.parseLong(uid) + 1);
        }
        JsonObject d = obj("uid", uid, "mobile", mobile, "name", "", "nickname", "医生" + mobile.substring(mobile.length() - 4),
                "sex", 1, "image", "", "memberCode", "D" + uid, "physicianAuthStatus", 0, "titleAuthStatus", 0,
                "profileAuthStatus", 0, "imageStatus", 0, "specialStatus", 0, "biographyStatus", 0,
                "academicAchievementsStatus", 0, "special", new JsonArray(), "balance", "0.00", "frozenAmount", "0.00",
                "score", "5.0", "pushReceive", true,
                "videoSetting", obj("open", false, "price", 30, "duration", 15, "unitPrice", 2),
                "returnVisitSetting", obj("openStatus", false, "returnVisitType", 1, "restrict", true, "quantity", 10));
        arr(db, "doctors").add(d);
        return d;
    }

    // ---- sessions ----

    Session login(JsonObject doctor) {
        sessions.values().removeIf(s -> s.doctor == doctor);
        Session s = new Session(token(), token(), doctor);
        sessions.put(s.token, s);
        return s;
    }

    // ---- SMS ----

    static final long SMS_INTERVAL_MS = Long.getLong("backend.smsIntervalSeconds", 60) * 1000;

    String sendSms(String purpose, String mobile) {
        String key = purpose + "|" + mobile;
        String[] prev = smsCodes.get(key);
        if (prev != null && now() - Long.parseLong(prev[1]) < SMS_INTERVAL_MS) {
            throw new ApiError(429, "410002", "操作太频繁，请稍后再试");
        }
        String code = random(6);
        smsCodes.put(key, new String[]{code, String.valueOf(now())});
        lastCodeByMobile.put(mobile, code);
        verified.remove(key);
        // The code is only printed to standard output here, so no text message reaches the mobile
        // number; a test has to read it from the console, from the returned value or from
        // lastCodeByMobile.
        System.out.println("[backend] SMS to " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    /** Checks the code sent for purpose to mobile (valid 10 minutes); a wrong code counts as a failure. */
    void checkSms(String purpose, String mobile, String code) {
        String key = purpose + "|" + mobile;
        String[] sent = smsCodes.get(key);
        if (code != null && sent != null && sent[0].equals(code) && now() - Long.parseLong(sent[1]) < 600_000) {
            verified.add(key);
            return;
        }
        if (code == null && verified.contains(key)) {
            return;
        }
        throw new ApiError(400, "500104", "验证码错误");
    }

    /** Passes when the code is right or the step was verified before; the mark is used up. */
    void useSms(String purpose, String mobile, String code) {
        String key = purpose + "|" + mobile;
        if (!verified.contains(key) || code != null && smsCodes.containsKey(key) && !smsCodes.get(key)[0].equals(code)) {
            checkSms(purpose, mobile, code);
        }
        verified.remove(key);
        smsCodes.remove(key);
    }

    void countFailure(String key, int limit, String limitCode, String code, String message) {
        int n = failures.merge(key, 1, Integer::sum);
        throw n >= limit ? new ApiError(400, limitCode, "错误次数过多，请明天再试") : new ApiError(400, code, message);
    }

    void checkNotLocked(String key, int limit, String limitCode) {
        if (failures.getOrDefault(key, 0) >= limit) {
            throw new ApiError(400, limitCode, "错误次数过多，请明天再试");
        }
    }

    // ---- passwords (RSA/ECB/PKCS1 with the app asset's public key, Base64, 128-byte blocks) ----

    String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            byte[] in = Base64.getMimeDecoder().decode(value);
            if (in.length == 0 || in.length % 128 != 0) {
                return value;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsaKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += 128) {
                out.write(cipher.doFinal(in, i, 128));
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    // ---- wallet ----

    BigDecimal balance(JsonObject doctor) {
        return new BigDecimal(str(doctor, "balance", "0"));
    }

    JsonObject addLedger(JsonObject doctor, String kind, BigDecimal amount, String desc, Object... extra) {
        JsonObject e = obj("serialNo", nextId(kind.substring(0, 2).toUpperCase(Locale.ROOT)), "kind", kind,
                "amount", money(amount), "desc", desc, "time", now(), "status", 1);
        JsonObject more = obj(extra);
        for (String k : more.keySet()) {
            e.add(k, more.get(k));
        }
        arr(doctor, "ledger").add(e);
        return e;
    }

    /** The IM room of an order, a return visit or a help question; made on first use. */
    JsonObject room(String roomId) {
        return rooms.computeIfAbsent(roomId, id -> obj("roomId", id, "title", "", "messages", new JsonArray(), "members", new JsonArray()));
    }
}
