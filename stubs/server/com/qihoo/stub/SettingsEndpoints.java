/*
 * Stand-in server endpoints of the account settings screen. Bank cards: the safe amount of a
 * user's bound-card payments and unbinding a card, answered by the billing stand-in from the cards
 * it keeps (CardStore). The code names no URL for these; they are paths on sdk.paysvc.example,
 * the host of get_bind_cards.json.
 */
package com.qihoo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class SettingsEndpoints {

    private static final String PAY_HOST = "sdk.paysvc.example";

    private SettingsEndpoints() {
    }

    static void register() {
        StubServer.route(PAY_HOST, "/bankpay/get_safe_amount.json", SettingsEndpoints::safeAmount);
        StubServer.route(PAY_HOST, "/bankpay/set_safe_amount.json", SettingsEndpoints::setSafeAmount);
        StubServer.route(PAY_HOST, "/bankpay/unbind_card.json", SettingsEndpoints::unbindCard);
    }

    /** The pay envelope: error_code, error_msg and, on success, content. */
    private static StubServer.Reply pay(int errorCode, String errorMsg, JSONObject content) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put("error_code", errorCode);
        reply.put("error_msg", errorMsg);
        if (content != null) {
            reply.put("content", content);
        }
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
