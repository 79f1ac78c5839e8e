/*
 * Exercises LoginLogic and the callbacks of its login task against accounts held in AccountStore.
 * The login helper runs one password login and returns the JSON handed to the
 * LoginResponseHandler. The tests then check the successful reply and its saving through
 * onLoginSuccess, which a second LoginLogic picks up for auto-login, along with the errno of
 * failed logins and the mapping of raw token replies. The last test checks how filterRemoteUsers
 * orders and drops names. The account "rules1" with password "pw1" is created once before the
 * tests.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.stub.AccountStore;
import com.qihoo.stub.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedList;

/** The login engine: the SDK path against the account stand-in, its replies, and saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
        AccountStore.create("rules1", "pw1");
    }

    /** Runs a password login (method 2) through LoginLogic and returns what its callback got. */
    private JSONObject login(LoginLogic logic, String name, String pwd) throws Exception {
        final JSONObject[] got = new JSONObject[1];
        // Each setter runs before startLogin, and the params are built for a manual login (false)
        // from the given name and password.
        logic.initSavedAccounts(null);
        logic.setLoginType(2);
        logic.setManualLogin(true);
        logic.setAccount(name);
        logic.startLogin(new LoginResponseHandler() {
            @Override
            public void handleResponse(JSONObject res) {
                got[0] = res;
            }
        }, logic.buildLoginParams(false, name, pwd), false);
        // At most 200 rounds of 25 ms; on timeout this returns null and the caller's first getInt
        // throws.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return got[0];
    }

    @Test
    public void passwordLoginGetsTheTokenAndSavesTheAccountForAnAutoLoginWithItsQt() throws Exception {
        LoginLogic logic = new LoginLogic(context, new Intent().putExtra("response_type", "token"));
        JSONObject res = login(logic, "rules1", "pw1");
        assertEquals(0, res.getInt("errno"));
        // Saving here is what lets the fresh LoginLogic below find the account.
        logic.onLoginSuccess(res, "rules1", "pw1", false);
        JSONObject data = res.getJSONObject("data");
        assertEquals(AccountStore.byName("rules1").qid, data.getString("qid"));
        assertEquals("rules1", data.getString("account"));
        // The returned access token resolves to the same stored account.
        assertEquals(AccountStore.byName("rules1"), AccountStore.byAccessToken(data.getString("access_token")));

        // An empty intent: everything the auto-login needs comes from the saved account.
        LoginLogic auto = new LoginLogic(context, new Intent());
        auto.initSavedAccounts(null);
        assertTrue(auto.canAutoLoginLocally());
        // Login type 4 is what the saved account switches to, unlike the type 2 set for the
        // password login.
        assertEquals(4, auto.getLoginType());
        // The auto-login params carry AccountInfo.getQt() as their app key.
        assertEquals(AccountInfo.getQt(), auto.buildLoginParams(true, null, null).getAppKey());
    }

    @Test
    public void failedLoginsCarryTheServerErrnoAndMessage() throws Exception {
        JSONObject wrong = login(new LoginLogic(context, new Intent()), "rules1", "bad");
        // A wrong password gives errno 5009, turned into "wrong password" by getLoginErrMsg; an
        // unknown name gives 1037.
        assertEquals(5009, wrong.getInt("errno"));
        assertEquals("wrong password", LoginUtils.getLoginErrMsg(wrong.getInt("errno"), wrong.optString("errmsg")));
        assertEquals(1037, login(new LoginLogic(context, new Intent()), "nobody", "x").getInt("errno"));
    }

    @Test
    public void tokenRepliesMapToResultsAndEmptyRepliesToInnerErrors() throws Exception {
        final JSONObject[] got = new JSONObject[1];
        // The task is built without a request; the callbacks below are fed reply strings directly.
        LoginSession session = new LoginSession(context, new Intent());
        SdkLoginTask task = new SdkLoginTask(session, new LoginParams(), new LoginResponseHandler() {
            @Override
            public void handleResponse(JSONObject res) {
                got[0] = res;
            }
        });
        // An error_code nested in content as a string comes out as the int errno 4010201.
        new AuthTokenCallback(task).onResponse("{\"error_code\":0,\"content\":{\"error_code\":\"4010201\"}}", context);
        assertEquals(4010201, got[0].getInt("errno"));
        // A null reply sets inner_errno 4003.
        new AuthTokenCallback(task).onResponse(null, context);
        assertEquals(4003, got[0].getInt("inner_errno"));
        // An empty result reply sets inner_errno 4005 and errno -1.
        new LoginResultCallback(task).onResponse("", context);
        assertEquals(4005, got[0].getInt("inner_errno"));
        assertEquals(-1, got[0].getInt("errno"));
    }

    @Test
    public void remoteAccountsDropThe360UOnesReverseAndPutOnePhoneLast() {
        // From [a, 360Uabc, 13800000000, b, 13900000000] the result is [b, a, 13800000000]: the
        // 360U entry is dropped, the other names come out reversed, and only the first phone
        // number in input order is kept, placed last. A null input still gives a non-null list.
        LinkedList list = new LoginLogic(context, new Intent()).filterRemoteUsers(
                new String[]{"a", "360Uabc", "13800000000", "b", "13900000000"});
        assertEquals(Arrays.asList("b", "a", "13800000000"), list);
        assertNotNull(new LoginLogic(context, new Intent()).filterRemoteUsers(null));
    }
}
