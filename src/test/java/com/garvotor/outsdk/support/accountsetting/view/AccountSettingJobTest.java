/*
 * Drives the account-settings screen (function code 27), and the login and pay screens around it,
 * end to end through ContainerActivity against StubServer. The server's stores are seeded before
 * each flow and read after it. Each screen is launched by DisplayUtils.startWithIntent on the
 * application and then built from the next started intent. Results arrive asynchronously, so steps
 * go through await, which pumps the main looper until a condition holds. The view helpers search
 * the activity window, and the latest dialog, for shown views by type and text and tap their
 * nearest clickable ancestor; the activity field holds the screen that close finishes.
 */
package com.garvotor.outsdk.support.accountsetting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;
import com.garvotor.outsdk.pay.view.PayHeaderView;
import com.garvotor.outsdk.pay.view.PayRecordView;
import com.garvotor.outsdk.support.cservice.CServiceMailView;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.obfuscate.AccountInfo;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.PayPrefs;
import com.qihoo.stub.AccountStore;
import com.qihoo.stub.BillingStore;
import com.qihoo.stub.CardStore;
import com.qihoo.stub.RegisterEndpoints;
import com.qihoo.stub.SettingsEndpoints;
import com.qihoo.stub.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Account settings (function code 27): bound cards, safe amount, unbind, phone, records. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingJobTest {
    /**
     * The current screen. Tests reassign it as they move between screens, so close finishes
     * whichever one is last.
     */
    private ContainerActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; each test seeds its own user ids and names in the stores.
        StubServer.start();
    }

    /** The screen closes, so the next launch of code 27 is not a duplicate; the SMS shadow outlives tests. */
    @After
    public void close() {
        activity.finish();
        // Clearing the last sent SMS keeps uplinkSms from returning a message an earlier test
        // sent.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private ContainerActivity open(String tab, String qid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // checked_menu picks the tab to open, and the access token is "tok" plus the qid, so each
        // user gets its own token.
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 27).putExtra("checked_menu", tab)
                .putExtra("qihoo_user_id", qid).putExtra("access_token", "tok" + qid), null);
        // setup takes the activity through create, start and resume before the wait for its
        // content.
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the screen shows once the user's session is loaded
        await(() -> ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        return activity;
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Gives up after 400 rounds, each advancing the main looper's clock by 25 ms and sleeping
        // 25 ms of real time, so about 10 s of each. The sleep lets work on other threads finish,
        // and the idle runs what they post back; the final assertion fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // A depth-first search in child order for the first shown view of the type whose text
        // equals text, or has any text when text is null. With a text given, the type must be a
        // TextView or a subclass because of the cast. Returns null when nothing matches.
        if (type.isInstance(v) && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
        // Collects every shown view of the type in the same depth-first order, so index 0 is the
        // first such view in layout order.
        if (type.isInstance(v) && v.isShown()) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, found);
        }
        return found;
    }

    private View shown(String text) {
        View v = find(activity.getWindow().getDecorView(), TextView.class, text);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The activity window is searched first. Only when nothing is found there and the latest
        // dialog is still showing is the dialog's window searched.
        return v != null || dialog == null || !dialog.isShowing() ? v : find(dialog.getWindow().getDecorView(), TextView.class, text);
    }

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // These toasts carry a TextView as their whole view, so the text is read from it; null
        // means no toast has been shown.
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    /** The bind SMS the phone sent through SmsManager. */
    private static String uplinkSms() throws Exception {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Waits for a sent message starting with BDSJ##. Its text is what a test hands to
        // SettingsEndpoints.receiveSms, as the carrier would.
        await(() -> sms.getLastSentTextMessageParams() != null && sms.getLastSentTextMessageParams().getText().startsWith("BDSJ##"));
        return sms.getLastSentTextMessageParams().getText();
    }

    /** Taps the header's menu icon. */
    private void headerMenu() {
        // Every RelativeLayout child of the first shown PayHeaderView is clicked; the header must
        // be on screen.
        ViewGroup header = find(activity.getWindow().getDecorView(), PayHeaderView.class, null);
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof android.widget.RelativeLayout) {
                header.getChildAt(i).performClick();
            }
        }
    }

    /** Taps the row or button holding the text. */
    private void tap(String text) {
        View v = shown(text);
        // The matching text often sits inside a row or button, so the walk climbs parents until
        // one has a click listener, then clicks that one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void boundCardDetailSetsTheSafeAmountAndUnbindsTheCard() throws Exception {
        CardStore.bind("81001", "CMB", "招商银行", "储蓄卡", "6225880112345678", "13800138000");
        CardStore.bind("81001", "ICBC", "工商银行", "储蓄卡", "6222020212345678", "13800138000");
        open("bank", "81001");
        // Opens the detail of the second card; a row's text is the bank name and card type joined
        // by a space.
        tap("工商银行 储蓄卡");
        // the selector opens once the card's safe amount and its choices are in
        await(() -> find(activity.getWindow().getDecorView(), PayPopupCreditInfo.class, null).isEnabled());
        assertNotNull(shown("200"));
        assertNotNull(shown("3000元"));
        // The stored limit is the shown amount times 100: 200 on screen is 20000 here, and
        // choosing 500 later gives 50000.
        assertEquals(20000L, PayPrefs.getResetVerifyLimit(activity));
        tap("200");
        // Tapping the amount opens a popup whose content is a ListView of Pair items. second holds
        // the label, so item 1 is the 500 choice.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("500", ((android.util.Pair) choices.getAdapter().getItem(1)).second);
        choices.performItemClick(null, 1, 1);
        // Leaving the detail sends the changed amount. The success toast and the values in
        // CardStore and PayPrefs confirm it, and the list shows again.
        activity.onBackPressed();
        await(() -> "您的安全额度更改成功~".equals(toast()));
        assertEquals(50000L, CardStore.safeAmount("81001"));
        assertEquals(50000L, PayPrefs.getResetVerifyLimit(activity));
        assertNotNull(shown("招商银行 储蓄卡"));

        tap("工商银行 储蓄卡");
        // The detail's header menu leads to the unbind confirmation button.
        headerMenu();
        tap("确定解绑");
        await(() -> "您的银行卡解绑成功".equals(toast()) && shown("招商银行 储蓄卡") != null);
        assertEquals(1, CardStore.cards("81001").size());
        // The unbound card's row leaves the list once it refreshes; the remaining card stays.
        await(() -> shown("工商银行 储蓄卡") == null);
        // Back on the list closes the whole screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Logs name in through the login screen (function code 1), as the game did before. */
    private void login(String name) throws Exception {
        AccountStore.create(name, "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // The one-element array lets the callback lambda set a flag, and the login ends once that
        // callback runs.
        boolean[] done = new boolean[1];
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 1), r -> done[0] = true);
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> shown("pay_login_txt") != null);
        // The first EditText in layout order takes the name, the second the password.
        List<EditText> edits = all(activity.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        edits.get(0).setText(name);
        edits.get(1).setText("secret1");
        tap("pay_login_txt");
        await(() -> done[0]);
    }

    @Test
    public void thePayScreensMenuShowsItsUsersCardsAndNameAndAnotherLoginItsOwn() throws Exception {
        login("cardowner1");
        String qid = AccountInfo.getQid();
        CardStore.bind(qid, "CMB", "招商银行", "储蓄卡", "6225880112340001", "13800138000");
        Application app = RuntimeEnvironment.getApplication();
        // Function code 6 opens the pay screen for the logged-in qid.
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 6).putExtra("qihoo_user_id", qid)
                .putExtra("access_token", "tok" + qid), null);
        ContainerActivity pay = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        activity = pay;
        await(() -> find(pay.getWindow().getDecorView(), PayHeaderView.class, null) != null);
        // The header's third child is clicked directly to open its menu.
        find(pay.getWindow().getDecorView(), PayHeaderView.class, null).getChildAt(2).performClick();
        tap("manage_bind_bank_card");
        // The menu starts the account screen from the pay activity, so the intent is taken from
        // that activity's shadow, not the application's.
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        pay.finish();
        await(() -> shown("招商银行 储蓄卡") != null);
        assertNotNull(shown("cardowner1"));
        activity.finish();

        // A second login then sees its own name and none of the first user's cards.
        login("cardowner2");
        open("bank", AccountInfo.getQid());
        assertNotNull(shown("cardowner2"));
        assertNull(shown("招商银行 储蓄卡"));
    }

    @Test
    public void bindPhoneRefusesAMalformedNumberThenBindsByUplinkSms() throws Exception {
        login("phoneuser1");
        open("phone", AccountInfo.getQid());
        EditText number = find(activity.getWindow().getDecorView(), EditText.class, null);
        // A seven-digit number is refused before anything is sent; the eleven-digit one goes on to
        // the SMS step.
        number.setText("1391234");
        tap("verify_phone_number_action");
        await(() -> shown("error_invaid_phone_number_len") != null);
        number.setText("13912340001");
        tap("verify_phone_number_action");
        // the carrier hands the server the SMS the phone sent; the poll then finds the binding
        SettingsEndpoints.receiveSms("13912340001", uplinkSms());
        // The screen polls until the server reports the binding, then shows the bound number and
        // the SMS-code option used for unbinding.
        await(() -> shown("bind_phone_tips") != null);
        assertEquals("13912340001", AccountStore.byName("phoneuser1").phone);
        assertNotNull(shown("13912340001"));
        assertNotNull(shown("get_sms_code"));
    }

    @Test
    public void unbindPhoneRefusesAMalformedCodeThenUnbindsWithTheSmsCode() throws Exception {
        login("phoneuser2");
        // The phone is set directly in the store, so the screen opens on the unbind form.
        AccountStore.byName("phoneuser2").phone = "13912340002";
        open("phone", AccountInfo.getQid());
        assertNotNull(shown("13912340002"));
        EditText code = find(activity.getWindow().getDecorView(), EditText.class, null);
        code.setText("12");
        tap("unbind_btn");
        // Read without waiting: the two-digit code is refused on the click itself.
        assertEquals("error_invaid_sms_code_len", toast());
        tap("get_sms_code");
        // RegisterEndpoints records the code it issued for the number, and the test types that
        // code in.
        await(() -> RegisterEndpoints.smsCodeFor("13912340002") != null);
        code.setText(RegisterEndpoints.smsCodeFor("13912340002"));
        tap("unbind_btn");
        await(() -> "unbind_success_tips".equals(toast()));
        assertNull(AccountStore.byName("phoneuser2").phone);
        // the tab offers binding again
        await(() -> shown("verify_phone_number_action") != null);
    }

    @Test
    public void theMenuSwitchesToRecordsAndServiceAndBackCloses() throws Exception {
        // A paid order for 82001 gives the record list one entry to show.
        BillingStore.Order order = BillingStore.create("82001", "MOBILE_ZFB", 600);
        BillingStore.markPaid(order.orderId);
        open("recharge", "82001");
        assertNotNull(shown("account_recharge"));
        headerMenu();
        tap("account_recharge_record");
        // The record list fills asynchronously, so the wait needs both the view and a non-empty
        // list.
        await(() -> find(activity.getWindow().getDecorView(), PayRecordView.class, null) != null
                && !PayRecordView.getRecords(find(activity.getWindow().getDecorView(), PayRecordView.class, null)).isEmpty());
        assertEquals(order.orderId, PayRecordView.getRecords(find(activity.getWindow().getDecorView(), PayRecordView.class, null)).get(0).orderId);
        headerMenu();
        tap("customer_service_mail");
        // Customer service replaces the record view within the same screen.
        assertNotNull(find(activity.getWindow().getDecorView(), CServiceMailView.class, null));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnchangedAmountIsNotSentAndARefusedUnbindKeepsTheDetail() throws Exception {
        CardStore.Card card = CardStore.bind("81002", "CMB", "招商银行", "储蓄卡", "6225880112349999", "13800138000");
        open("bank", "81002");
        // unbound meanwhile elsewhere: the server no longer holds it
        CardStore.unbind("81002", card.token);
        // The detail still opens and its amount selector enables, even though the server no longer
        // holds the card.
        tap("招商银行 储蓄卡");
        await(() -> find(activity.getWindow().getDecorView(), PayPopupCreditInfo.class, null).isEnabled());
        // The detail is left with the amount untouched.
        activity.onBackPressed();
        await(() -> shown("招商银行 储蓄卡") != null);
        tap("招商银行 储蓄卡");
        headerMenu();
        tap("确定解绑");
        // The server refuses the unbind; the failure toast shows and the card-information detail
        // stays open.
        await(() -> "解绑失败，请稍后再试~".equals(toast()));
        assertNotNull(shown("银行卡信息"));
        // the only toast: leaving the detail with the amount as it was sent no change
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anotherAccountsPhoneIsRefusedAndAPhoneNamedAccountGivesAPasswordToUnbind() throws Exception {
        // phoneuser4 already owns the number that phoneuser3 then tries to bind.
        AccountStore.create("phoneuser4", "secret4").phone = "13912340004";
        login("phoneuser3");
        open("phone", AccountInfo.getQid());
        find(activity.getWindow().getDecorView(), EditText.class, null).setText("13912340004");
        tap("verify_phone_number_action");
        SettingsEndpoints.receiveSms("13912340004", uplinkSms());
        // The uplink SMS arrives, but the server reports the number as bound elsewhere, and
        // phoneuser3 keeps no phone.
        await(() -> shown("verify_phone_number_phone_has_bind") != null);
        assertNull(AccountStore.byName("phoneuser3").phone);
        activity.finish();

        // An account whose name is its own phone number.
        login("13912340005");
        AccountStore.byName("13912340005").phone = "13912340005";
        open("phone", AccountInfo.getQid());
        tap("get_sms_code");
        await(() -> RegisterEndpoints.smsCodeFor("13912340005") != null);
        find(activity.getWindow().getDecorView(), EditText.class, null).setText(RegisterEndpoints.smsCodeFor("13912340005"));
        tap("unbind_btn");
        // known only by its phone: a password must come before the phone goes
        await(() -> all(activity.getWindow().getDecorView(), EditText.class, new ArrayList<>()).size() == 2);
        // Submitting with the new password field empty is refused with the password error toast.
        tap("unbind_btn");
        assertEquals("error_card_password", toast());
        all(activity.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(1).setText("newpass1");
        tap("unbind_btn");
        await(() -> "unbind_success_tips".equals(toast()));
        // After unbinding, the account's password is the one just typed.
        assertTrue(AccountStore.passwordMatches(AccountStore.byName("13912340005"), "newpass1"));
    }
}
