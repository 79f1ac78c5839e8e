/*
 * Stand-in server endpoints of the pay channels, on the billing stand-in's orders (BillingStore):
 * - wallet order: game.paysvc.example/internal/mobile_pay_zfb.json (AlipayChannel; the code names
 *   no URL: a path on the host of the order-status call). It creates the order unpaid and answers
 *   the order description (paydata) the wallet app pays; the order stays unpaid unless the user
 *   pays it in the wallet stand-in (WalletService) or a test marks it paid.
 */
package com.qihoo.stub;

import org.json.JSONObject;

final class ChannelEndpoints {

    private ChannelEndpoints() {
    }

    static void register() {
        StubServer.route("game.paysvc.example", "/internal/mobile_pay_zfb.json", ChannelEndpoints::walletOrder);
    }

    private static StubServer.Reply walletOrder(StubServer.Request request) throws Exception {
        String user = request.param("user_id");
        JSONObject content = new JSONObject();
        if (user == null || user.isEmpty() || request.param("access_token") == null || request.param("access_token").isEmpty()) {
            content.put("error_code", 4009909).put("error", "登录已过期，请重新登录");
        } else {
            long amount = Long.parseLong(request.param("amount"));
            BillingStore.Order order = BillingStore.create(user, "zfb", amount);
            String paydata = "out_trade_no=\"" + order.orderId + "\"&subject=\"" + request.param("product_name")
                    + "\"&total_fee=\"" + String.format("%d.%02d", amount / 100, amount % 100) + "\"";
            content.put("error_code", 0).put("code", "success").put("paydata", paydata);
        }
        return StubServer.Reply.json(new JSONObject().put("error_code", 0).put("error_msg", "").put("content", content).toString());
    }
}
