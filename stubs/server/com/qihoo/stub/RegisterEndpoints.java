/*
 * Stand-in for the account server's registration and password-recovery calls: the name check,
 * registration by name/e-mail (with the captcha when it is required) and by phone with an SMS
 * code, quick registration by an SMS the phone sends (ZCSJ##code to 10600000000), the SMS code and
 * the new password of a recovery. Accounts go to AccountStore with the MD5 of their password, so
 * they can log in. SMS traffic stands in for the carrier: what a phone "receives" (smsCodeFor) and
 * what the server "receives" from a phone (receiveSms) are the tests' own calls.
 */
package com.qihoo.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public final class RegisterEndpoints {

    /** Whether name checks and registrations must carry a solved captcha (errno 5010 without). */
    public static volatile boolean captchaRequired;

    private static final Random RANDOM = new Random();
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> RECEIVED = new ConcurrentHashMap<>();

    private RegisterEndpoints() {
    }

    static void register() {
        PassportApi.method("CommonAccount.checkAccountExist", RegisterEndpoints::checkAccountExist);
        PassportApi.method("CommonAccount.register", RegisterEndpoints::registerAccount);
        PassportApi.method("CommonAccount.checkSmsOpRes", RegisterEndpoints::checkSmsOpRes);
        PassportApi.method("CommonAccount.sendSmsCode", RegisterEndpoints::sendSmsCode);
        PassportApi.method("CommonAccount.findAccountPwd", RegisterEndpoints::findAccountPwd);
        StubServer.route("passport.example", "/captcha/get", RegisterEndpoints::captcha);
    }

    /** The SMS code last sent to phone (what the phone received), or null. */
    public static String smsCodeFor(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The server receives text from phone by SMS. */
    public static void receiveSms(String phone, String text) {
        RECEIVED.put(text, phone);
    }

    /** The answer of the captcha with token sc. */
    public static String captchaCode(String sc) {
        return CAPTCHAS.get(sc);
    }

    static StubServer.Reply reply(int errno, String errmsg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("errno", errno).put("errmsg", errmsg);
        if (data != null) {
            json.put("data", data);
        }
        return StubServer.Reply.json(json.toString());
    }

    private static StubServer.Reply checkAccountExist(StubServer.Request request) throws Exception {
        String account = request.param("account");
        if (captchaRequired) {
            return reply(5010, "captcha required", null);
        }
        if (account == null || account.trim().length() < 2 || account.contains(" ")) {
            return reply(225, "invalid name", null);
        }
        return AccountStore.byName(account) != null ? reply(1037, "account exists", null) : reply(0, "", null);
    }

    private static StubServer.Reply registerAccount(StubServer.Request request) throws Exception {
        String account = request.param("account");
        boolean phone = "2".equals(request.param("type"));
        if (phone) {
            String code = SMS_CODES.get(String.valueOf(account));
            if (code == null || !code.equals(request.param("smscode"))) {
                return reply(1351, "wrong sms code", null);
            }
        } else if (captchaRequired) {
            String answer = request.param("sc") == null ? null : CAPTCHAS.remove(request.param("sc"));
            if (answer == null) {
                return reply(5010, "captcha required", null);
            } else if (!answer.equalsIgnoreCase(String.valueOf(request.param("uc")))) {
                return reply(5011, "wrong captcha", null);
            }
        }
        if (account == null || account.trim().length() < 2 || account.length() > 100) {
            return reply(225, "invalid name", null);
        }
        String password = request.param("password");
        String random = null;
        if ("1".equals(request.param("is_rand_pass"))) {
            random = String.valueOf(10000000 + RANDOM.nextInt(90000000));
            password = AccountStore.md5(random);
        } else if (password == null || password.length() != 32) {
            return reply(1060, "invalid password", null);
        }
        AccountStore.Account created = AccountStore.create(account, password);
        if (created == null) {
            return reply(1037, "account exists", null);
        }
        JSONObject data = new JSONObject().put("qid", created.qid).put("username", account)
                .put("loginemail", account.contains("@") ? account : "");
        if (phone) {
            created.phone = account;
            SMS_CODES.remove(account);
        }
        if (random != null) {
            data.put("password", random);
        }
        return reply(0, "", data);
    }

    /** Quick registration: 1020302 until the phone's "ZCSJ##randCode" SMS is in. */
    private static StubServer.Reply checkSmsOpRes(StubServer.Request request) throws Exception {
        String phone = RECEIVED.remove(request.param("op") + "##" + request.param("randCode"));
        if (phone == null) {
            return reply(1020302, "waiting for the sms", null);
        }
        AccountStore.Account created = AccountStore.create(phone, request.param("password"));
        if (created == null) {
            return reply(1037, "phone already registered", null);
        }
        created.phone = phone;
        return reply(0, "", new JSONObject().put("mobile", phone).put("qid", created.qid));
    }

    /** Sends a code to the phone of the account named, or to the number itself. */
    private static StubServer.Reply sendSmsCode(StubServer.Request request) throws Exception {
        String target = String.valueOf(request.param("account"));
        AccountStore.Account account = AccountStore.byName(target);
        String phone = account != null && account.phone != null ? account.phone
                : target.matches("^1\\d{10}$") ? target : null;
        if (phone == null) {
            return reply(1350, "no phone bound", null);
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        SMS_CODES.put(phone, code);
        if (account != null) {
            SMS_CODES.put(target, code);
        }
        return reply(0, "", null);
    }

    private static StubServer.Reply findAccountPwd(StubServer.Request request) throws Exception {
        String name = request.param("account");
        AccountStore.Account account = AccountStore.byName(name) != null ? AccountStore.byName(name) : AccountStore.byPhone(name);
        if (account == null) {
            return reply(1036, "no such account", null);
        }
        String code = account.phone == null ? null : SMS_CODES.get(account.phone);
        if (code == null || !code.equals(request.param("smscode"))) {
            return reply(1351, "wrong sms code", null);
        }
        String password = request.param("newpwd");
        if (password == null || password.length() != 32) {
            return reply(1060, "invalid password", null);
        }
        account.password = password;
        SMS_CODES.remove(account.phone);
        return reply(0, "", null);
    }

    /** A new captcha: {"sc": token, "bitmap": Base64 PNG of four digits}. */
    private static StubServer.Reply captcha(StubServer.Request request) throws Exception {
        String token = UUID.randomUUID().toString();
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        CAPTCHAS.put(token, code);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return StubServer.Reply.json(new JSONObject().put("sc", token)
                .put("bitmap", Base64.getEncoder().encodeToString(png.toByteArray())).toString());
    }
}
