/*
 * Runs function code 7 through ContainerActivity against StubServer. The test finds the
 * RealNameRegisterView in the window, fills its name and ID number edits through the static
 * accessors and calls its submit handler. It then polls the main looper until the callback stores
 * a result, and checks the JSON reply and that the activity finishes.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.stub.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Function code 7: name and ID number go to authentication.json; its answer reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void realNameRegistrationReachesTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One-element array, so that the callback lambda can hand its value out.
        final String[] result = new String[1];
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 7)
                .putExtra("qihoo_user_id", "100000001"), r -> result[0] = r);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RealNameRegisterView view = find(activity.getWindow().getDecorView());
        RealNameRegisterView.getNameEdit(view).setText("\u5f20\u4e09");
        RealNameRegisterView.getIdNumberEdit(view).setText("11010519491231002X");
        // Submits through the view's static handler instead of a click; both inputs are the ones
        // ProfileRulesTest shows as valid.
        RealNameRegisterView.onSubmitClick(view);
        // Up to 100 rounds of 50 ms; if no result arrives, result[0] stays null and the parse
        // below fails.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        JSONObject json = new JSONObject(result[0]);
        assertEquals(0, json.getInt("errno"));
        // With this ID number the reply marks the player as adult.
        assertTrue(json.getJSONObject("data").getBoolean("adult"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first, returning the first match in child order or null; unlike
     * LoginEntriesJobTest.find, it ignores visibility.
     */
    private static RealNameRegisterView find(android.view.View v) {
        if (v instanceof RealNameRegisterView) {
            return (RealNameRegisterView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RealNameRegisterView found = find(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
