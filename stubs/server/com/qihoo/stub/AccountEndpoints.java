/*
 * Stand-in for the account server's login endpoints on passport.example (paths the login tasks
 * use; the code names none): login by name and password (LoginTypeTask), login with the Q and T
 * cookies of an earlier login (LoginTaskByNetwork), and the access token of the logged-in account
 * (LoginTaskNew, LoginTaskLegacy). Replies use the envelope BaseTaskTermination reads:
 * {"error_code":0,"error_msg":"","content":{...}}. Accounts come from AccountStore.
 */
package com.qihoo.stub;

import org.json.JSONObject;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
        StubServer.route("passport.example", "/sdk/login", AccountEndpoints::login);
        StubServer.route("passport.example", "/sdk/login_by_qt", AccountEndpoints::loginByQt);
        StubServer.route("passport.example", "/oauth2/authorize", AccountEndpoints::token);
        StubServer.route("passport.example", "/oauth/authorize", AccountEndpoints::token);
    }

    private static StubServer.Reply envelope(JSONObject content) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("error_code", 0).put("error_msg", "")
                .put("content", content).toString());
    }

    private static StubServer.Reply failure(int errno, String errmsg) throws Exception {
        return envelope(new JSONObject().put("errno", errno).put("errmsg", errmsg));
    }

    /** A logged-in account: its user, and the Q and T cookies of a new session. */
    private static StubServer.Reply loggedIn(AccountStore.Account account) throws Exception {
        JSONObject user = new JSONObject().put("qid", account.qid).put("username", account.name)
                .put("nickname", account.nickname == null ? "" : account.nickname);
        StubServer.Reply reply = envelope(new JSONObject().put("errno", 0).put("user", user));
        reply.headers.put("Set-Cookie", "Q=" + account.qid + "; path=/\nT=" + AccountStore.newSession(account) + "; path=/");
        return reply;
    }

    private static StubServer.Reply login(StubServer.Request request) throws Exception {
        String name = request.param("account");
        if (name == null || name.isEmpty()) {
            return failure(5006, "account is empty");
        }
        AccountStore.Account account = AccountStore.byName(name);
        if (account == null) {
            account = AccountStore.byPhone(name);
        }
        if (account == null) {
            return failure(1037, "account does not exist");
        }
        if (!AccountStore.passwordMatches(account, request.param("password"))) {
            return failure(5009, "wrong password");
        }
        return loggedIn(account);
    }

    private static StubServer.Reply loginByQt(StubServer.Request request) throws Exception {
        AccountStore.Account account = AccountStore.bySession(cookies(request));
        return account == null ? failure(4010, "login expired") : loggedIn(account);
    }

    private static StubServer.Reply token(StubServer.Request request) throws Exception {
        AccountStore.Account account = AccountStore.bySession(cookies(request));
        if (account == null || !"token".equals(request.param("response_type"))) {
            return envelope(new JSONObject().put("error_code", "4010201").put("error_msg", "invalid login"));
        }
        return envelope(new JSONObject().put("access_token", AccountStore.newAccessToken(account))
                .put("expires_in", "36000").put("scope", "basic"));
    }

    /** All Cookie headers of the request, as one. */
    private static String cookies(StubServer.Request request) {
        java.util.List<String> values = request.headers.get("Cookie");
        return values == null ? null : String.join(";", values);
    }
}
