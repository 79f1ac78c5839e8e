/*
 * Stand-in server endpoints of bank-card quick pay, answered by the billing stand-in from the
 * cards it keeps per user (CardStore) and its orders (BillingStore; an order stays unpaid unless a
 * test's own call marks it paid):
 * - bound cards: sdk.paysvc.example/bankpay/get_bind_cards.json (BindCardsRequest; k/d encrypted);
 * - card number lookup: sdk.paysvc.example/bankpay/query_card.json (CardVerifyTask);
 * - order: sdk.paysvc.example/bankpay/pay_order.json (BankPayChannel);
 * - SMS code: sdk.paysvc.example/bankpay/send_sms.json (SmsCodeTask);
 * - confirm: msdk.mobilem.360.cn/bankpay/confirmpay.json (ConfirmPayTask, as the code writes it;
 *   k/d encrypted).
 * Replies through HttpClient2 (all but the order) are the content the request parses; the
 * order's reply is the pay envelope {error_code, error_msg, content}.
 * The code names no URL for the lookup, order and SMS code: paths on the host of
 * get_bind_cards.json. A bound card pays with its password, and above the user's safe amount
 * with an SMS code too; a new card pays with an SMS code to its phone and is bound when that
 * payment is confirmed. The code a phone receives is a test's own call (smsCodeFor).
 */
