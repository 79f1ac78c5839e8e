/*
 * Launches the SDK with function code 3 through DisplayUtils.startWithIntent and builds the
 * container activity from the intent it started. It then finds the RegisterName view in that
 * activity, types a name and password, and submits. The main looper is pumped until the activity
 * finishes, and the result intent and the account kept by AccountStore are both checked.
 * StubServer is started once for the class, before the test runs.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.stub.AccountStore;
import com.qihoo.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Function code 3: a name account is registered and handed back as the login screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class, before any test, so the registration request has a server to reach.
        StubServer.start();
    }

    @Test
    public void nameRegistrationReturnsTheNewAccountToTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 3), r -> { });
        // The intent that startWithIntent fired is taken from the shadow application's queue of
        // started activities, so the container gets exactly the extras the SDK put on it; if
        // nothing was started, this is null.
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // find returns null when no RegisterName is attached, and the next line would then throw.
        RegisterName rn = find(activity.getWindow().getDecorView());
        RegisterName.getNameEdit(rn).setText("newplayer7");
        RegisterName.getPasswordEdit(rn).setText("Gq7xLm2p");
        RegisterName.submit(rn);
        // Runs at most 100 rounds of 50 ms, about five seconds, letting the request finish and its
        // posted callbacks run; it stops as soon as the activity is finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(101, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("newplayer7", result.getStringExtra("login_name"));
        assertEquals("Gq7xLm2p", result.getStringExtra("login_pwd"));
        // The login type comes back as the string "4", not as an int extra.
        assertEquals("4", result.getStringExtra("login_type"));
        // Checks the server side as well as the intent, so the password was stored under the new
        // name and not only echoed back.
        assertTrue(AccountStore.passwordMatches(AccountStore.byName("newplayer7"), "Gq7xLm2p"));
    }

    /**
     * Depth-first search in child order, returning the first RegisterName found or null.
     */
    private static RegisterName find(View v) {
        if (v instanceof RegisterName) {
            return (RegisterName) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RegisterName found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
