/*
 * Checks the two registration tabs, RegisterName and RegisterSMS, at the level of their local
 * checks and their handling of server replies. An anonymous RegisterDispatcher stands in for the
 * network: each submitRegister is recorded in calls as an [account, password, token, code] list
 * and each onEvent as one "type args" string. The first test shows each rule refusing input with
 * its tip and keeping the dispatcher untouched, then a valid form reaching it. The second feeds
 * onResult with JSON bodies and reads back either a tip or the recorded event. Tips are read by
 * tip(), which matches on text colour.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.obfuscate.MapResultCallback;
import com.qihoo.obfuscate.RegisterDispatcher;
import com.qihoo.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The registration tabs' own checks and their handling of the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class RegisterRulesTest {

    /**
     * Written by the dispatcher and read by the assertions; JUnit builds a new instance for each
     * test method, so each test starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<Object>();
    private final RegisterDispatcher dispatcher = new RegisterDispatcher() {
        @Override
        public void submitRegister(String account, String password, String token, String code, MapResultCallback cb) {
            // In every call these tests expect, token and code arrive as null.
            calls.add(Arrays.asList(account, password, token, code));
        }

        @Override
        public void onEvent(String type, Object args) {
            // Type and args are flattened into one string, so an assertion compares the event type
            // and the args' toString together.
            calls.add(type + " " + args);
        }
    };
    private Activity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // A bare activity is enough as host, because each tab is built directly and set as its
        // content view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String tip(View view) {
        // Idles the main looper first, so a tip posted to the main thread is in place before its
        // text is read.
        ShadowLooper.idleMainLooper();
        // Only an exact match of this ARGB colour counts; the first match in depth-first order
        // wins, and null means no TextView had that colour.
        if (view instanceof TextView && ((TextView) view).getCurrentTextColor() == 0xFFE46052) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = tip(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fills both fields, clears the previous tip, submits and returns the tip text or null.
     */
    private String submitName(RegisterName rn, String name, String pwd) {
        RegisterName.getNameEdit(rn).setText(name);
        RegisterName.getPasswordEdit(rn).setText(pwd);
        // Clearing first ties the returned tip to this submit rather than to the previous one.
        RegisterName.hideErrorTip(rn);
        RegisterName.submit(rn);
        return tip(rn);
    }

    @Test
    public void emptyOrShortNamesAndPasswordsAreRefusedBeforeAnyRequest() {
        RegisterName rn = new RegisterName(activity, "", true);
        rn.setOperationListener(dispatcher);
        activity.setContentView(rn);
        // Each case keeps the other field valid so that only one rule can fail: empty name,
        // one-letter name, empty password, four-character password, then "123456", which is long
        // enough but refused as poor.
        assertEquals("reg_name_empty", submitName(rn, "", "Gq7xLm2p"));
        assertEquals("reg_name_too_short", submitName(rn, "a", "Gq7xLm2p"));
        assertEquals("reg_pwd_empty", submitName(rn, "alice", ""));
        assertEquals("reg_pwd_too_short", submitName(rn, "alice", "Gq7x"));
        assertEquals("reg_pwd_poor", submitName(rn, "alice", "123456"));
        // None of the refused inputs reached submitRegister.
        assertEquals(Collections.emptyList(), calls);
        // A null tip means the valid pair passed every check.
        assertNull(submitName(rn, "alice", "Gq7xLm2p"));
        assertEquals(Arrays.asList(Arrays.asList("alice", "Gq7xLm2p", null, null)), calls);

        // The SMS tab is checked only on its password rules, and the dispatcher receives a null
        // account from it.
        RegisterSMS sms = new RegisterSMS(activity, "", true);
        sms.setOperationListener(dispatcher);
        activity.setContentView(sms);
        calls.clear();
        // Submitted with the password field still empty.
        RegisterSMS.submitRegister(sms);
        assertEquals("reg_pwd_empty", tip(sms));
        RegisterSMS.getPasswordEdit(sms).setText("Gq7x");
        RegisterSMS.submitRegister(sms);
        assertEquals("reg_pwd_too_short", tip(sms));
        assertEquals(Collections.emptyList(), calls);
        RegisterSMS.getPasswordEdit(sms).setText("Gq7xLm2p");
        RegisterSMS.submitRegister(sms);
        // After the two refusals, only the valid password produced a call.
        assertEquals(Arrays.asList(Arrays.asList(null, "Gq7xLm2p", null, null)), calls);
    }

    @Test
    public void serverAnswersEndInTheCredentialsOrATipOnTheField() {
        RegisterName rn = new RegisterName(activity, "", true);
        rn.setOperationListener(dispatcher);
        activity.setContentView(rn);
        RegisterName.getNameEdit(rn).setText("alice");
        RegisterName.getPasswordEdit(rn).setText("Gq7xLm2p");
        // onResult takes the server body as JSON text under the "result" key; errno 1037 shows
        // reg_account_used.
        rn.onResult(Collections.singletonMap("result", "{\"errno\":1037,\"errmsg\":\"used\"}"));
        assertEquals("reg_account_used", tip(rn));
        // errno 5010 makes the captcha row visible instead of dispatching anything.
        rn.onResult(Collections.singletonMap("result", "{\"errno\":5010}"));
        assertEquals(View.VISIBLE, RegisterName.getCaptchaLayout(rn).getVisibility());
        assertEquals(Collections.emptyList(), calls);
        // With errno 0 the tab sends to_back_by_titlebar carrying the typed name and password,
        // login type 4 and the qid from data, 9 here.
        rn.onResult(Collections.singletonMap("result", "{\"errno\":0,\"data\":{\"qid\":\"9\"}}"));
        assertEquals(Arrays.asList("to_back_by_titlebar [alice, Gq7xLm2p, 4, 9]"), calls);

        RegisterSMS sms = new RegisterSMS(activity, "", true);
        sms.setOperationListener(dispatcher);
        activity.setContentView(sms);
        calls.clear();
        // The SMS tab reads regist_errno rather than errno; 1070 shows reg_pwd_poor.
        sms.onResult(Collections.singletonMap("result", "{\"regist_errno\":1070}"));
        assertEquals("reg_pwd_poor", tip(sms));
        // This tab's fields were never filled, so the account and password in the event come from
        // mobile_phone_number and mobile_password in the reply, and the qid from its top level.
        sms.onResult(Collections.singletonMap("result",
                "{\"regist_errno\":0,\"mobile_phone_number\":\"13800000001\",\"mobile_password\":\"Gq7xLm2p\",\"qid\":\"7\"}"));
        assertEquals(Arrays.asList("to_back_by_titlebar [13800000001, Gq7xLm2p, 4, 7]"), calls);
    }
}
