/*
 * Checks nickname changes (function code 2) and the profile guide that follows a login (function
 * code 1 with guide_flg 4) on ContainerActivity under Robolectric. The tests use accounts made in
 * the stub AccountStore. open resets DispatcherImpl for every launch and feeds each value the
 * launch hands back into results, so tests assert on what the game receives and how often. Views
 * are found through all and find, which here ignore visibility. await polls without failing,
 * leaving the checks to the assertions that follow.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;
import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;
import com.qihoo.obfuscate.AccountInfo;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.stub.AccountStore;
import com.qihoo.stub.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Function code 2 (modify nickname) and the login's profile guide (ShowProfileDialog, guide_flg 4). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    /**
     * JUnit makes a new instance per test, so the list starts empty each time; results::add also
     * records null results.
     */
    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private ContainerActivity open(Intent intent) {
        // The reset happens on every launch, not once per test; the first test launches twice.
        DispatcherImpl.reset();
        Application app = RuntimeEnvironment.getApplication();
        DisplayUtils.startWithIntent(app, intent, results::add);
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Unlike an assertion, this just returns after 200 rounds; a timeout then surfaces in the
     * caller, for example as an empty list when results.get(0) is read.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Includes v itself and views of any visibility, in pre-order, so the login dialog's edits
     * come back in layout order.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, found);
        }
        return found;
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        List<T> found = all(activity.getWindow().getDecorView(), type, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void newNicknameIsKeptByTheAccountAndReachesTheGameBackHandsNull() throws Exception {
        AccountStore.Account account = AccountStore.create("nickuser", "secret1");
        // Builds a Q=...; T=... credential from the stub account and a new session before the
        // launch.
        AccountInfo.setQt("Q=" + account.qid + "; T=" + AccountStore.newSession(account));
        ContainerActivity activity = open(new Intent().putExtra("function_code", 2));
        ModifyNickDialog dialog = find(activity, ModifyNickDialog.class);
        // With an empty nickname, confirm must send nothing and stay enabled.
        ModifyNickDialog.getConfirmButton(dialog).performClick();
        assertTrue(results.isEmpty() && ModifyNickDialog.getConfirmButton(dialog).isEnabled());
        ModifyNickDialog.getNickEdit(dialog).setText("Player12");
        ModifyNickDialog.getConfirmButton(dialog).performClick();
        await(() -> !results.isEmpty());
        JSONObject json = new JSONObject(results.get(0));
        // The result JSON carries modify_nick 1 and the new nick, and the stub account itself now
        // holds that nick.
        assertEquals(1, json.getInt("modify_nick"));
        assertEquals("Player12", json.getString("nick"));
        assertEquals("Player12", account.nickname);
        assertTrue(activity.isFinishing());

        results.clear();
        // Backing out of a second launch must give exactly one result, and that result is null.
        open(new Intent().putExtra("function_code", 2)).onBackPressed();
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    /** Logs name in from function code 1 with the profile guide (guide_flg 4); the guide once loaded. */
    private static ShowProfileDialog guideAfterLogin(ContainerActivity activity, String name) throws Exception {
        await(() -> find(activity, LoginInputDialog.class) != null && find(activity, LoginInputDialog.class).isShown());
        List<EditText> edits = all(find(activity, LoginInputDialog.class), EditText.class, new ArrayList<>());
        // The first edit takes the name and the second the password; then every button whose text
        // is exactly pay_login_txt is clicked.
        edits.get(0).setText(name);
        edits.get(1).setText("secret1");
        for (Button b : all(find(activity, LoginInputDialog.class), Button.class, new ArrayList<>())) {
            if ("pay_login_txt".equals(b.getText().toString())) {
                b.performClick();
            }
        }
        await(() -> ShadowDialog.getLatestDialog() instanceof ShowProfileDialog);
        ShowProfileDialog dialog = (ShowProfileDialog) ShadowDialog.getLatestDialog();
        // The guide counts as loaded once its loading view is GONE.
        await(() -> ShowProfileDialog.getLoadingView(dialog).getVisibility() == View.GONE);
        return dialog;
    }

    @Test
    public void profileGuideAfterLoginUploadsAHeadPictureAndShowsItBack() throws Exception {
        AccountStore.Account account = AccountStore.create("headuser", "secret1");
        ContainerActivity activity = open(new Intent().putExtra("function_code", 1).putExtra("guide_flg", 4));
        ShowProfileDialog dialog = guideAfterLogin(activity, "headuser");
        // No result has been handed on yet while the guide is open.
        assertTrue(results.isEmpty());

        ShowProfileDialog.getHeadshotView(dialog).performClick();
        // The headshot opens a set of choices and the view tagged camera is clicked; the shadow
        // only records the capture intent and does not run it.
        for (View choice : all(dialog.getWindow().getDecorView(), View.class, new ArrayList<>())) {
            if ("camera".equals(choice.getTag())) {
                choice.performClick();
            }
        }
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        // Answers the capture with a 150x150 bitmap filled with 0xff3366cc in the data extra, the
        // way the image-capture action returns a thumbnail.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView head = (ImageView) ShowProfileDialog.getHeadshotView(dialog);
        await(() -> head.getDrawable() instanceof BitmapDrawable);
        // A set headPic shows that the upload reached the stub account.
        assertNotNull(account.headPic);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        assertEquals(150, shown.getWidth());
        int pixel = shown.getPixel(75, 75);
        // Each channel may differ by up to 7, so red 0x33 = 51 passes from 44 to 58 and blue 0xcc
        // = 204 from 197 to 211.
        assertTrue(Math.abs(Color.red(pixel) - 0x33) < 8 && Math.abs(Color.blue(pixel) - 0xcc) < 8);

        ShowProfileDialog.getNickView(dialog).performClick();
        ModifyNickDialog nick = all(dialog.getWindow().getDecorView(), ModifyNickDialog.class, new ArrayList<>()).get(0);
        ModifyNickDialog.getNickEdit(nick).setText("Header12");
        ModifyNickDialog.getConfirmButton(nick).performClick();
        // The nickname dialog sits in the guide's window; the wait ends when the account holds the
        // new name and that dialog is detached.
        await(() -> "Header12".equals(account.nickname) && nick.getParent() == null);

        ShowProfileDialog.getCloseButton(dialog).performClick();
        await(() -> !results.isEmpty());
        // One more looper pass gives a second result the chance to arrive before the count.
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        // The login result is handed on only at close and carries the account's qid under data.
        assertEquals(account.qid, new JSONObject(results.get(0)).getJSONObject("data").getString("qid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileGuideClosedWithoutAChangeHandsTheLoginOnOnce() throws Exception {
        AccountStore.Account account = AccountStore.create("skipuser", "secret1");
        ContainerActivity activity = open(new Intent().putExtra("function_code", 1).putExtra("guide_flg", 4));
        View close = ShowProfileDialog.getCloseButton(guideAfterLogin(activity, "skipuser"));
        // Two clicks on close must still yield one result.
        close.performClick();
        close.performClick();
        await(() -> !results.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(account.qid, new JSONObject(results.get(0)).getJSONObject("data").getString("qid"));
        assertTrue(activity.isFinishing());
    }
}
