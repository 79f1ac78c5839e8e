/*
 * Drives the customer-service centre of ContainerActivity under Robolectric against the in-JVM
 * stub server. The centre is launched with function code 24 and a starting tab, or reached from
 * the pay dialog of function code 6. Each launch passes through DisplayUtils.startWithIntent, and
 * the activity built from the intent that call started is kept in the activity field, which first
 * and shown search. Tests act on the live view tree and use await, which alternately runs the main
 * looper and sleeps, to wait for answers served by the stub endpoints.
 */
package com.garvotor.outsdk.support.cservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.obfuscate.AppState;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.FeedbackCache;
import com.qihoo.obfuscate.FeedbackSubmitTask;
import com.qihoo.obfuscate.ReplyCallback;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.stub.ServiceEndpoints;
import com.qihoo.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Function code 24, the customer-service centre, opened on the tab custom_service_default_tab names. */
@RunWith(RobolectricTestRunner.class)
public class CServiceJobTest {
    private ContainerActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void newLaunch() {
        DispatcherImpl.reset();
        AppState.INSTANCE.reset();
    }

    /**
     * In these tests tab 0 gives the FAQ list, 1 the feedback form and 2 the question list. The
     * user travels as qihoo_user_id, and the empty callback ignores whatever the centre hands
     * back.
     */
    private void open(int tab, String user) {
        Application app = RuntimeEnvironment.getApplication();
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 24)
                .putExtra("custom_service_default_tab", tab).putExtra("qihoo_user_id", user), r -> { });
        // getNextStartedActivity yields the intent startWithIntent fired, and setup() runs create,
        // start and resume so the views exist before the test looks for them.
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Each round delivers the tasks posted to the main looper, then sleeps 25 ms; after 200
     * rounds, about 5 s of sleep, the last check fails the test as timed out.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Pre-order walk that fills and returns the list it was given; isShown() keeps out views that
     * are hidden or that sit under a hidden parent.
     */
    static <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v) && v.isShown()) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, found);
        }
        return found;
    }

    private <T extends View> T first(Class<T> type) {
        List<T> found = all(activity.getWindow().getDecorView(), type, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Matches by substring and returns the first shown hit in tree order; buttons are TextViews
     * too, so a button's label finds the button.
     */
    private TextView shown(String text) {
        for (TextView t : all(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (t.getText().toString().contains(text)) {
                return t;
            }
        }
        return null;
    }

    /** Taps the list row that holds view the way the list does: an item click at its position. */
    private static void tap(View view) {
        View row = view;
        // Stops at the list's direct child, the only view getPositionForView maps to a position; a
        // view outside any AdapterView ends the walk in an exception.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void faqTabListsTheStandInEntries() throws Exception {
        // Drops whatever is cached under -513, so the check below cannot be met by an entry an
        // earlier test left there.
        FeedbackCache.removeCache(RuntimeEnvironment.getApplication(), -513);
        open(0, "faq");
        await(() -> shown("充值成功但游戏里没有到账") != null);
        assertNotNull(shown("账号无法登录怎么办"));
    }

    @Test
    public void feedbackSentFromItsTabClearsTheDraftAndIsListedInMyQuestions() throws Exception {
        // nanoTime makes a new user on each run, so stub data from earlier runs is not filed under
        // this user.
        open(1, "fb" + System.nanoTime());
        FeedBackLayout page = first(FeedBackLayout.class);
        FeedBackLayout.getProblemInput(page).setText("my 30 coins never arrived");
        shown("提交").performClick();
        // The emptied input marks the end of the submission; after it, the draft under -257 must
        // read back empty and no progress view may be shown.
        await(() -> FeedBackLayout.getProblemInput(page).getText().length() == 0);
        assertEquals("", FeedbackCache.getCache(activity, -257));
        assertNull(first(com.garvotor.outsdk.component.ProgressView.class));

        shown("我的意见").performClick();
        await(() -> shown("my 30 coins never arrived") != null);
    }

    @Test
    public void aQuestionsThreadTakesAFollowUpShowsTheAttachmentAndBackClosesLayerByLayer() throws Exception {
        String user = "thread" + System.nanoTime();
        UserSession.setUserId(user);
        final String[] sent = new String[1];
        new FeedbackSubmitTask(RuntimeEnvironment.getApplication(), new Intent()).executeWithCallback(new ReplyCallback() {
            @Override
            public void onResult(String result, android.content.Context context) {
                sent[0] = result;
            }
        }, "", "where are my coins?");
        await(() -> sent[0] != null);
        UserSession.setUserId(null);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The thread opened below must show this reply text; its attachment is the 8x8 PNG just
        // written to the cache dir.
        ServiceEndpoints.staffReply(user, "please see the receipt", picture.getPath());

        open(2, user);
        await(() -> first(QuestionListItemView.class) != null);
        tap(first(QuestionListItemView.class));
        await(() -> shown("please see the receipt") != null);
        MessageFlow flow = first(MessageFlow.class);
        MessageFlow.getInputBox(flow).setText("thanks, still missing");
        boolean[] overTls = new boolean[1];
        StubServer.Endpoint[] followUp = new StubServer.Endpoint[1];
        // route hands back the endpoint already registered, which lands in followUp[0]. The lambda
        // reads that endpoint at request time, notes whether the request came over TLS and lets it
        // answer as before. The arrays exist because lambdas capture only effectively final
        // locals.
        followUp[0] = StubServer.route("api.example", "/feedback/add.json", r -> {
            overTls[0] = r.secure;
            return followUp[0].handle(r);
        });
        MessageFlow.getSendButton(flow).performClick();
        await(() -> shown("thanks, still missing") != null && MessageFlow.getInputBox(flow).length() == 0);
        // Restores the earlier endpoint so later requests reach it unwrapped.
        StubServer.route("api.example", "/feedback/add.json", followUp[0]);
        // The three items are the question, the staff reply and the follow-up.
        assertEquals(3, MessageFlow.getItems(flow).length);
        assertTrue("the question and session cookie go over TLS", overTls[0]);

        tap(shown("please see the receipt"));
        await(() -> first(ViewAttachmentLayout.class) != null
                && ViewAttachmentLayout.getImageView(first(ViewAttachmentLayout.class)).getDrawable() != null);

        // Advancing the looper 400 ms lets delayed tasks from the back press run; the first press
        // closes only the attachment, the second the thread.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(first(ViewAttachmentLayout.class));
        assertNotNull(first(MessageFlow.class));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(first(MessageFlow.class));
        assertNotNull(first(QuestionListItemView.class));
        // Clicking the title bar's first child must end the activity with RESULT_OK.
        first(com.garvotor.outsdk.component.CustomTitleBar.class).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The carrier pay dialog (function code 6 on a carrier SIM) offers the centre from its amount view. */
    @Test
    public void payAmountViewsServiceIconOpensTheCentreOnTheFaqTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.os.Bundle meta = new android.os.Bundle();
        meta.putString("app_key", "demo_app_key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        android.telephony.TelephonyManager phone = app.getSystemService(android.telephony.TelephonyManager.class);
        shadowOf(phone).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimOperator("46001");
        com.qihoo.obfuscate.AccessTokenHelper.savePayConfig(app, new org.json.JSONObject().put("operator_type", 1));
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 6).putExtra("goodinputid", "001")
                .putExtra("orderno", "ord1").putExtra("userdefinedid", "u1").putExtra("amount", "100"), r -> { });
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The pay screen is a Dialog with its own window, so the indicator is sought in that
        // window, not the activity's.
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        all(dialog, com.garvotor.outsdk.pay.component.PayCServiceIndicator.class, new ArrayList<>()).get(0).performClick();

        // The icon starts the centre for a result; building that intent replaces activity, so the
        // FAQ title found next proves the FAQ tab opened.
        Intent service = shadowOf(activity).getNextStartedActivityForResult().intent;
        activity = Robolectric.buildActivity(ContainerActivity.class, service).setup().get();
        await(() -> shown("充值成功但游戏里没有到账") != null);
    }
}
