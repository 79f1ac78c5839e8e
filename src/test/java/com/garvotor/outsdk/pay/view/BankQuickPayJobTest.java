/*
 * Drives bank-card quick pay through the real pay screen under Robolectric against a stub server.
 * Each test launches the container activity with function code 6 and a user's token, waits for the
 * pay button, then taps and types as a user would and checks the stub's billing and card stores.
 * Server work finishes off the main thread, so waiting steps poll the main looper through settle
 * or waitFor. Each poll gives up after 200 rounds without failing, and the assertion that follows
 * reports what was not reached. Users 91001 and 91002 keep each test's cards and orders apart in
 * the shared stores.
 */
package com.garvotor.outsdk.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.PayStatistics;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.stub.BankEndpoints;
import com.qihoo.stub.BillingStore;
import com.qihoo.stub.CardStore;
import com.qihoo.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Bank-card quick pay from the pay screen (function code 6, BANK_QUICKPAY). */
@RunWith(RobolectricTestRunner.class)
public class BankQuickPayJobTest {

    /**
     * The stub server starts once for the class and its stores persist between tests, which is why
     * each test works under its own user id.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void newLaunch() {
        // Resets the dispatcher's static state before each test; open resets it again before every
        // launch, including the second launch in the new-card test.
        DispatcherImpl.reset();
    }

    /**
     * Each round runs the queued main-looper tasks and then sleeps 25 ms so background threads can
     * post their results; settle(20) is at least half a second of sleeping.
     */
    private static void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Depth-first search for the first shown text view whose whole text equals text. Buttons match
     * too, since they are text views. Hidden views never match, so a label left in a gone layout
     * is not found. Returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The game opens the pay screen with the user's token; it shows once the user's cards are loaded. */
    private static ContainerActivity open(String user) throws Exception {
        // The result callback ignores whatever the game would be handed.
        Application app = RuntimeEnvironment.getApplication();
        DispatcherImpl.reset();
        // startWithIntent only starts the intent; the test takes the next started activity from
        // the shadow application and runs it through its full lifecycle with setup.
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 6).putExtra("qihoo_user_id", user)
                .putExtra("access_token", "tok").putExtra("amount", "100"), r -> { });
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The pay button's id is the ordinal of GO_PAY_ID. Once the button exists, two more rounds
        // let pending posts run.
        waitFor(() -> activity.findViewById(PayViewId.GO_PAY_ID.ordinal()) != null);
        settle(2);
        return activity;
    }

    /** Taps pay on the bound card offered and types its password on the keyboard. */
    private static void payWithBoundCard(View root, String password) throws Exception {
        // The shown label carries a leading middle dot, so the expected text is built by putting
        // one before its first character.
        assertNotNull("the bound card is offered", find(root, "使用已关联的银行卡进行支付".replace("使", "·使")));
        root.findViewById(PayViewId.GO_PAY_ID.ordinal()).performClick();
        // Waits up to 200 rounds for a dialog that shows a "1" key, taken as the password keyboard
        // being up.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1") != null); i++) {
            settle(1);
        }
        Dialog keyboard = ShadowDialog.getLatestDialog();
        // Each digit is tapped on its own key; a digit without a shown key would make find return
        // null and the click throw.
        for (char digit : password.toCharArray()) {
            find(keyboard.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
    }

    @Test
    public void payWithBoundCard() throws Exception {
        // Binds a card with a known password to user 91001 before the screen opens, so the screen
        // offers it.
        CardStore.bind("91001", "CMB", "招商银行", "储蓄卡", "6225880000000027", "13812345678").password = "123456";
        ContainerActivity activity = open("91001");
        payWithBoundCard(activity.getWindow().getDecorView(), "123456");
        // By this point the order already exists on the billing server; the test expects exactly
        // one.
        int before = BillingStore.ofUser("91001").size();
        // Waits for the 立即支付 label to leave the screen, then 20 more rounds for the result to
        // settle.
        for (int i = 0; i < 200 && find(activity.getWindow().getDecorView(), "立即支付") != null; i++) {
            settle(1);
        }
        settle(20);
        assertEquals(1, before);
        // Quick pay leaves the order unpaid on the stub server, and the screen shows the submitted
        // order rather than a success page.
        assertFalse("the payment stays unpaid", BillingStore.ofUser("91001").get(0).paid);
        String orderId = BillingStore.ofUser("91001").get(0).orderId;
        // The submitted-order screen names the order id, so the test waits until that text is
        // shown.
        for (int i = 0; i < 200 && find(activity.getWindow().getDecorView(), orderId) == null; i++) {
            settle(1);
        }
        assertNotNull("the submitted order screen shows the order", find(activity.getWindow().getDecorView(), "order_submitted"));
        assertNotNull(find(activity.getWindow().getDecorView(), orderId));
    }

    /**
     * Polls the condition with settle(1) for at most 200 rounds, about five seconds of sleeping.
     * On timeout it returns quietly.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle(1);
        }
    }

    /**
     * Returns the first EditText found depth-first, shown or not; here it finds the SMS dialog's
     * code field.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets text directly on the view with this id; an id missing from root throws.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void payWithNewCardBindsItAfterTheSmsCode() throws Exception {
        // A user with no bound card gets the card-number form, whose button reads 下一步.
        ContainerActivity activity = open("91002");
        View root = activity.getWindow().getDecorView();
        Button pay = (Button) root.findViewById(PayViewId.GO_PAY_ID.ordinal());
        assertEquals("下一步", pay.getText().toString());
        // The first number is refused on the client, so its error shows after two rounds. The
        // second number passes, and the lookup brings up the holder fields.
        type(root, PayCardDetailInputor.cardNumberId, "6222020000000001");
        pay.performClick();
        settle(2);
        assertNotNull("a bad number is refused before any lookup", find(root, "请输入正确的银行卡号"));
        type(root, PayCardDetailInputor.cardNumberId, "6222020000000007");
        pay.performClick();
        waitFor(() -> root.findViewById(PayCardDetailInputor.nameId) != null
                && root.findViewById(PayCardDetailInputor.nameId).isShown());
        type(root, PayCardDetailInputor.nameId, "张三");
        type(root, PayCardDetailInputor.idCardId, "11010519491231002x");
        type(root, PayCardDetailInputor.phoneId, "13912345678");
        // Tapping the fake password field opens the digit keyboard as a dialog; the six digits
        // complete the password, and the SMS code dialog follows.
        root.findViewById(PayCardDetailInputor.fakePwdId).performClick();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (char digit : "654321".toCharArray()) {
            find(keyboard.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "输入验证码") != null);
        View sms = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // The stub keys its SMS codes by "bq" plus the order id; first is the code sent when the
        // dialog opened.
        String token = "bq" + BillingStore.ofUser("91002").get(0).orderId;
        String first = BankEndpoints.smsCodeFor(token);
        // Zeroing the countdown and advancing the main looper one second lets the box's timer tick
        // over and show the send button again.
        PayStatistics.setCountdown(token, 0); // the 60 s countdown is over
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> find(sms, "获取短信") != null);
        find(sms, "获取短信").performClick();
        // A changed code on the server shows that the tap reached the box's code request.
        waitFor(() -> !first.equals(BankEndpoints.smsCodeFor(token)));
        assertFalse("the send button asks for a new code", first.equals(BankEndpoints.smsCodeFor(token)));
        editText(sms).setText(BankEndpoints.smsCodeFor(token));
        // Typing the current code and confirming submits the payment; the card is bound only after
        // this step.
        find(sms, "立即支付").performClick();
        String orderId = BillingStore.ofUser("91002").get(0).orderId;
        waitFor(() -> find(activity.getWindow().getDecorView(), orderId) != null);
        assertEquals("the card is bound by the confirmed payment", 1, CardStore.cards("91002").size());
        assertEquals("0007", CardStore.cards("91002").get(0).tail());
        assertFalse("the payment stays unpaid", BillingStore.ofUser("91002").get(0).paid);
        assertNotNull(find(activity.getWindow().getDecorView(), "order_submitted"));

        // the next payment offers the card now bound and pays with it
        activity.finish();
        // open resets the dispatcher for the relaunch, and the screen now offers the card bound by
        // the first payment, paid with the password chosen in the form.
        payWithBoundCard(open("91002").getWindow().getDecorView(), "654321");
        // A second order for the same user shows that the bound-card payment reached the billing
        // server.
        waitFor(() -> BillingStore.ofUser("91002").size() == 2);
        assertEquals(2, BillingStore.ofUser("91002").size());
    }
}
