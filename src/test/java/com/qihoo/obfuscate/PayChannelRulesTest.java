/*
 * Tests the pay channels' rules, with the Android services they touch faked through Robolectric
 * shadows. The cases are a wallet result handler reading result strings, the wallet channel bound
 * to a WalletService, the path taken when no wallet serves the pay action, carrier-route
 * eligibility, the carrier SMS, and OrderStatusListener's mapping of order status. setUp gives
 * every test the same host: app_key metadata, a ready SIM with operator "46001", a pay config with
 * operator_type 1, and one running task in this package. Orders left unsettled are read back from
 * the "ongoing" preferences, keyed by order id with the channel as the value.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.WalletService;
import com.qihoo.stub.BillingStore;
import com.qihoo.stub.StubServer;
import com.velvovio.unicomminismspay.UnicomPayListener;
import com.velvovio.unicomminismspay.UnicomPayment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** The pay channels' rules: wallet results, carrier routing, the carrier SMS, order status. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelRulesTest {

    /** Records what a channel reports. */
    static final class Recorder extends PayCallbackBase {
        /**
         * Holds only the last result; each call gets a fresh Recorder so that waitFor starts from
         * null.
         */
        PayOrder order;
        String token;
        String message;

        @Override
        public void onLoadingStart() {
        }

        @Override
        public void onPayResult(PayOrder result, String urlOrToken, String message) {
            order = result;
            token = urlOrToken;
            this.message = message;
        }

        @Override
        public void onPayLaunched(boolean launched, String message) {
        }
    }

    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the game's app key, the carrier SIM and the pay config that switches the carrier route on
        Bundle meta = new Bundle();
        meta.putString("app_key", "demo_app_key");
        // Set on both the ApplicationInfo and the package manager's stored package info, so either
        // lookup finds app_key.
        app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData = meta;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // SIM ready with operator "46001"; the carrier test changes the operator to show that the
        // route depends on it.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46001");
        // operator_type 1 turns the carrier route on; the carrier test sets 0 to turn it off.
        AccessTokenHelper.savePayConfig(app, new JSONObject().put("operator_type", 1));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app.getPackageName(), "Game");
        // The activity manager reports one task whose base and top activity both belong to this
        // package.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * At most 200 rounds of 20 ms; on timeout it returns quietly and leaves order null for the
     * assertion to catch.
     */
    private static void waitFor(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 200 && recorder.order == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The four extras the carrier route checks; only the amount varies.
     */
    private static Intent unicomIntent(String amount) {
        return new Intent().putExtra("goodinputid", "001").putExtra("orderno", "ord1")
                .putExtra("userdefinedid", "u1").putExtra("amount", amount);
    }

    @Test
    public void walletResultStringDecidesTheResult() {
        PayHost host = new PayHost();
        host.activity = activity;
        Recorder recorder = new Recorder();
        host.payCallback = recorder;
        // The host builds its handler itself; the cast reaches its result parsing directly.
        AlipayResultHandler handler = (AlipayResultHandler) host.handler;

        // Message what is 1 and obj is the result string; status 9000 with success "true" gives
        // SUCCESS, and out_trade_no 71 becomes the token.
        handler.handleMessage(Message.obtain(null, 1, "resultStatus={9000};memo={};result={out_trade_no=\"71\"&success=\"true\"}"));
        assertEquals(PayOrder.SUCCESS, recorder.order);
        assertEquals("71", recorder.token);

        // Status 6001 gives FAILURE.
        handler.handleMessage(Message.obtain(null, 1, "resultStatus={6001};memo={};result={out_trade_no=\"72\"}"));
        assertEquals(PayOrder.FAILURE, recorder.order);

        // still being processed: a failure for now, the order kept as an ongoing zfb order
        handler.handleMessage(Message.obtain(null, 1, "resultStatus={8000};memo={};result={out_trade_no=\"73\"}"));
        assertEquals(PayOrder.FAILURE, recorder.order);
        assertEquals("zfb", app.getSharedPreferences("ongoing", 0).getString("73", null));

        // a result without its closing "};" is a failure with no order id
        handler.handleMessage(Message.obtain(null, 1, "resultStatus={9000 success=\"true\""));
        assertEquals(PayOrder.FAILURE, recorder.order);
        assertNull(recorder.token);
    }

    @Test
    public void walletChannelPaysOnlyWhenTheUserConfirms() throws Exception {
        // the wallet app is installed and serves the pay service
        ComponentName wallet = new ComponentName("wallet.app", "wallet.app.PayService");
        // The package manager knows the service and resolves the pay action to it, and bindService
        // for that intent returns a WalletService.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(wallet);
        shadowOf(app.getPackageManager()).addIntentFilterForService(wallet, new IntentFilter(IAlixPay.class.getName()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IAlixPay.class.getName()).setComponent(wallet), wallet, new WalletService());
        // pay_amount "600" appears in the wallet order info as total_fee "6.00", that is 600
        // divided by 100.
        Intent intent = new Intent().putExtra("qihoo_user_id", "9001").putExtra("access_token", "tok")
                .putExtra("pay_amount", "600").putExtra("bank_code", "MOBILE_ZFB");
        PayType zfb = new PayType();
        zfb.bankCode = "zfb";

        Recorder unpaid = new Recorder();
        // Before confirmNext, the pay ends in FAILURE.
        PayDispatcher.INSTANCE.startPay(activity, intent, zfb, null, unpaid);
        waitFor(unpaid);
        assertEquals(PayOrder.FAILURE, unpaid.order);
        assertTrue(WalletService.lastInfo().contains("total_fee=\"6.00\""));

        WalletService.confirmNext();
        Recorder paid = new Recorder();
        PayDispatcher.INSTANCE.startPay(activity, intent, zfb, null, paid);
        waitFor(paid);
        assertEquals(PayOrder.SUCCESS, paid.order);
        // The token is the order id on the billing side, recorded with pay type zfb and marked
        // paid.
        assertEquals("zfb", BillingStore.get(paid.token).payType);
        assertTrue("the billing server has the order paid", BillingStore.get(paid.token).paid);

        // no login: the billing server refuses the order
        Recorder refused = new Recorder();
        // With no user id or access token, the billing server refuses the order and the result is
        // ORDER_FAILURE.
        PayDispatcher.INSTANCE.startPay(activity, new Intent().putExtra("pay_amount", "600"), zfb, null, refused);
        waitFor(refused);
        assertEquals(PayOrder.ORDER_FAILURE, refused.order);
    }

    @Test
    public void walletPayWithNoWalletStartsThePluginInstallFlow() throws Exception {
        // no wallet app serves the pay service, and the project holds no plugin to install
        Intent intent = new Intent().putExtra("qihoo_user_id", "9001").putExtra("access_token", "tok")
                .putExtra("pay_amount", "600").putExtra("bank_code", "MOBILE_ZFB");
        PayType zfb = new PayType();
        zfb.bankCode = "zfb";
        Recorder recorder = new Recorder();
        // Robolectric resets the application for each test, so no service resolves the pay action
        // here.
        PayDispatcher.INSTANCE.startPay(activity, intent, zfb, null, recorder);
        ProgressDialog checking = null;
        // Loops until a dialog has been shown and then dismissed, at most 200 rounds of 20 ms; the
        // first shown dialog is cast to ProgressDialog.
        for (int i = 0; i < 200 && (checking == null || checking.isShowing()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            checking = ShadowDialog.getShownDialogs().isEmpty() ? null : (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        }
        assertEquals("checking_safty_pay_ver", shadowOf(checking).getMessage());
        assertFalse(checking.isShowing());
        // An alert follows the check and no pay result is reported.
        assertEquals("install_failed_cos_io", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(recorder.order);
    }

    @Test
    public void carrierRouteNeedsTheConfigTheSimAndAMatchingProduct() throws Exception {
        // Product 001 at amount 100 is valid; each later case changes one thing: amount, product,
        // empty orderno, SIM operator, then the config.
        assertTrue(UnicomPayUtils.isUnicomPayValid(app, unicomIntent("100")));
        // the amount must be the product's price in the game's carrier file
        assertFalse(UnicomPayUtils.isUnicomPayValid(app, unicomIntent("200")));
        assertFalse(UnicomPayUtils.isUnicomPayValid(app, unicomIntent("100").putExtra("goodinputid", "002")));
        assertFalse(UnicomPayUtils.isUnicomPayValid(app, unicomIntent("100").putExtra("orderno", "")));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        assertFalse(UnicomPayUtils.isUnicomPayValid(app, unicomIntent("100")));
        // The operator is restored before the config changes, so only operator_type differs in the
        // last case.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        AccessTokenHelper.savePayConfig(app, new JSONObject().put("operator_type", 0));
        assertFalse(UnicomPayUtils.isUnicomPayValid(app, unicomIntent("100")));
    }

    /**
     * Builds an order with fixed orderno and userdefinedid; the caller chooses the product and
     * channel.
     */
    private static Map<String, String> order(String goodInputId, String channel) {
        Map<String, String> order = new HashMap<String, String>();
        order.put("goodinputid", goodInputId);
        order.put("orderno", "ord1");
        order.put("userdefinedid", "u1");
        order.put("channelid", channel);
        return order;
    }

    @Test
    public void carrierFileProductAndChannelDecideTheSms() throws Exception {
        final int[] code = {-1};
        UnicomPayListener listener = (c, m) -> code[0] = c;
        // Product 009 is answered with code 115, and channel 999 with code 112, as the listener
        // records.
        UnicomPayment.getPurchaseOrder(activity, order("009", "360"), listener);
        assertEquals(115, code[0]);
        UnicomPayment.getPurchaseOrder(activity, order("001", "999"), listener);
        assertEquals(112, code[0]);

        // the verify server cannot be had: the stored availability decides, and the SMS goes out
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Cleared so the loop waits for this call's SMS rather than an earlier one.
        sms.clearLastSentTextMessageParams();
        UnicomPayment.getPurchaseOrder(activity, order("001", "360"), listener);
        // Polls at most 200 rounds of 20 ms for the SMS to go out.
        for (int i = 0; i < 200 && sms.getLastSentTextMessageParams() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("1065556000000001360", sent.getDestinationAddress());
        assertTrue(sent.getText().startsWith("DC101"));
        // The text ends with the orderno and userdefinedid from the order map, joined as
        // "#ord1@u1".
        assertTrue(sent.getText().endsWith("#ord1@u1"));
    }

    /**
     * A successful query (errorCode 0) carrying the given status code and "s" plus that code as
     * its text.
     */
    private static PayStatusResult status(int statusCode) {
        PayStatusResult result = new PayStatusResult();
        result.errorCode = 0;
        result.statusCode = statusCode;
        result.statusText = "s" + statusCode;
        return result;
    }

    @Test
    public void orderStatusMapsToPaidFailedOrOngoing() {
        final int[] got = {-1};
        PayResultListener listener = (s, m) -> got[0] = s;
        // Each call uses its own order id, so every "ongoing" entry is checked on its own.
        new OrderStatusListener(app, "81", "zfb", "", listener).onComplete(0, "", status(0));
        assertEquals(0, got[0]);
        // Status 99 gives 1 and leaves no ongoing entry; status 0 gave 0.
        new OrderStatusListener(app, "82", "zfb", "", listener).onComplete(0, "", status(99));
        assertEquals(1, got[0]);
        assertNull(app.getSharedPreferences("ongoing", 0).getString("82", null));
        // not paid yet, or no answer: ongoing, kept under its channel
        new OrderStatusListener(app, "83", "zfb", "", listener).onComplete(0, "", status(22));
        assertEquals(2, got[0]);
        assertEquals("zfb", app.getSharedPreferences("ongoing", 0).getString("83", null));
        // A failed query (code 1, no result) also gives 2 and keeps the order under its channel,
        // JCARD.
        new OrderStatusListener(app, "84", "JCARD", "", listener).onComplete(1, "网络异常", null);
        assertEquals(2, got[0]);
        assertEquals("JCARD", app.getSharedPreferences("ongoing", 0).getString("84", null));
    }
}
