/*
 * Stand-in server endpoints of the account settings screen. Bank cards: the safe amount of a
 * user's bound-card payments and unbinding a card, answered by the billing stand-in from the cards
 * it keeps (CardStore). The code names no URL for these; they are paths on sdk.paysvc.example,
 * the host of get_bind_cards.json. Phone binding: the account server's methods for binding the
 * session account's phone by an uplink SMS ("BDSJ##code##sign", polled with checkSmsOpRes) or an
 * SMS code (accountBind), the account check and unbinding it (getUserInfo, delAccountBind); the
 * binding is kept on AccountStore's Account.phone.
 */
package com.qihoo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsEndpoints {

    private static final String PAY_HOST = "sdk.paysvc.example";

    private SettingsEndpoints() {
    }

    static void register() {
        StubServer.route(PAY_HOST, "/bankpay/get_safe_amount.json", SettingsEndpoints::safeAmount);
        StubServer.route(PAY_HOST, "/bankpay/set_safe_amount.json", SettingsEndpoints::setSafeAmount);
        StubServer.route(PAY_HOST, "/bankpay/unbind_card.json", SettingsEndpoints::unbindCard);
        StubServer.Endpoint otherOps = PassportApi.handler("CommonAccount.checkSmsOpRes");
        PassportApi.method("CommonAccount.checkSmsOpRes",
                request -> "BDSJ".equals(request.param("op")) || otherOps == null ? bindBySms(request) : otherOps.handle(request));
        PassportApi.method("CommonAccount.accountBind", SettingsEndpoints::accountBind);
        PassportApi.method("CommonAccount.getUserInfo", SettingsEndpoints::userInfo);
        PassportApi.method("CommonAccount.delAccountBind", SettingsEndpoints::delAccountBind);
    }

    /** Uplink SMS texts received, by their "op##randCode" head, with the phone they came from. */
    private static final Map<String, String> UPLINK = new ConcurrentHashMap<>();

    /** The carrier hands the server an SMS that phone sent to the service number. */
    public static void receiveSms(String phone, String text) {
        String[] parts = text.split("##");
        if (parts.length >= 2) {
            UPLINK.put(parts[0] + "##" + parts[1], phone);
        }
    }

    /** The account the "qid" parameter or the Q cookie names. */
    private static AccountStore.Account caller(StubServer.Request request) {
        AccountStore.Account account = AccountStore.byQid(request.param("qid"));
        String cookie = request.header("Cookie");
        if (account == null && cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("Q")) {
                    account = AccountStore.byQid(kv[1]) != null ? AccountStore.byQid(kv[1]) : AccountStore.byName(kv[1]);
                }
            }
        }
        return account;
    }

    private static StubServer.Reply passport(int errno, String errmsg, JSONObject more) throws Exception {
        JSONObject json = more == null ? new JSONObject() : more;
        return StubServer.Reply.json(json.put("errno", errno).put("errmsg", errmsg).toString());
    }

    /** Binds phone to the caller's account: 1108 when another account has it, 1040 when bound. */
    private static StubServer.Reply bind(StubServer.Request request, String phone) throws Exception {
        AccountStore.Account account = caller(request);
        if (account == null) {
            return passport(219, "no such user", null);
        }
        AccountStore.Account owner = AccountStore.byPhone(phone);
        if (owner != null && owner != account) {
            return passport(1108, "phone bound to another account", null);
        }
        if (!isEmpty(account.phone)) {
            return passport(1040, "account already has a phone", null);
        }
        account.phone = phone;
        return passport(0, "", new JSONObject().put("mobile", phone));
    }

    /** 1020302 until the phone's "BDSJ##randCode" SMS is in. */
    private static StubServer.Reply bindBySms(StubServer.Request request) throws Exception {
        String phone = UPLINK.remove(request.param("op") + "##" + request.param("randCode"));
        if (phone == null) {
            return passport(1020302, "waiting for the sms", null);
        }
        return bind(request, phone);
    }

    private static StubServer.Reply accountBind(StubServer.Request request) throws Exception {
        String phone = request.param("account");
        String code = RegisterEndpoints.smsCodeFor(phone);
        if (code == null || !code.equals(request.param("smscode"))) {
            return passport(1351, "wrong sms code", null);
        }
        return bind(request, phone);
    }

    private static StubServer.Reply userInfo(StubServer.Request request) throws Exception {
        AccountStore.Account account = caller(request);
        if (account == null) {
            return passport(219, "no such user", null);
        }
        boolean phoneName = account.name.equals(account.phone);
        return passport(0, "", new JSONObject().put("user", new JSONObject()
                .put("username", phoneName ? "360U" + account.qid : account.name)
                .put("loginemail", account.name.contains("@") ? account.name : "")
                .put("secmobile", account.phone == null ? "" : account.phone)));
    }

    /**
     * Unbinds the caller's phone given the code sent to it. An account known only by its phone
     * (named by it) gets 308 until a password comes with the call.
     */
    private static StubServer.Reply delAccountBind(StubServer.Request request) throws Exception {
        AccountStore.Account account = caller(request);
        if (account == null || isEmpty(account.phone)) {
            return passport(219, "no bound phone", null);
        }
        String code = RegisterEndpoints.smsCodeFor(account.phone);
        if (code == null || !code.equals(request.param("smscode"))) {
            return passport(1351, "wrong sms code", null);
        }
        if (account.name.equals(account.phone)) {
            if (isEmpty(request.param("password"))) {
                return passport(308, "only phone account", null);
            }
            account.password = AccountStore.md5(request.param("password"));
        }
        account.phone = null;
        return passport(0, "", null);
    }

    /**
     * The reply is what the task parses: HttpClient2 wraps it as the content of its own envelope,
     * so it carries its own error_code (and error_msg), or, without content, only those.
     */
    private static StubServer.Reply pay(int errorCode, String errorMsg, JSONObject content) throws Exception {
        JSONObject reply = content != null ? content : new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
        return StubServer.Reply.json(reply.toString());
    }

    private static StubServer.Reply denied(StubServer.Request request) throws Exception {
        if (isEmpty(request.param("user_id")) || isEmpty(request.param("access_token"))) {
            return pay(4010201, "登录已过期，请重新登录", null);
        }
        return null;
    }

    private static StubServer.Reply safeAmount(StubServer.Request request) throws Exception {
        StubServer.Reply denied = denied(request);
        if (denied != null) {
            return denied;
        }
        JSONArray amounts = new JSONArray();
        for (long amount : CardStore.SAFE_AMOUNTS) {
            amounts.put(amount);
        }
        return pay(0, "", new JSONObject().put("error_code", 0)
                .put("limit", CardStore.safeAmount(request.param("user_id"))).put("amounts", amounts));
    }

    private static StubServer.Reply setSafeAmount(StubServer.Request request) throws Exception {
        StubServer.Reply denied = denied(request);
        if (denied != null) {
            return denied;
        }
        long amount;
        try {
            amount = Long.parseLong(request.param("amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        boolean saved = CardStore.setSafeAmount(request.param("user_id"), amount);
        return pay(0, "", new JSONObject().put("error_code", saved ? 0 : 1)
                .put("error_msg", saved ? "" : "不支持的安全额度"));
    }

    private static StubServer.Reply unbindCard(StubServer.Request request) throws Exception {
        StubServer.Reply denied = denied(request);
        if (denied != null) {
            return denied;
        }
        boolean unbound = CardStore.unbind(request.param("user_id"), request.param("card_token"));
        return pay(0, "", new JSONObject().put("error_code", unbound ? 0 : 1)
                .put("error_msg", unbound ? "" : "该银行卡未绑定"));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
