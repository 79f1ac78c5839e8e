/*
 * Stand-in server endpoints of the pay screen, answered from the billing stand-in's orders
 * (BillingStore): an order is created unpaid and stays so unless the user pays it in the wallet
 * stand-in or a test marks it paid.
 * - order: game.paysvc.example/internal/mobile_pay_order.json (PayDispatcher; no URL in the code:
 *   a path on the host of the order-status call);
 * - order status: game.paysvc.example/internal/mobile_pay_status.json (PayStatusRequest);
 * - coin balance: game.paysvc.example/internal/mobile_balance.json (PayHeaderBalanceView; no URL
 *   in the code: same host);
 * - pay records: mgame.360.cn/page/history_list_v2 (PayHistoryTask; k/d encrypted, see StubCrypto);
 * - pay config: mgame.360.cn/page/mobile_config_v3.json (PayConfigTask) and pay guide:
 *   mgame.360.cn/page/mobile_pay_guide.json (PayGuideTask), answered from the server's pay types.
 */
package com.qihoo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PayEndpoints {

    private static final String PAY_HOST = "game.paysvc.example";

    private PayEndpoints() {
    }

    static void register() {
        StubServer.route(PAY_HOST, "/internal/mobile_pay_order.json", PayEndpoints::order);
        StubServer.route(PAY_HOST, "/internal/mobile_pay_status.json", PayEndpoints::status);
        StubServer.route(PAY_HOST, "/internal/mobile_balance.json", PayEndpoints::balance);
        StubServer.route("mgame.360.cn", "/page/history_list_v2", PayEndpoints::history);
        StubServer.route("mgame.360.cn", "/page/mobile_config_v3.json", PayEndpoints::config);
        StubServer.route("mgame.360.cn", "/page/mobile_pay_guide.json", PayEndpoints::guide);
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

    /** Creates an order: a point card needs its number and password, coin needs the balance. */
    private static StubServer.Reply order(StubServer.Request request) throws Exception {
        String user = request.param("user_id");
        if (isEmpty(user) || isEmpty(request.param("access_token"))) {
            return pay(4010201, "登录已过期，请重新登录", null);
        }
        String code = request.param("bank_code");
        long amount = Long.parseLong(request.param("amount"));
        if (amount <= 0) {
            return pay(1, "金额错误", null);
        }
        if (("MOBILE_CARD".equals(code) || "JCARD".equals(code))
                && (isEmpty(request.param("card_no")) || isEmpty(request.param("card_pwd")))) {
            return pay(1, "请输入卡号和密码", null);
        }
        if ("360bi".equals(code) && BillingStore.balance(user) < amount) {
            return pay(1, "余额不足", null);
        }
        BillingStore.Order order = BillingStore.create(user, code, amount);
        return pay(0, "", new JSONObject().put("order_id", order.orderId).put("status", order.paid ? "paid" : "unpaid"));
    }

    /** status_code 0 paid; 22 not paid (yet). */
    private static StubServer.Reply status(StubServer.Request request) throws Exception {
        BillingStore.Order order = BillingStore.get(request.param("order_id"));
        if (order == null || !order.userId.equals(request.param("user_id"))) {
            return StubServer.Reply.json(new JSONObject().put("error_code", 1).put("error_msg", "订单不存在").toString());
        }
        return StubServer.Reply.json(new JSONObject().put("error_code", 0).put("status_code", order.paid ? 0 : 22)
                .put("status_text", order.paid ? "支付成功" : "未支付").put("is_bind", 0).put("amount", order.amount).toString());
    }

    private static StubServer.Reply balance(StubServer.Request request) throws Exception {
        String user = request.param("user_id");
        if (isEmpty(user) || isEmpty(request.param("access_token"))) {
            return pay(4010201, "登录已过期，请重新登录", null);
        }
        return pay(0, "", new JSONObject().put("balance", BillingStore.balance(user)).put("currency", ""));
    }

    /**
     * The user's orders, newest first, one page of page_size; type "succ" keeps the paid ones,
     * "fail" the others, no type all. The reply is encrypted with the request's key.
     */
    private static StubServer.Reply history(StubServer.Request request) throws Exception {
        String key = StubCrypto.key(request.param("k"));
        Map<String, String> query = new HashMap<>();
        for (String pair : StubCrypto.decrypt(request.param("d"), key).split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String type = query.get("type");
        List<BillingStore.Order> orders = new ArrayList<>();
        for (BillingStore.Order order : BillingStore.ofUser(query.get("user_id"))) {
            if (type == null || ("succ".equals(type) == order.paid)) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((BillingStore.Order o) -> o.orderId).reversed());
        int size = Integer.parseInt(query.get("page_size"));
        int from = (Integer.parseInt(query.get("page")) - 1) * size;
        JSONArray records = new JSONArray();
        for (int i = from; i < Math.min(orders.size(), from + size); i++) {
            BillingStore.Order order = orders.get(i);
            records.put(new JSONObject().put("order_id", order.orderId).put("status", order.paid ? 0 : 1)
                    .put("time", order.created).put("amount", order.amount).put("pay_type", order.payType));
        }
        JSONObject body = new JSONObject().put("error_code", 0).put("error_msg", "")
                .put("content", new JSONObject().put("total", orders.size()).put("records", records));
        StubServer.Reply reply = new StubServer.Reply();
        reply.body = StubCrypto.encrypt(body.toString(), key).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** The server's pay types (version LAST_MODIFIED) and carrier switches (operator_type 1: Unicom). */
    static final long LAST_MODIFIED = 1700000000L;
    private static final String[][] TYPES = {
            {"BANK_QUICKPAY", "银行卡", "200000", "立即支付", "储蓄卡、信用卡均可支付"},
            {"zfb", "支付宝", "5000000", "前往支付宝付款", "请在支付宝中确认付款"},
            {"MOBILE_CARD", "充值卡", "50000", "立即付款", "请选择与卡面一致的面值"}};

    /** The pay types unless the client's last_modified is already the current version. */
    private static StubServer.Reply config(StubServer.Request request) throws Exception {
        JSONArray records = new JSONArray();
        if (!String.valueOf(LAST_MODIFIED).equals(request.param("last_modified"))) {
            for (String[] t : TYPES) {
                records.put(new JSONObject().put("bank_code", t[0]).put("name", t[1]).put("min_money", 100)
                        .put("max_money", Integer.parseInt(t[2])).put("action_text", t[3]).put("rate", "1")
                        .put("default_money", 5000).put("options", new JSONArray().put("1000").put("5000")));
            }
        }
        return StubServer.Reply.json(new JSONObject().put("error_code", 0).put("last_modified", LAST_MODIFIED)
                .put("records", records).put("sms_pay_mode", 0).put("operator_type", 1).toString());
    }

    /** The pay type's guide text; an unknown bank code gets an error. */
    private static StubServer.Reply guide(StubServer.Request request) throws Exception {
        for (String[] t : TYPES) {
            if (t[0].equals(request.param("bank_code"))) {
                return StubServer.Reply.json(new JSONObject().put("error_code", 0).put("guide", t[4]).toString());
            }
        }
        return StubServer.Reply.json(new JSONObject().put("error_code", 1).put("error_msg", "未知支付方式").toString());
    }
}
