/* Stand-in for the app's backend server: the wallet. Balance, bank cards, withdrawals (apply, then
 * confirm with the RSA-encrypted pay password: the balance drops, the card used is bound, the
 * withdrawal shows in the records and the ledger), pay password set/check/update/forget. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static backend.Store.arr;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

final class WalletApi {
    private WalletApi() {
    }

    static final BigDecimal MIN = new BigDecimal("10.00");
    static final BigDecimal DAILY_MAX = new BigDecimal("5000.00");

    static String payPassword(Store s, BackendServer.Req q, String... names) {
        return s.decrypt(q.str(names));
    }

    static void checkPayPassword(Store s, JsonObject d, String given) {
        String key = "payPwd|" + str(d, "uid");
        s.checkNotLocked(key, 5, "110105");
        if (str(d, "payPassword") == null) {
            throw new ApiError(400, "110103", "尚未设置支付密码");
        }
        if (!str(d, "payPassword").equals(given)) {
            s.countFailure(key, 5, "110105", "110104", "支付密码不正确");
        }
        s.failures.remove(key);
    }

    static void checkNewPayPassword(String pwd, String again) {
        if (pwd == null || !pwd.matches("\\d{6}")) {
            throw ApiError.invalid("password", "支付密码为6位数字");
        }
        if (again != null && !again.equals(pwd)) {
            throw ApiError.invalid("againPassword", "两次输入的密码不一致");
        }
    }

    static JsonObject card(JsonObject c) {
        return obj("code", str(c, "code"), "bankCode", str(c, "bankCode"), "name", str(c, "name"),
                "bankCardTailNo", str(c, "bankCardTailNo"), "logo", "https://api.service.example/bank/" + str(c, "bankCode") + ".png",
                "image", "https://api.service.example/bank/" + str(c, "bankCode") + "-card.png");
    }

    static BigDecimal withdrawnToday(Store s, JsonObject d) {
        BigDecimal sum = BigDecimal.ZERO;
        String today = Store.date(s.now(), "yyyyMMdd");
        for (JsonElement e : arr(d, "withdrawals")) {
            JsonObject w = e.getAsJsonObject();
            if (today.equals(Store.date(Store.lng(w, "createTime", 0), "yyyyMMdd")) && !"failure".equals(str(w, "withdrawStatus"))) {
                sum = sum.add(new BigDecimal(str(w, "txAmt")));
            }
        }
        return sum;
    }

    /** Fee and tax of a withdrawal: no fee; 20% tax on the part above 800 (labour income rule). */
    static JsonObject apply(Store s, JsonObject d, BigDecimal amount, JsonObject cardInfo) {
        if (amount.compareTo(MIN) < 0) {
            throw new ApiError(400, "110299", "提现金额不能少于￥" + money(MIN));
        }
        if (amount.compareTo(s.balance(d)) > 0) {
            throw new ApiError(400, "110299", "账户余额不足");
        }
        if (withdrawnToday(s, d).add(amount).compareTo(DAILY_MAX) > 0) {
            throw new ApiError(400, "110701", "超出单日提现额度");
        }
        BigDecimal tax = amount.subtract(new BigDecimal("800")).max(BigDecimal.ZERO).multiply(new BigDecimal("0.2"));
        BigDecimal charge = BigDecimal.ZERO;
        String id = s.nextId("W");
        JsonObject w = obj("withdrawId", id, "customerId", str(d, "uid"), "mobile", str(cardInfo, "mobile", str(d, "mobile")),
                "realName", str(cardInfo, "realName", str(d, "name", "")), "accountType", "BANK_CARD",
                "accountId", str(d, "uid"), "subAccountId", "BALANCE", "bankCardNo", str(cardInfo, "bankCardNo"),
                "bankCardNoSuffix", str(cardInfo, "bankCardTailNo"), "bankCode", str(cardInfo, "bankCode"),
                "bankName", str(cardInfo, "name"), "txAmt", money(amount), "chargeAmt", money(charge),
                "taxAmt", money(tax), "arrivalAmt", money(amount.subtract(charge).subtract(tax)),
                "withdrawStatus", "apply", "withdrawDesc", "提现到" + str(cardInfo, "name") + "(" + str(cardInfo, "bankCardTailNo") + ")",
                "remark", "", "createTime", s.now(), "updateTime", s.now());
        s.pendingWithdrawals.put(id, w);
        return obj("withdrawId", id, "txAmt", str(w, "txAmt"), "chargeAmt", str(w, "chargeAmt"),
                "taxAmt", str(w, "taxAmt"), "arrivalAmt", str(w, "arrivalAmt"));
    }

    static BigDecimal amount(BackendServer.Req q) {
        try {
            return new BigDecimal(q.need("txAmt", "请输入提现金额", "txAmt", "amount"));
        } catch (NumberFormatException e) {
            throw ApiError.invalid("txAmt", "提现金额不正确");
        }
    }

    static JsonObject findCard(JsonObject d, String code) {
        for (JsonElement e : arr(d, "bankCards")) {
            if (code == null || code.equals(str(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject bindCard(Store s, JsonObject d, String bankCode, String bankName, String cardNo) {
        for (JsonElement e : arr(d, "bankCards")) {
            if (cardNo.equals(str(e.getAsJsonObject(), "bankCardNo"))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject bank = s.find("banks", "bankCode", bankCode);
        JsonObject c = obj("code", s.nextId("BC"), "bankCode", bankCode, "name", bankName != null ? bankName : bank != null ? str(bank, "name") : bankCode,
                "bankCardNo", cardNo, "bankCardTailNo", cardNo.substring(cardNo.length() - 4));
        arr(d, "bankCards").add(c);
        return c;
    }

    static JsonArray ledger(JsonObject d, String kind) {
        JsonArray r = new JsonArray();
        JsonArray all = arr(d, "ledger");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject e = all.get(i).getAsJsonObject();
            if (kind == null || kind.equals(str(e, "kind"))) {
                r.add(e);
            }
        }
        return r;
    }

    static JsonObject entry(JsonObject d, String serialNo) {
        for (JsonElement e : arr(d, "ledger")) {
            if (serialNo != null && (serialNo.equals(str(e.getAsJsonObject(), "serialNo")) || serialNo.equals(str(e.getAsJsonObject(), "withdrawId")))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "200102", "账单不存在");
    }

    static int bizCategory(String kind) {
        return "income".equals(kind) ? 1 : "withdraw".equals(kind) ? 2 : 6;
    }

    static void register(BackendServer b, Store s) {
        b.route("/account/v1/wallet/member-index", q -> {
            JsonObject d = q.doctor();
            int auth = num(d, "physicianAuthStatus", 0);
            return obj("balance", str(d, "balance", "0.00"), "bankCardNum", arr(d, "bankCards").size(),
                    "isSetPayPassword", str(d, "payPassword") != null, "realnameStatus", auth == 2 ? 2 : auth == 1 ? 1 : 0,
                    "realnameType", num(d, "realnameType", 0), "rechargeActivityList", new JsonArray());
        });
        b.route("/account/v1/bank-card/list", q -> {
            JsonArray data = new JsonArray();
            arr(q.doctor(), "bankCards").forEach(e -> data.add(card(e.getAsJsonObject())));
            return obj("data", data);
        });
        b.route("/account/v1/bank-card/bind", q -> {
            JsonObject d = q.doctor();
            String cardNo = q.need("bankCardNo", "请输入银行卡号", "bankCardNo", "cardNo");
            if (!cardNo.matches("\\d{12,19}")) {
                throw ApiError.invalid("bankCardNo", "银行卡号不正确");
            }
            JsonObject c = bindCard(s, d, q.str("bankCode") != null ? q.str("bankCode") : "ICBC", q.str("bankName"), cardNo);
            return obj("htmlDate", "<html><body>" + str(c, "name") + " " + str(c, "bankCardTailNo") + "</body></html>",
                    "bankCardNo", cardNo);
        });
        b.route("/account/v1/bank-card/bind/query", q -> {
            String cardNo = q.str("bankCardNo");
            boolean bound = false;
            for (JsonElement e : arr(q.doctor(), "bankCards")) {
                bound |= cardNo != null && cardNo.equals(str(e.getAsJsonObject(), "bankCardNo"));
            }
            return obj("bindStatus", bound ? 1 : 0);
        });
        b.route("/index.php?r=expert/wallet/addcard", q -> {
            JsonObject c = findCard(q.doctor(), null);
            return obj("data", obj("name", c == null ? "" : str(c, "name")));
        });
        b.route("/account/v1/wallet/payment/list", q -> {
            JsonObject d = q.doctor();
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(d, "bankCards")) {
                JsonObject c = card(e.getAsJsonObject());
                c.addProperty("type", "BANK_CARD");
                c.addProperty("balance", 0d);
                c.addProperty("disabledLogo", str(c, "logo"));
                list.add(c);
            }
            return obj("paymentList", list);
        });
        b.route("/account/v1/withdraw/apply/user-pre-data", q -> {
            JsonObject d = q.doctor();
            JsonObject c = findCard(d, null);
            BigDecimal left = DAILY_MAX.subtract(withdrawnToday(s, d)).max(BigDecimal.ZERO);
            JsonObject r = obj("availableAmt", str(d, "balance", "0.00"), "effectiveAmountMin", money(MIN),
                    "effectiveAmountMax", money(left.min(s.balance(d)).max(MIN)));
            if (c != null) {
                r.addProperty("paymentCode", str(c, "code"));
                r.addProperty("bankName", str(c, "name"));
                r.addProperty("bankIcon", str(card(c), "logo"));
                r.addProperty("bankCardNoSuffix", str(c, "bankCardTailNo"));
            }
            return r;
        });
        b.route("/account/v1/predeposit/withdraw/index", q -> {
            JsonObject d = q.doctor();
            JsonObject c = findCard(d, null);
            return obj("paymentCode", c == null ? "" : str(c, "code"), "name", c == null ? "" : str(c, "name"),
                    "logo", c == null ? "" : str(card(c), "logo"), "bankCardTailNo", c == null ? "" : str(c, "bankCardTailNo"),
                    "withdrawableBalance", str(d, "balance", "0.00"), "frozenAmount", str(d, "frozenAmount", "0.00"));
        });
        b.route("/account/v1/withdraw/apply/user", q -> {
            JsonObject d = q.doctor();
            JsonObject c = findCard(d, q.str("payCode", "paymentCode"));
            if (c == null) {
                throw new ApiError(400, "110299", "请选择提现银行卡");
            }
            return apply(s, d, amount(q), c);
        });
        b.route("/account/v1/withdraw/apply/user-no-bank-card", q -> {
            JsonObject d = q.doctor();
            String cardNo = q.need("bankCardNo", "请输入银行卡号", "bankCardNo").replace(" ", "");
            if (!cardNo.matches("\\d{12,19}")) {
                throw new ApiError(400, "110299", "银行卡号不正确");
            }
            String bankCode = q.need("bankCode", "请选择银行", "bankCode");
            JsonObject bank = s.find("banks", "bankCode", bankCode);
            JsonObject info = obj("bankCardNo", cardNo, "bankCardTailNo", cardNo.substring(cardNo.length() - 4),
                    "bankCode", bankCode, "name", q.str("bankName") != null ? q.str("bankName") : bank == null ? bankCode : str(bank, "name"),
                    "mobile", q.str("mobile"), "realName", q.str("realName"));
            return apply(s, d, amount(q), info);
        });
        b.route("/account/v1/withdraw/confirm/user", q -> {
            JsonObject d = q.doctor();
            JsonObject w = s.pendingWithdrawals.get(q.need("withdrawId", "缺少提现单号", "withdrawId"));
            if (w == null || !str(d, "uid").equals(str(w, "customerId"))) {
                throw new ApiError(400, "110299", "提现申请不存在或已处理");
            }
            checkPayPassword(s, d, payPassword(s, q, "payPassword", "password"));
            BigDecimal amount = new BigDecimal(str(w, "txAmt"));
            if (amount.compareTo(s.balance(d)) > 0) {
                throw new ApiError(400, "110299", "账户余额不足");
            }
            s.pendingWithdrawals.remove(str(w, "withdrawId"));
            d.addProperty("balance", money(s.balance(d).subtract(amount)));
            bindCard(s, d, str(w, "bankCode"), str(w, "bankName"), str(w, "bankCardNo"));
            w.addProperty("withdrawStatus", "processing");
            w.addProperty("updateTime", s.now());
            arr(d, "withdrawals").add(w);
            s.addLedger(d, "withdraw", amount, w.get("withdrawDesc").getAsString(), "withdrawId", str(w, "withdrawId"), "status", 0);
            return w;
        });
        b.route("/account/v1/withdraw/record/paging-query", q -> {
            JsonArray all = new JsonArray();
            JsonArray ws = arr(q.doctor(), "withdrawals");
            for (int i = ws.size() - 1; i >= 0; i--) {
                all.add(ws.get(i));
            }
            return Store.page(all, q.num("page", 1), q.num("pageSize", 20));
        });
        b.route("/account/v1/account/fund-detail/paging-query", q -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : ledger(q.doctor(), null)) {
                JsonObject l = e.getAsJsonObject();
                all.add(obj("serialNo", str(l, "serialNo"), "txType", "withdraw".equals(str(l, "kind")) ? "withdraw" : "revenue", "txDesc", str(l, "desc"),
                        "txAmt", str(l, "amount"), "txTime", Store.gmt(Store.lng(l, "time", 0)),
                        "direction", "withdraw".equals(str(l, "kind")) ? "C" : "D"));
            }
            return Store.page(all, q.num("page", 1), q.num("pageSize", 20));
        });
        b.route("/account/v1/predeposit/log", q -> {
            long since = Store.lng(q.body, "startTime", 0);
            JsonArray all = new JsonArray();
            long last = 0;
            for (JsonElement e : ledger(q.doctor(), null)) {
                JsonObject l = e.getAsJsonObject();
                long t = Store.lng(l, "time", 0);
                if (t > since) {
                    all.add(obj("amount", str(l, "amount"), "bizBillNo", str(l, "kind").equals("withdraw") ? str(l, "withdrawId") : str(l, "serialNo"),
                            "bizCategory", bizCategory(str(l, "kind")), "bizTypeDesc", str(l, "desc"), "createTime", t,
                            "remark", l.has("orderNo") ? str(OrderApi.patientOf(s, s.order(str(l, "orderNo"))), "name", "") : str(l, "desc"),
                            "remarkType", l.has("orderNo") ? 3 : 0));
                    last = Math.max(last, t);
                }
            }
            JsonObject r = Store.page(all, q.num("page", 1), 20);
            r.addProperty("lastTime", last);
            return r;
        });
        b.route("/account/v1/predeposit/list", q -> {
            int category = q.num("bizCategory", 1);
            JsonArray all = new JsonArray();
            for (JsonElement e : ledger(q.doctor(), null)) {
                JsonObject l = e.getAsJsonObject();
                if (bizCategory(str(l, "kind")) == category) {
                    all.add(obj("amount", str(l, "amount"), "createTime", Store.lng(l, "time", 0), "desc", str(l, "desc"),
                            "billNo", str(l, "serialNo")));
                }
            }
            return Store.page(all, q.num("page", 1), 20);
        });
        b.route("/account/v1/predeposit/income/detail", q -> {
            JsonObject l = entry(q.doctor(), q.str("incomeBillNo"));
            return obj("amount", str(l, "amount"), "bizType", str(l, "desc"), "createTime", Store.gmt(Store.lng(l, "time", 0)),
                    "status", num(l, "status", 1));
        });
        b.route("/account/v1/predeposit/reward/detail", q -> {
            JsonObject l = entry(q.doctor(), q.str("rewardBillNo"));
            return obj("amount", str(l, "amount"), "bizType", str(l, "desc"), "createTime", Store.gmt(Store.lng(l, "time", 0)),
                    "status", num(l, "status", 1));
        });
        b.route("/account/v1/predeposit/withdraw/detail", q -> {
            JsonObject d = q.doctor();
            JsonObject l = entry(d, q.str("withdrawBillNo"));
            JsonObject w = null;
            for (JsonElement e : arr(d, "withdrawals")) {
                if (str(e.getAsJsonObject(), "withdrawId").equals(str(l, "withdrawId"))) {
                    w = e.getAsJsonObject();
                }
            }
            String state = w == null ? "processing" : str(w, "withdrawStatus");
            return obj("amount", str(l, "amount"), "accountSummary", w == null ? "" : str(w, "withdrawDesc"),
                    "createTime", Store.gmt(Store.lng(l, "time", 0)), "remark", w == null ? "" : str(w, "remark"),
                    "status", "success".equals(state) ? 1 : "failure".equals(state) || "cancel".equals(state) ? 2 : 0);
        });
        b.route("/account/v1/refund/unfinished-withdraw-bill", q -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(q.doctor(), "withdrawals")) {
                JsonObject w = e.getAsJsonObject();
                if ("processing".equals(str(w, "withdrawStatus"))) {
                    all.add(obj("billCode", str(w, "withdrawId"), "createTime", Store.gmt(Store.lng(w, "createTime", 0)),
                            "desc", str(w, "withdrawDesc"), "status", 0, "amount", str(w, "txAmt")));
                }
            }
            return Store.page(all, q.num("page", 1), 20);
        });
        b.route("/bil/v1/income/unfinished-income-bill", q -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : ledger(q.doctor(), "income")) {
                JsonObject l = e.getAsJsonObject();
                if (num(l, "status", 1) == 0) {
                    all.add(obj("billCode", str(l, "serialNo"), "createTime", Store.gmt(Store.lng(l, "time", 0)),
                            "desc", str(l, "desc"), "status", 0, "amount", str(l, "amount")));
                }
            }
            return Store.page(all, q.num("page", 1), 20);
        });

        // pay password: set (after an SMS code), check, update, forget (SMS code + identity)
        b.route("/account/v1/predeposit/pay-password/code", q -> {
            s.sendSms("payPwd", str(q.doctor(), "mobile"));
            return obj("mobile", str(q.doctor(), "mobile"));
        });
        b.route("/account/v1/predeposit/pay-password/code/check", q -> {
            s.checkSms("payPwd", str(q.doctor(), "mobile"), MemberApi.smsCode(q));
            return obj("checked", true);
        });
        b.route("/account/v1/predeposit/pay-password/forget", q -> {
            s.sendSms("payPwdForget", str(q.doctor(), "mobile"));
            return obj("mobile", str(q.doctor(), "mobile"));
        });
        b.route("/account/v1/predeposit/forget-pwd-code/check", q -> {
            s.checkSms("payPwdForget", str(q.doctor(), "mobile"), MemberApi.smsCode(q));
            return obj("checked", true);
        });
        b.route("/account/v1/predeposit/pay-password", q -> {
            JsonObject d = q.doctor();
            String m = str(d, "mobile");
            boolean viaSet = s.verified.contains("payPwd|" + m);
            boolean viaForget = s.verified.contains("payPwdForget|" + m)
                    && (num(d, "physicianAuthStatus", 0) != 2 || s.verified.contains("identity|" + m));
            if (!viaSet && !viaForget) {
                throw new ApiError(400, "500104", "请先验证短信验证码");
            }
            String pwd = payPassword(s, q, "password", "payPassword", "newPassword");
            checkNewPayPassword(pwd, payPassword(s, q, "againPassword", "confirmPassword", "confirmPayPassword", "repeatPassword"));
            d.addProperty("payPassword", pwd);
            s.verified.remove("payPwd|" + m);
            s.verified.remove("payPwdForget|" + m);
            s.verified.remove("identity|" + m);
            s.failures.remove("payPwd|" + str(d, "uid"));
            return obj("isSetPayPassword", true);
        });
        b.route("/account/v1/predeposit/pay-password/check", q -> {
            checkPayPassword(s, q.doctor(), payPassword(s, q, "payPassword", "password", "oldPayPassword"));
            return obj("checked", true);
        });
        b.route("/account/v1/predeposit/pay-password/update", q -> {
            JsonObject d = q.doctor();
            checkPayPassword(s, d, payPassword(s, q, "oldPayPassword", "oldPassword"));
            String pwd = payPassword(s, q, "newPayPassword", "newPassword", "password");
            checkNewPayPassword(pwd, null);
            if (pwd.equals(str(d, "payPassword"))) {
                throw new ApiError(400, "110106", "新密码不能与原密码相同");
            }
            d.addProperty("payPassword", pwd);
            return obj("isSetPayPassword", true);
        });
    }
}
