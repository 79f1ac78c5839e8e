/*
 * Tests both HTTP clients against routes registered on StubServer: HttpAgentImpl on the login
 * side, and HttpClient2 with BaseAsyncRequest on the pay side. The setup registers four routes: a
 * GET that echoes who, records the Cookie header and sets two cookies; a redirect whose location
 * carries code and state; a POST that echoes a and the token header; and a reply encrypted with
 * CryptoUtils under KEY. The last test points both clients at localhost port 1 to compare their
 * connection-error code.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.qihoo.stub.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Both HTTP sides against the stand-in server, over https to the hosts the code names. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * Used by the route to encrypt and by HttpClient2.post to read the reply, so both sides must
     * use this one value.
     */
    private static final String KEY = "k3yF0rTs";
    /**
     * Shared between the route handlers and the test methods.
     */
    private static final Map<String, String> seen = Collections.synchronizedMap(new HashMap<>());

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
        StubServer.route("passport.example", "/test/http/get", request -> {
            seen.put("cookie", request.header("Cookie"));
            StubServer.Reply reply = StubServer.Reply.json("{\"errno\":0,\"who\":\"" + request.param("who") + "\"}");
            // Both cookies travel in one Set-Cookie value, separated by a newline.
            reply.headers.put("Set-Cookie", "Q=q1; path=/\nT=t1; path=/");
            return reply;
        });
        StubServer.route("passport.example", "/test/http/authorize", request ->
                StubServer.Reply.redirect("https://game.example/cb?code=Ab12&state=st_" + request.param("who")));
        StubServer.route("mgame.360.cn", "/test/http/post", request -> StubServer.Reply.json(
                "{\"echo\":\"" + request.param("a") + "\",\"token\":\"" + request.header("token") + "\"}"));
        // The body is the encrypted JSON, not plain text.
        StubServer.route("mgame.360.cn", "/test/http/keyed", request ->
                StubServer.Reply.json(CryptoUtils.encrypt("{\"page\":" + request.param("page") + "}", KEY)));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginSideKeepsTheCookiesOfA200AndSendsThem() throws Exception {
        // The same agent instance makes both requests, so the cookies from the first reply can go
        // out with the second.
        HttpTransport agent = HttpAgentImpl.getInstance(app(), DisplayUtils.getAgentKey());
        String body = agent.request("https://passport.example/test/http/get?who=me");
        assertEquals("me", new JSONObject(body).getString("who"));
        agent.request("https://passport.example/test/http/get?who=again");
        // The route overwrites seen on each call, so this value is the Cookie header of the second
        // request, which carries both cookies set by the first reply in one "; "-joined string.
        assertEquals("Q=q1; T=t1", seen.get("cookie"));
    }

    @Test
    public void loginSideTurnsA302IntoTheAuthCodeContent() {
        ArrayList<BasicNameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("who", "x1"));
        // Two tries; the result string is passed to the callback below.
        String result = HttpAgentImpl.getInstance(app(), DisplayUtils.getAgentKey())
                .postRequestWithRetry(form, "https://passport.example/test/http/authorize", 2);
        // No overrides, so the default onResponse and getResponse are used; the redirect's code
        // and state come back as a JSON object with code first and state second.
        SdkRequestCallback callback = new SdkRequestCallback() { };
        callback.onResponse(result, app());
        assertEquals("{\"code\":\"Ab12\",\"state\":\"st_x1\"}", callback.getResponse());
    }

    @Test
    public void paySidePostReachesTheServerAndIsReadAsTheEnvelopeContent() {
        // The token is set on the shared HttpClient2 instance and reaches the server as the
        // "token" header, which the route echoes back.
        HttpClient2.getInstance(app()).token = "tk";
        final Object[] got = new Object[2];
        // The callback gets a code, a message and the parsed info; the test keeps the code and the
        // info.
        new BaseAsyncRequest(app(), (code, msg, info) -> { got[0] = code; got[1] = info; }) {
            @Override
            protected String getBaseUrl() {
                return "https://mgame.360.cn/test/http/post";
            }

            @Override
            protected Map buildParams(Context ctx, String... params) {
                Map<String, String> map = new HashMap<>();
                map.put("a", params[0]);
                return map;
            }

            @Override
            protected Object parseContent(JSONObject content) {
                return content.optString("echo") + "/" + content.optString("token");
            }
        }.execute((Object[]) new String[] {"hello"});
        // At most 400 rounds of 50 ms, about twenty seconds.
        for (int i = 0; i < 400 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertEquals(0, got[0]);
        // parseContent got the route's JSON, joining echo and token into "hello/tk".
        assertEquals("hello/tk", got[1]);
    }

    @Test
    public void paySideDecryptsAKeyedReply() throws Exception {
        ArrayList<BasicNameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("page", "3"));
        // The encrypted reply is decrypted with KEY and ends up under "content" in the returned
        // JSON.
        JSONObject envelope = new JSONObject(HttpClient2.getInstance(app())
                .post("https://mgame.360.cn/test/http/keyed", form, KEY));
        assertEquals(3, envelope.getJSONObject("content").getInt("page"));
    }

    @Test
    public void aConnectionFailureGivesTheIoCodeOnBothSides() throws Exception {
        // The connection to port 1 is expected to fail, and the pay side reports error_code 2 with
        // a message.
        JSONObject pay = new JSONObject(HttpClient2.getInstance(app()).get("https://localhost:1/none"));
        assertEquals(2, pay.getInt("error_code"));
        assertNotNull(pay.getString("error_msg"));
        JSONObject login = new JSONObject(HttpAgentImpl.getInstance(app(), DisplayUtils.getAgentKey())
                .postRequestWithRetry(new ArrayList(), "https://localhost:1/none", 2));
        assertEquals(2, login.getInt("error_code"));
    }

    /**
     * Turns an interrupt into an AssertionError, so the calling test method needs no throws
     * clause.
     */
    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
