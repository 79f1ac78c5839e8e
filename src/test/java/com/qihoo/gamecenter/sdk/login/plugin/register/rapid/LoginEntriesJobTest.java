/*
 * Starts at the login page (function code 1) and follows two of its entries. For phone
 * registration, the login activity starts a child ContainerActivity for result. The test builds
 * that child, lets it send the registration SMS and answers the SMS through RegisterEndpoints,
 * then passes the child's result back to the login activity. For find password,
 * FindPasswordInputDlg and ResetPwdWithoutSmsCode appear in the login window itself. The helpers
 * match only shown views, and await polls the main looper.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.stub.AccountStore;
import com.qihoo.stub.RegisterEndpoints;
import com.qihoo.stub.StubServer;


import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** From the login page (function code 1): register by phone (function code 3), and find password. */
@RunWith(RobolectricTestRunner.class)
public class LoginEntriesJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * Up to 200 rounds of idling plus 25 ms, about five seconds; on timeout it returns quietly and
     * the next step fails instead.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Returns the first shown match, depth-first. A hidden ancestor makes isShown false for its
     * children, so hidden subtrees are walked but never match.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Values handed to the game's callback by the login activity.
     */
    private final List<String> results = new ArrayList<>();

    private ContainerActivity login() {
        DispatcherImpl.reset();
        Application app = RuntimeEnvironment.getApplication();
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 1), results::add);
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Clicks the visible text on screen (the login page's entries). */
    static void click(View v, String text) throws Exception {
        await(() -> find(v, text) != null);
        find(v, text).performClick();
    }

    static TextView find(View v, String text) {
        // The whole text must equal the given text, unlike LoginJobTest's substring match.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The game's callback got a login of account. */
    private void assertLoggedIn(AccountStore.Account account) throws Exception {
        // Only the first callback value is checked.
        await(() -> !results.isEmpty());
        JSONObject reply = new JSONObject(results.get(0));
        assertEquals(0, reply.getInt("errno"));
        assertEquals(account.qid, reply.getJSONObject("data").getString("qid"));
    }

    @Test
    public void phoneRegistrationFromTheLoginPageSendsTheSmsAndLogsTheNewAccountIn() throws Exception {
        ContainerActivity login = login();
        Application app = RuntimeEnvironment.getApplication();
        // The SIM is made ready through the shadow before the register entry is clicked, so the
        // phone registration runs with a SIM present.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        click(login.getWindow().getDecorView(), "pay_qr_register_txt");
        // Robolectric only records the start, so the child is built by hand from its intent; 102
        // is the request code the login page uses.
        ShadowActivity.IntentForResult child = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(102, child.requestCode);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, child.intent).setup().get();
        RegisterSMS sms = find(activity.getWindow().getDecorView(), RegisterSMS.class);
        RegisterSMS.getPasswordEdit(sms).setText("Pq4wZx9k");
        ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
        // An SMS an earlier test sent stays recorded.
        smsManager.clearLastSentTextMessageParams();
        RegisterSMS.submitRegister(sms);
        await(() -> smsManager.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = smsManager.getLastSentTextMessageParams();
        assertNotNull(sent);
        assertTrue(sent.getText().startsWith("ZCSJ##"));
        // RegisterEndpoints receives the sent text as if it came from this number. The child then
        // finishes with result 101, the number as login_name, the typed password and login_type
        // "4".
        RegisterEndpoints.receiveSms("13800000029", sent.getText());
        await(() -> activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(101, shadow.getResultCode());
        assertEquals("13800000029", shadow.getResultIntent().getStringExtra("login_name"));
        assertEquals("Pq4wZx9k", shadow.getResultIntent().getStringExtra("login_pwd"));
        assertEquals("4", shadow.getResultIntent().getStringExtra("login_type"));
        // Robolectric does not route the result by itself, so it is handed to the login activity,
        // which then logs in the account registered under that phone.
        shadowOf(login).receiveResult(child.intent, 101, shadow.getResultIntent());
        assertLoggedIn(AccountStore.byPhone("13800000029"));
    }

    @Test
    public void findPasswordFromTheLoginPageResetsItAndTheNewOneLogsIn() throws Exception {
        // The stored password is the md5 of the plain one. The phone is set on the account object
        // after it is created, so the reset flow finds it.
        AccountStore.Account account = AccountStore.create("forgetful", AccountStore.md5("Old1pass9"));
        account.phone = "13900000029";
        ContainerActivity login = login();
        View root = login.getWindow().getDecorView();
        click(root, "pay_login_forget_pwd");
        // The find-password page opens in the login window itself, so it is searched from the same
        // root.
        FindPasswordInputDlg find = find(root, FindPasswordInputDlg.class);
        FindPasswordInputDlg.getAccountInput(find).setText("forgetful");
        FindPasswordInputDlg.submit(find);
        await(() -> find(root, ResetPwdWithoutSmsCode.class) != null);
        ResetPwdWithoutSmsCode reset = find(root, ResetPwdWithoutSmsCode.class);
        // A width above zero shows the SMS code field was laid out with space, not merely present.
        assertTrue(ResetPwdWithoutSmsCode.getSmsCodeEdit(reset).getWidth() > 0);
        // The code is read from RegisterEndpoints for the account's phone, so the test needs no
        // SMS.
        ResetPwdWithoutSmsCode.getSmsCodeEdit(reset).setText(RegisterEndpoints.smsCodeFor("13900000029"));
        ResetPwdWithoutSmsCode.getPasswordEdit(reset).setText("New2pass8");
        ResetPwdWithoutSmsCode.submit(reset);
        // The reset ends in a login of the same account with the new password, and the login
        // activity finishes.
        assertLoggedIn(account);
        assertTrue(AccountStore.passwordMatches(account, "New2pass8"));
        assertTrue(login.isFinishing());
    }
}
