/*
 * Drives the login-related function codes end to end against StubServer. open starts the plug-in
 * and builds ContainerActivity from the started intent, with callback values gathered in results.
 * all, page and shows search the decor view tree by type or text, and await polls the main looper
 * until a condition holds. The tests type into the input page, click, then parse the JSON the
 * callback received or check what the page shows.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.promptdlg.PromptDlgView;
import com.qihoo.obfuscate.ConfigUtils;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.stub.AccountStore;
import com.qihoo.stub.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Function codes 1 and 4 (login, auto-login), 8 (switch account), 9 (exit), 12 (share). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Each value the plug-in hands to the game's callback, in arrival order; a back press adds a
     * null entry.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Set by open; a second open in the same test replaces it, so later assertions refer to the
     * newer activity.
     */
    private ContainerActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
        // The account that the login tests type in; created once for the class.
        AccountStore.create("player1", "secret1");
    }

    private ContainerActivity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        DisplayUtils.startWithIntent(app, intent, results::add);
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return activity;
    }

    /**
     * Up to 200 rounds of idling plus 25 ms, about five seconds. It returns quietly on timeout, so
     * the assertion after it is what reports the failure.
     */
    private void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Depth-first, v itself included, with no visibility check; the same found list is filled and
     * returned.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private LoginInputDialog page() throws Exception {
        // Waits until a LoginInputDialog exists and the first one in tree order is VISIBLE,
        // walking the tree again on each check.
        await(() -> !all(activity.getWindow().getDecorView(), LoginInputDialog.class, new ArrayList<>()).isEmpty()
                && all(activity.getWindow().getDecorView(), LoginInputDialog.class, new ArrayList<>()).get(0).getVisibility() == View.VISIBLE);
        return all(activity.getWindow().getDecorView(), LoginInputDialog.class, new ArrayList<>()).get(0);
    }

    /** Types name and password into the input page and presses the login button. */
    private void login(LoginInputDialog page, String name, String pwd) {
        // The first EditText in tree order is taken as the name field and the second as the
        // password field. A button is clicked only if its text equals "pay_login_txt"; if none
        // does, nothing happens.
        List<EditText> edits = all(page, EditText.class, new ArrayList<>());
        edits.get(0).setText(name);
        edits.get(1).setText(pwd);
        for (Button b : all(page, Button.class, new ArrayList<>())) {
            if ("pay_login_txt".equals(b.getText().toString())) {
                b.performClick();
            }
        }
    }

    private boolean shows(View root, String text) {
        for (TextView t : all(root, TextView.class, new ArrayList<>())) {
            // Buttons and EditTexts are TextViews, so their texts count too; the match is a
            // substring match on visible views.
            if (t.getVisibility() == View.VISIBLE && t.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginWithNameAndPasswordReachesTheGame() throws Exception {
        open(new Intent().putExtra("function_code", 1));
        login(page(), "player1", "secret1");
        await(() -> !results.isEmpty());
        JSONObject data = new JSONObject(results.get(0)).getJSONObject("data");
        // errno 0, the qid of the account and a token that maps back to the same account show that
        // the login reached the game through the server.
        assertEquals(0, new JSONObject(results.get(0)).getInt("errno"));
        assertEquals(AccountStore.byName("player1").qid, data.getString("qid"));
        assertEquals(AccountStore.byName("player1"), AccountStore.byAccessToken(data.getString("access_token")));
        assertTrue(activity.isFinishing());
        // neither the password nor the token of the reply is written to the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log line itself is the assertion message, so a failure shows what leaked.
            assertFalse(item.msg, item.msg.contains("secret1") || item.msg.contains(data.getString("access_token")));
        }
    }

    @Test
    public void emptyNameIsRefusedWrongPasswordShowsTheServerErrorAndBackReturnsNull() throws Exception {
        open(new Intent().putExtra("function_code", 4));
        LoginInputDialog page = page();
        // The empty name is refused without a server round trip, since the tip is checked with no
        // await. The wrong password needs await because the server error arrives later.
        login(page, "", "secret1");
        assertTrue(shows(page, "pay_login_name_can_not_be_empty"));
        login(page, "player1", "nope");
        await(() -> shows(page, "wrong password"));
        assertTrue(shows(page, "wrong password"));
        // Neither failure calls back; the back press then delivers exactly one null and finishes
        // the activity.
        assertTrue(results.isEmpty());
        activity.onBackPressed();
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoLoginWithTheSavedTokenReachesTheGameWithoutTheInputPage() throws Exception {
        // The first login gives the plug-in a saved token. results is cleared so that the second
        // open with try_auto_login is judged by its own callback, without touching any input page.
        open(new Intent().putExtra("function_code", 1));
        login(page(), "player1", "secret1");
        await(() -> !results.isEmpty());
        results.clear();
        open(new Intent().putExtra("function_code", 1).putExtra("try_auto_login", true));
        await(() -> !results.isEmpty());
        JSONObject json = new JSONObject(results.get(0));
        assertEquals(0, json.getInt("errno"));
        assertEquals(AccountStore.byName("player1"), AccountStore.byAccessToken(json.getJSONObject("data").getString("access_token")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAccountDropsTheCurrentAccountAndShowsTheInputPage() throws Exception {
        // An account is made current before the open, so the empty string afterwards shows that
        // code 8 cleared it.
        ConfigUtils.setCurrentAccount(RuntimeEnvironment.getApplication(), "player1");
        open(new Intent().putExtra("function_code", 8));
        assertEquals(View.VISIBLE, page().getVisibility());
        assertEquals("", ConfigUtils.getCurrentAccount(activity));
    }

    @Test
    public void exitDialogHandsTrueForQuitAndShareOffersTheText() throws Exception {
        open(new Intent().putExtra("function_code", 9));
        View dialog = all(activity.getWindow().getDecorView(), PromptDlgView.class, new ArrayList<>()).get(0);
        assertTrue(shows(dialog, "quit_alert_title"));
        // Pressing OK calls back with "true" at once, with no await needed.
        PromptDlgView.getOkButton((PromptDlgView) dialog).performClick();
        assertEquals("true", results.get(0));

        results.clear();
        open(new Intent().putExtra("function_code", 12).putExtra("dlg_text", "come play"));
        // Code 12 starts a chooser; the share intent it wraps under EXTRA_INTENT carries dlg_text
        // as EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("come play", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("true", results.get(0));
        // The share calls back exactly once.
        assertFalse(results.size() > 1);
    }
}
