/*
 * Stand-in for the account server's profile calls and the real-name check: the account's
 * nickname and head picture (getAccountInfo, modifyNickName, modifyUserHeadShot, the pictures
 * under passport.example/headpic/) kept in AccountStore, and authentication.json, which checks
 * the name and ID number it receives. The caller's account is the one of its login session (the
 * Q and T cookies), else the one "account" names.
 */
package com.qihoo.stub;

import cn.hutool.core.util.IdcardUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class ProfileEndpoints {

    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    private ProfileEndpoints() {
    }

    static void register() {
        PassportApi.method("CommonAccount.getAccountInfo", ProfileEndpoints::accountInfo);
        PassportApi.method("UserIntf.modifyNickName", ProfileEndpoints::modifyNick);
        PassportApi.method("UserIntf.modifyUserHeadShot", ProfileEndpoints::modifyHeadShot);
        StubServer.route("passport.example", "/headpic/*", ProfileEndpoints::picture);
        StubServer.route("api.gamecenter.example", "/internal/authentication.json", ProfileEndpoints::authentication);
    }

    private static StubServer.Reply reply(int errno, String errmsg, JSONObject extra) throws Exception {
        JSONObject json = extra == null ? new JSONObject() : extra;
        return StubServer.Reply.json(json.put("errno", errno).put("errmsg", errmsg).toString());
    }

    /** The account of the request's login session (Q and T cookies), else the one "account" names. */
    private static AccountStore.Account caller(StubServer.Request request) {
        AccountStore.Account account = AccountStore.bySession(request.header("Cookie"));
        return account != null ? account : AccountStore.byName(request.param("account"));
    }

    /** The account named (find password asks with whatever session the app still holds), else the caller. */
    private static StubServer.Reply accountInfo(StubServer.Request request) throws Exception {
        AccountStore.Account account = AccountStore.byName(request.param("account"));
        account = account != null ? account : caller(request);
        if (account == null) {
            return reply(219, "no such user", null);
        }
        JSONObject data = new JSONObject().put("nickname", account.nickname == null ? "" : account.nickname)
                .put("head_pic", account.headPic == null ? "" : account.headPic)
                .put("secmobile", account.phone == null ? "" : new JSONObject().put("number", account.phone).toString());
        return reply(0, "", new JSONObject().put("data", data));
    }

    /** The name-setting errors: 5006 empty, 5020 short, 5021 long, 5023 "360U", 200 digits only. */
    private static StubServer.Reply modifyNick(StubServer.Request request) throws Exception {
        AccountStore.Account account = caller(request);
        String nick = request.param("nickname");
        if (account == null) {
            return reply(5016, "authentication failed", null);
        }
        int errno = nick == null || nick.isEmpty() ? 5006 : nick.length() < 2 ? 5020 : nick.length() > 14 ? 5021
                : nick.toUpperCase().startsWith("360U") ? 5023 : nick.matches("\\d+") ? 200 : 0;
        if (errno == 0) {
            account.nickname = nick;
        }
        return reply(errno, errno == 0 ? "" : "nickname refused", errno == 0 ? new JSONObject().put("nickname", nick) : null);
    }

    /** Keeps the multipart field "head_shot" (a JPEG or PNG) as the account's picture. */
    private static StubServer.Reply modifyHeadShot(StubServer.Request request) throws Exception {
        AccountStore.Account account = caller(request);
        if (account == null) {
            return reply(5016, "authentication failed", null);
        }
        byte[] picture = part(request, "head_shot");
        if (picture == null || picture.length == 0) {
            return reply(5030, "no file", null);
        }
        boolean jpeg = picture.length > 2 && (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8;
        boolean png = picture.length > 4 && picture[1] == 'P' && picture[2] == 'N' && picture[3] == 'G';
        if (!jpeg && !png) {
            return reply(5032, "format error", null);
        }
        PICTURES.put(account.qid, picture);
        account.headPic = "https://passport.example/headpic/" + account.qid + "?v=" + picture.length;
        return reply(0, "", new JSONObject().put("head_shot", account.headPic));
    }

    private static byte[] part(StubServer.Request request, String name) {
        String type = request.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int field = body.indexOf("name=\"" + name + "\"");
        if (field < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", field) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        return body.substring(start, end < 0 ? body.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static StubServer.Reply picture(StubServer.Request request) {
        String qid = request.path.substring(request.path.lastIndexOf('/') + 1);
        byte[] picture = PICTURES.get(qid);
        StubServer.Reply reply = new StubServer.Reply();
        if (picture == null) {
            reply.status = 404;
            return reply;
        }
        reply.contentType = "image/jpeg";
        reply.body = picture;
        return reply;
    }

    /** Checks the ID number it receives and answers with the holder's age. */
    private static StubServer.Reply authentication(StubServer.Request request) throws Exception {
        String qid = request.param("qid");
        String name = request.param("name");
        String id = request.param("id");
        if (qid == null || qid.isEmpty() || "null".equals(qid)) {
            return reply(4001, "user is not logged in", null);
        }
        if (name == null || name.isEmpty() || id == null || !IdcardUtil.isValidCard(id)) {
            return reply(1, "invalid name or id number", null);
        }
        int age = IdcardUtil.getAgeByIdCard(id);
        JSONObject data = new JSONObject().put("qid", qid).put("name", name).put("age", age).put("adult", age >= 18);
        return reply(0, "", new JSONObject().put("data", data));
    }
}