package com.qihoo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public final class BankEndpoints {

    private static final String PAY_HOST = "sdk.paysvc.example";

    /** Card number prefixes the stand-in bank network knows: code, bank, kind, credit. */
    private static final String[][] BINS = {
            {"622588", "CMB", "招商银行", "储蓄卡", "0"},
            {"622202", "ICBC", "工商银行", "储蓄卡", "0"},
            {"436742", "CCB", "建设银行", "信用卡", "1"},
    };

    /** A payment waiting for its confirm step. */
    static final class Pending {
        final BillingStore.Order order;
        final CardStore.Card card;
        final Map<String, String> newCard;
        String smsCode;
        int tries;

        Pending(BillingStore.Order order, CardStore.Card card, Map<String, String> newCard) {
            this.order = order;
            this.card = card;
            this.newCard = newCard;
        }
    }

    private static final Map<String, Pending> PENDING = new ConcurrentHashMap<>();

    private BankEndpoints() {
    }

    static void register() {
        StubServer.route(PAY_HOST, "/bankpay/get_bind_cards.json", BankEndpoints::bindCards);
        StubServer.route(PAY_HOST, "/bankpay/query_card.json", BankEndpoints::queryCard);
        StubServer.route(PAY_HOST, "/bankpay/pay_order.json", BankEndpoints::order);
        StubServer.route(PAY_HOST, "/bankpay/send_sms.json", BankEndpoints::sendSms);
        StubServer.route("msdk.mobilem.360.cn", "/bankpay/confirmpay.json", BankEndpoints::confirm);
    }

    /** The SMS code last sent for this order token (what the card's phone received), or null. */
    public static String smsCodeFor(String token) {
        Pending pending = PENDING.get(token);
        return pending == null ? null : pending.smsCode;
    }

    private static StubServer.Reply pay(int errorCode, String errorMsg, JSONObject content) throws Exception {
        JSONObject reply = new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
        if (content != null) {
            reply.put("content", content);
        }
        return StubServer.Reply.json(reply.toString());
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The form inside "d", decrypted with the key in "k". */
    private static Map<String, String> decrypted(StubServer.Request request, String key) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : StubCrypto.decrypt(request.param("d"), key).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static StubServer.Reply encrypted(JSONObject body, String key) throws Exception {
        StubServer.Reply reply = new StubServer.Reply();
        reply.body = StubCrypto.encrypt(body.toString(), key).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static JSONObject cardJson(CardStore.Card card) throws Exception {
        return new JSONObject().put("card_id", card.cardId).put("bind_id", card.token).put("token", card.token)
                .put("serial_no", card.cardId).put("bank_code", card.bankCode).put("bank_name", card.bankName)
                .put("card_type", "信用卡".equals(card.cardTypeName) ? "1" : "0").put("card_type_name", card.cardTypeName)
                .put("card_tail", card.tail()).put("mobile", card.mobile).put("single_limit", card.singleLimit)
                .put("monthly_limit", card.monthlyLimit).put("is_support", 1);
    }

    private static StubServer.Reply bindCards(StubServer.Request request) throws Exception {
        String key = StubCrypto.key(request.param("k"));
        Map<String, String> query = decrypted(request, key);
        JSONObject body = new JSONObject();
        if (isEmpty(query.get("user_id")) || isEmpty(query.get("access_token"))) {
            return encrypted(body.put("error_code", 4010201).put("error_msg", "登录已过期，请重新登录"), key);
        }
        JSONArray cards = new JSONArray();
        for (CardStore.Card card : CardStore.cards(query.get("user_id"))) {
            cards.put(cardJson(card));
        }
        return encrypted(body.put("error_code", 0).put("error_msg", "").put("cards", cards), key);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            digit *= i % 2 + 1;
            sum += digit > 9 ? digit - 9 : digit;
        }
        return number.length() >= 15 && number.length() <= 19 && sum % 10 == 0;
    }

    private static String[] bin(String number) {
        for (String[] bin : BINS) {
            if (number != null && number.startsWith(bin[0]) && luhn(number)) {
                return bin;
            }
        }
        return null;
    }

    /** The card a number belongs to and the details its bank asks for when it is bound. */
    private static StubServer.Reply queryCard(StubServer.Request request) throws Exception {
        if (isEmpty(request.param("user_id")) || isEmpty(request.param("access_token"))) {
            return StubServer.Reply.json(new JSONObject().put("error_code", 4010201).put("error_msg", "access token不可用").toString());
        }
        String number = request.param("card_no");
        String[] bin = bin(number);
        if (bin == null) {
            return StubServer.Reply.json(new JSONObject().put("error_code", 1).put("error_msg", "暂不支持该银行卡").toString());
        }
        boolean credit = "1".equals(bin[4]);
        JSONArray fields = new JSONArray(credit
                ? new String[]{"accname", "idno", "idno", "card_phone", "card_phone", "card_expire", "card_expire", "cvv2", "cvv2", "cvv2"}
                : new String[]{"accname", "idno", "idno", "card_phone", "card_phone", "card_pwd", "card_pwd", "card_pwd"});
        JSONObject card = new JSONObject().put("card_no", number).put("bank_code", bin[1]).put("bank_name", bin[2])
                .put("card_type", bin[4]).put("card_type_name", bin[3]).put("card_tail", number.substring(number.length() - 4))
                .put("pay_channel", credit ? "CREDIT_QUICKPAY" : "YEEPAY_QUICKPAY").put("pay_param", bin[1])
                .put("extra_param", bin[4]).put("input_fields", fields);
        return StubServer.Reply.json(new JSONObject().put("error_code", 0).put("card", card).toString());
    }

    private static String newSmsCode(Pending pending) {
        pending.smsCode = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        return pending.smsCode;
    }

    /** Creates the order: the next step is the password (and an SMS code above the safe amount). */
    private static StubServer.Reply order(StubServer.Request request) throws Exception {
        String user = request.param("user_id");
        if (isEmpty(user) || isEmpty(request.param("access_token"))) {
            return pay(4010201, "登录已过期，请重新登录", null);
        }
        long amount;
        try {
            amount = Long.parseLong(request.param("amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (amount <= 0) {
            return pay(1, "金额错误", null);
        }
        CardStore.Card card = null;
        Map<String, String> newCard = null;
        if (!isEmpty(request.param("card_id"))) {
            for (CardStore.Card each : CardStore.cards(user)) {
                if (each.cardId.equals(request.param("card_id"))) {
                    card = each;
                }
            }
            if (card == null) {
                return pay(1, "该银行卡未绑定", null);
            }
        } else {
            String[] bin = bin(request.param("card_no"));
            if (bin == null || isEmpty(request.param("card_phone")) || isEmpty(request.param("accname"))
                    || isEmpty(request.param("idno"))) {
                return pay(1, "银行卡信息不完整", null);
            }
            newCard = new HashMap<>(request.params);
            newCard.put("bank_code", bin[1]);
            newCard.put("bank_name", bin[2]);
            newCard.put("card_type_name", bin[3]);
        }
        BillingStore.Order order = BillingStore.create(user, "BANK_QUICKPAY", amount);
        Pending pending = new Pending(order, card, newCard);
        String token = "bq" + order.orderId;
        PENDING.put(token, pending);
        String status;
        if (card != null && amount <= CardStore.safeAmount(user)) {
            status = "PAY_PWD_NEEDED";
        } else {
            newSmsCode(pending);
            status = card != null ? "PWD_AND_SMS_NEEDED" : "VERIFY_NEEDED";
        }
        String phone = card != null ? card.mobile : newCard.get("card_phone");
        return pay(0, "", new JSONObject().put("token", token).put("status", status).put("has_send_sms", "true")
                .put("smscodelen", "6").put("interval", "60")
                .put("message", "校验码已发送至手机尾号" + phone.substring(Math.max(0, phone.length() - 4))));
    }

    private static StubServer.Reply sendSms(StubServer.Request request) throws Exception {
        Pending pending = PENDING.get(String.valueOf(request.param("order_id")));
        if (pending == null || !pending.order.userId.equals(request.param("user_id"))) {
            return StubServer.Reply.json(new JSONObject().put("error_code", 1).put("error_msg", "订单不存在").toString());
        }
        newSmsCode(pending);
        pending.tries = 0;
        return StubServer.Reply.json(new JSONObject().put("error_code", 0).put("interval", 60).put("tips", "校验码已重新发送").toString());
    }

    /** 0 paid, 1 confirmed but not paid, 2 wrong code or password, 3 no more tries, 4 no order. */
    private static StubServer.Reply confirm(StubServer.Request request) throws Exception {
        String key = StubCrypto.key(request.param("k"));
        Map<String, String> query = decrypted(request, key);
        JSONObject content = new JSONObject().put("order_id", "");
        Pending pending = PENDING.get(String.valueOf(query.get("order_id")));
        if (pending == null || !pending.order.userId.equals(query.get("user_id"))) {
            content.put("error_code", 4).put("error", "订单不存在");
        } else if (pending.tries >= 3) {
            content.put("error_code", 3).put("error", "校验失败次数过多，请重新下单");
        } else {
            String password = pending.card != null ? pending.card.password : pending.newCard.get("card_pwd");
            boolean smsOk = pending.smsCode == null || pending.smsCode.equals(query.get("smscode"));
            boolean pwdOk = password == null && pending.newCard != null || password != null && password.equals(query.get("cardpwd"));
            if (!smsOk || !pwdOk) {
                pending.tries++;
                content.put("error_code", pending.tries >= 3 ? 3 : 2).put("error", smsOk ? "密码错误" : "短信校验码错误");
            } else {
                PENDING.remove(String.valueOf(query.get("order_id")));
                if (pending.newCard != null) {
                    Map<String, String> c = pending.newCard;
                    CardStore.bind(pending.order.userId, c.get("bank_code"), c.get("bank_name"), c.get("card_type_name"),
                            c.get("card_no"), c.get("card_phone")).password = c.get("card_pwd");
                }
                content.put("order_id", pending.order.orderId).put("error_code", pending.order.paid ? 0 : 1)
                        .put("error", pending.order.paid ? "" : "支付处理中");
            }
        }
        return encrypted(content, key);
    }
}
