/*
 * Stand-in for the account server's method calls (passport.example/api.php?parad=...): "parad"
 * is the call's form, DES-encrypted (PassportUrlBuilder, CryptoUtils) with the code's key name;
 * "method" picks the endpoint. Each area adds its methods with PassportApi.method(...).
 */
package com.qihoo.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PassportApi {

    private static final String KEY = "CRYPT_KEY_PLACEHOLDER";
    private static final Map<String, StubServer.Endpoint> METHODS = new ConcurrentHashMap<>();

    private PassportApi() {
    }

    /** Answers one account-server method. */
    public static void method(String name, StubServer.Endpoint endpoint) {
        METHODS.put(name, endpoint);
        StubServer.route("passport.example", "/api.php", PassportApi::serve);
    }

    /** The endpoint answering this method, or null. */
    public static StubServer.Endpoint handler(String name) {
        return METHODS.get(name);
    }

    private static StubServer.Reply serve(StubServer.Request request) throws Exception {
        String parad = request.param("parad");
        if (parad != null) {
            for (String pair : StubCrypto.decrypt(parad, KEY).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(pair.substring(0, eq),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        StubServer.Endpoint endpoint = METHODS.get(String.valueOf(request.param("method")));
        if (endpoint == null) {
            return StubServer.Reply.json("{\"errno\":404,\"errmsg\":\"no such method\"}");
        }
        return endpoint.handle(request);
    }
}
