/*
 * Covers the pay screen's other jobs end to end under Robolectric with a stub server: wallet
 * payment, back-press cancel, carrier SMS pay from an entry without a session, logging in before
 * paying, and the header's web page. Each launch goes through DisplayUtils.startWithIntent. The
 * JSON result strings handed to the game are collected in results. The test then drives views it
 * finds by type or text and polls the main looper while background work finishes. The field
 * activity always holds the screen being driven, so root() reads it and close finishes it after
 * the test.
 */
package com.garvotor.outsdk.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.WalletService;
import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.DispatcherImpl;
import com.qihoo.obfuscate.AccessTokenHelper;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.PrefsUtil;
import com.qihoo.stub.AccountStore;
import com.qihoo.stub.BillingStore;
import com.qihoo.stub.CardStore;
import com.qihoo.stub.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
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

/** The pay screen's jobs from ContainerActivity (function code 6). */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    /**
     * Results handed to the game, oldest first, as JSON strings with error_code. Tests remove the
     * ones already checked so the next check can use index 0.
     */
    private final List<String> results = new ArrayList<>();
    private ContainerActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** The screen a failed test left open would make the next launch a duplicate. */
    @After
    public void close() {
        // activity is null only before a test's first launch; later launches replace it, so only
        // the last screen is finished here.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Adds function code 6 to the caller's own intent, so an intent passed twice already carries
     * it on the second launch.
     */
    private ContainerActivity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DispatcherImpl.reset();
        // Every launch clears the dispatcher first, then builds the activity from the intent
        // startWithIntent started.
        DisplayUtils.startWithIntent(app, intent.putExtra("function_code", 6), results::add);
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // with the game's token the pay screen shows once the user's session is loaded
        await(() -> !intent.hasExtra("access_token") || !all(root(), PayCenter.class, new ArrayList<>()).isEmpty());
        return activity;
    }

    /** Logs name in through the login screen (function code 1), as the game does; its qid and token. */
    private Intent loginAs(String name) throws Exception {
        // Creates the account on the stub server before the login screen opens; every account made
        // here has the password secret1.
        AccountStore.create(name, "secret1");
        Application app = RuntimeEnvironment.getApplication();
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 1), results::add);
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until two edit texts are shown: the first takes the name and the second the
        // password.
        await(() -> all(root(), EditText.class, new ArrayList<>()).size() >= 2);
        all(root(), EditText.class, new ArrayList<>()).get(0).setText(name);
        all(root(), EditText.class, new ArrayList<>()).get(1).setText("secret1");
        // The login button is found by the text pay_login_txt, exactly or as a substring.
        text(root(), "pay_login_txt").performClick();
        await(() -> !results.isEmpty());
        // The first result is the login's JSON, and its data.qid becomes the pay intent's user id.
        // Removing it leaves results empty for the pay checks.
        return login(new JSONObject(results.remove(0)).getJSONObject("data").getString("qid"));
    }

    private static Intent login(String user) {
        // The token is built from the user id; open waits for the pay center only because this
        // extra is present.
        return new Intent().putExtra("qihoo_user_id", user).putExtra("access_token", "tok-" + user);
    }

    /**
     * Polls at most 200 times, idling the main looper and sleeping 25 ms each round. A condition
     * still false at the end returns silently, and the next assertion reports it.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Collects shown views of the type depth-first into found and returns it. Children of a hidden
     * view are still visited, but none of them can be shown, so none are added.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v) && v.isShown()) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The shown text view with this text, else the first that contains it. */
    private static TextView text(View root, String text) {
        // The first substring match is kept while the exact search continues, so an exact match
        // anywhere wins. Returns null when there is neither.
        TextView found = null;
        for (TextView t : all(root, TextView.class, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
            found = found == null && t.getText().toString().contains(text) ? t : found;
        }
        return found;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private View dialog() {
        // Throws when no dialog has been shown since ShadowDialog was last reset.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the pay type's row in the left column. */
    private void choose(String bankCode) {
        // The PayTypeView's first child holds the row container, and each row is tagged with its
        // PayType. Every row whose bank code matches is tapped, and an unknown code taps nothing.
        ViewGroup rows = (ViewGroup) ((ViewGroup) all(root(), PayTypeView.class, new ArrayList<>()).get(0).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (bankCode.equals(((com.qihoo.obfuscate.PayType) rows.getChildAt(i).getTag()).bankCode)) {
                rows.getChildAt(i).performClick();
            }
        }
    }

    private void pay() {
        root().findViewById(PayViewId.GO_PAY_ID.ordinal()).performClick();
    }

    @Test
    public void walletPayChecksTheAmountAndHandsBothOutcomesToTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a wallet service for the IAlixPay action and binds it to WalletService, so the
        // wallet pay type has a service to pay through.
        ComponentName wallet = new ComponentName("wallet.app", "wallet.app.PayService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(wallet);
        shadowOf(app.getPackageManager()).addIntentFilterForService(wallet, new IntentFilter(IAlixPay.class.getName()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IAlixPay.class.getName()).setComponent(wallet), wallet, new WalletService());
        Intent payer = loginAs("payer7");
        String qid = payer.getStringExtra("qihoo_user_id");
        open(payer);
        // Before any choice the container is on BANK_QUICKPAY; tapping the zfb row switches it.
        assertEquals("a pay type is preselected", "BANK_QUICKPAY", all(root(), APayContainer.class, new ArrayList<>()).get(0).getPayType());
        choose("zfb");
        // The amount field is the first shown edit text on the pay screen.
        EditText amount = all(root(), EditText.class, new ArrayList<>()).get(0);
        // An empty amount and then one above the limit are both refused on the client: the limit
        // message ends in 100000, and no order reaches the billing server.
        amount.setText("");
        pay();
        await(() -> text(root(), "请输入支付金额") != null);
        assertNotNull(text(root(), "请输入支付金额"));
        amount.setText("999999");
        pay();
        await(() -> text(root(), "max_amount") != null);
        assertNotNull(text(root(), "max_amount100000"));
        assertTrue(BillingStore.ofUser(qid).isEmpty());

        // Without confirmNext the wallet leaves the order unpaid. The failure dialog shows, and
        // only tapping its 确定 button hands error code 1 to the game and closes the screen.
        amount.setText("6");
        pay();
        await(() -> ShadowDialog.getLatestDialog() != null && text(dialog(), "支付失败") != null);
        assertTrue("unpaid in the wallet", results.isEmpty());
        text(dialog(), "确定").performClick();
        assertEquals(1, new JSONObject(results.remove(0)).getInt("error_code"));
        assertTrue(activity.isFinishing());
        assertFalse(BillingStore.ofUser(qid).get(0).paid);

        // Forgets the earlier failure dialog before the second launch on the same intent.
        ShadowDialog.reset();
        open(payer);
        choose("zfb");
        all(root(), EditText.class, new ArrayList<>()).get(0).setText("6");
        // confirmNext has the wallet pay the next order, so this time the success view shows the
        // amount and the account name.
        WalletService.confirmNext();
        pay();
        await(() -> !all(root(), PaySuccessView.class, new ArrayList<>()).isEmpty());
        assertNotNull(text(root(), "成功付款：6"));
        assertNotNull(text(root(), "360账号：payer7"));
        assertTrue("the billing server has the order the wallet paid", BillingStore.ofUser(qid).stream().anyMatch(o -> o.paid));
        // Back on the success view hands error code 0 to the game; the earlier remove left it as
        // the first result.
        activity.onBackPressed();
        assertEquals(0, new JSONObject(results.get(0)).getInt("error_code"));
    }

    @Test
    public void backAsksToConfirmAndHandsTheCancelResult() throws Exception {
        // Back on the pay screen asks for confirmation before anything is handed to the game.
        open(login("7002"));
        activity.onBackPressed();
        assertNotNull(text(dialog(), "交易未完成"));
        // 继续支付 keeps the screen and hands nothing; 确认退出 then hands -1 and finishes the activity.
        text(dialog(), "继续支付").performClick();
        assertTrue(results.isEmpty());
        activity.onBackPressed();
        text(dialog(), "确认退出").performClick();
        assertEquals(-1, new JSONObject(results.get(0)).getInt("error_code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void carrierSmsPayFromTheOfflineEntryPaysOnceTheSmsIsSent() throws Exception {
        // Sets up what the carrier entry reads: an app key in the manifest metadata, a ready SIM
        // with an operator code, a pay config of operator type 1, a stored login, and the game as
        // the running task's base and top activity.
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("app_key", "demo_app_key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46001");
        AccessTokenHelper.savePayConfig(app, new JSONObject().put("operator_type", 1));
        AccessTokenHelper.saveLoginInfo(app, "tok-7008", "36000", "7008", "qt"); // a stored login: the entry refreshes the pay types
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app.getPackageName(), "Game");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // No token extra: the goods id, order number, user-defined id and amount come as extras,
        // and the entry shows a pay dialog.
        open(new Intent().putExtra("goodinputid", "001").putExtra("orderno", "ord7").putExtra("userdefinedid", "u7")
                .putExtra("amount", "100"));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Clears earlier SMS so the wait sees only the one this tap sends; its text ends in
        // #ord7@u7, built from the order number and user-defined id.
        sms.clearLastSentTextMessageParams();
        text(dialog(), "立即支付").performClick();
        await(() -> sms.getLastSentTextMessageParams() != null);
        assertTrue(sms.getLastSentTextMessageParams().getText().endsWith("#ord7@u7"));
        // the carrier reports the SMS sent
        app.sendOrderedBroadcast(shadowOf(sms.getLastSentTextMessageParams().getSentIntent()).getSavedIntent(),
                null, null, null, Activity.RESULT_OK, null, null);
        // After the sent broadcast the dialog reports 支付成功.
        await(() -> text(dialog(), "支付成功") != null);
        // the result shows for two seconds, then the pay entry closes
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // Three simulated seconds get past the two-second display, by which time the game has
        // error code 0.
        assertEquals(0, new JSONObject(results.get(0)).getInt("error_code"));
        // the server's pay types were kept and the pay screen offers them
        await(() -> PrefsUtil.getPref(app, "com.garvotor.sdk.pay.types_v105").contains("前往支付宝付款"));
        // A later session for the same user shows the stored pay types on the zfb row.
        open(login("7008"));
        choose("zfb");
        assertNotNull(text(root(), "前往支付宝付款"));
    }

    @Test
    public void offlineEntryLogsInThenOpensThePayScreen() throws Exception {
        // The account with a bound card exists on the stub. The entry intent carries only an
        // amount, so the screen starts the login screen with function code 1.
        CardStore.bind(AccountStore.create("payer8", "secret8").qid, "CMB", "招商银行", "储蓄卡", "6225880000000088", "13800000008");
        open(new Intent().putExtra("amount", "100"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, login.getIntExtra("function_code", 0));
        // The pay entry stays in pay while activity switches to the login screen, so root() reads
        // the login's views.
        ContainerActivity pay = activity;
        activity = Robolectric.buildActivity(ContainerActivity.class, login).setup().get();
        await(() -> all(root(), EditText.class, new ArrayList<>()).size() >= 2);
        List<EditText> edits = all(root(), EditText.class, new ArrayList<>());
        edits.get(0).setText("payer8");
        edits.get(1).setText("secret8");
        text(root(), "pay_login_txt").performClick();
        // After the login, the pay entry starts function code 6 for the user's qid and finishes
        // itself.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent relaunch = shadowOf(pay).getNextStartedActivity();
        assertEquals(6, relaunch.getIntExtra("function_code", 0));
        assertEquals(AccountStore.byName("payer8").qid, relaunch.getStringExtra("qihoo_user_id"));
        assertTrue(pay.isFinishing());
        activity = Robolectric.buildActivity(ContainerActivity.class, relaunch).setup().get();
        await(() -> !all(root(), PayCenter.class, new ArrayList<>()).isEmpty());
        // Exactly one pay center shows on the relaunched screen, and it offers the user's bound
        // card.
        assertEquals(1, all(root(), PayCenter.class, new ArrayList<>()).size());
        assertNotNull("the user's bound card is offered", text(root(), "·使用已关联的银行卡进行支付"));
    }

    @Test
    public void headerIconOpensTheCompensationPageAndBackClosesIt() throws Exception {
        open(login("7009"));
        // Tapping the header icon with id PayUnfixHeader.peifuViewId puts a WebPeiFu page on the
        // screen.
        root().findViewById(com.garvotor.outsdk.pay.component.PayUnfixHeader.peifuViewId).performClick();
        com.garvotor.outsdk.pay.peifu.WebPeiFu page = all(root(), com.garvotor.outsdk.pay.peifu.WebPeiFu.class, new ArrayList<>()).get(0);
        android.webkit.WebView web = com.garvotor.outsdk.pay.peifu.WebPeiFu.getWebViewer(page).mWebView;
        // The web view's last loaded address must match this string exactly.
        assertEquals("https://openbox.pay.example/html/events/sdk/peifu.html ", shadowOf(web).getLastLoadedUrl());
        assertNotNull(text(root(), "qihoo_peifu_page"));
        // The loading view stays shown until the web view client reports the page finished, which
        // the test calls directly.
        View spinner = com.garvotor.outsdk.pay.peifu.WebPeiFu.getLoadingView(page);
        assertTrue(spinner.isShown());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(spinner.isShown());
        // Back closes only the page: the recharge center shows again and the activity stays open.
        activity.onBackPressed();
        assertTrue(all(root(), com.garvotor.outsdk.pay.peifu.WebPeiFu.class, new ArrayList<>()).isEmpty());
        assertNotNull(text(root(), "recharge_center"));
        assertFalse(activity.isFinishing());
    }
}
