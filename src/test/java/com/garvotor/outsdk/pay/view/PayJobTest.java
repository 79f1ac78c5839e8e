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
import com.qihoo.obfuscate.PayRecordAdapter;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.PrefsUtil;
import com.qihoo.stub.AccountStore;
import com.qihoo.stub.BillingStore;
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
    private final List<String> results = new ArrayList<>();
    private ContainerActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** The screen a failed test left open would make the next launch a duplicate. */
    @After
    public void close() {
        if (activity != null) {
            activity.finish();
        }
    }

    private ContainerActivity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        DispatcherImpl.reset();
        DisplayUtils.startWithIntent(app, intent.putExtra("function_code", 6), results::add);
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent login(String user) {
        return new Intent().putExtra("qihoo_user_id", user).putExtra("access_token", "tok-" + user);
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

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
        TextView found = null;
        for (TextView t : all(root, TextView.class, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
            found = found == null && t.getText().toString().contains(text) ? t : found;
        }
        return found;
    }

    /** The user's orders on the billing stand-in, oldest first. */
    private static List<BillingStore.Order> orders(String user) {
        List<BillingStore.Order> orders = BillingStore.ofUser(user);
        orders.sort(java.util.Comparator.comparing((BillingStore.Order o) -> o.orderId));
        return orders;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the pay type's row in the left column. */
    private void choose(String bankCode) {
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
        ComponentName wallet = new ComponentName("wallet.app", "wallet.app.PayService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(wallet);
        shadowOf(app.getPackageManager()).addIntentFilterForService(wallet, new IntentFilter(IAlixPay.class.getName()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IAlixPay.class.getName()).setComponent(wallet), wallet, new WalletService());
        open(login("7001"));
        assertEquals("a pay type is preselected", "BANK_QUICKPAY", all(root(), APayContainer.class, new ArrayList<>()).get(0).getPayType());
        choose("zfb");
        EditText amount = all(root(), EditText.class, new ArrayList<>()).get(0);
        amount.setText("");
        pay();
        await(() -> text(root(), "请输入支付金额") != null);
        assertNotNull(text(root(), "请输入支付金额"));
        amount.setText("999999");
        pay();
        await(() -> text(root(), "max_amount") != null);
        assertNotNull(text(root(), "max_amount100000"));
        assertTrue(BillingStore.ofUser("7001").isEmpty());

        amount.setText("6");
        pay();
        await(() -> ShadowDialog.getLatestDialog() != null && text(dialog(), "支付失败") != null);
        assertTrue("unpaid in the wallet", results.isEmpty());
        text(dialog(), "确定").performClick();
        assertEquals(1, new JSONObject(results.remove(0)).getInt("error_code"));
        assertTrue(activity.isFinishing());
        assertFalse(BillingStore.ofUser("7001").get(0).paid);

        ShadowDialog.reset();
        open(login("7001"));
        choose("zfb");
        all(root(), EditText.class, new ArrayList<>()).get(0).setText("6");
        WalletService.confirmNext();
        pay();
        await(() -> !all(root(), PaySuccessView.class, new ArrayList<>()).isEmpty());
        assertNotNull(text(root(), "成功付款：6"));
        activity.onBackPressed();
        assertEquals(0, new JSONObject(results.get(0)).getInt("error_code"));
    }

    @Test
    public void backAsksToConfirmAndHandsTheCancelResult() throws Exception {
        open(login("7002"));
        activity.onBackPressed();
        assertNotNull(text(dialog(), "交易未完成"));
        text(dialog(), "继续支付").performClick();
        assertTrue(results.isEmpty());
        activity.onBackPressed();
        text(dialog(), "确认退出").performClick();
        assertEquals(-1, new JSONObject(results.get(0)).getInt("error_code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rechargeCardAndCoinOrdersAreSubmittedAndListedInThePayRecords() throws Exception {
        String card = "{\"bank_code\":\"MOBILE_CARD\",\"name\":\"充值卡\",\"max_money\":50000,\"rate\":\"1\",\"tpl\":\"CARD\",\"options\":[\"1000\",\"2000\",\"3000\",\"5000\"]}";
        String coin = "{\"bank_code\":\"360bi\",\"name\":\"360币\",\"money_type\":1,\"max_money\":9999900,\"rate\":\"1\"}";
        PrefsUtil.setPref(RuntimeEnvironment.getApplication(), "com.garvotor.sdk.pay.types_v105",
                "{\"error_code\":0,\"last_modified\":0,\"records\":[" + card + "," + coin + "]}");
        BillingStore.setBalance("7003", 10000);
        open(login("7003").putExtra("amount", "3000"));
        choose("MOBILE_CARD");
        ((EditText) root().findViewById(PayViewId.PAY_CARD_INFO_NUMBER.ordinal())).setText("1234567890123");
        ((EditText) root().findViewById(PayViewId.PAY_CARD_INFO_PASSWORD.ordinal())).setText("9876543210");
        pay();
        await(() -> text(root(), "order_submitted") != null);
        assertEquals("MOBILE_CARD", orders("7003").get(0).payType);
        assertNotNull(text(root(), orders("7003").get(0).orderId));
        activity.onBackPressed();
        assertEquals(-2, new JSONObject(results.remove(0)).getInt("error_code"));

        open(login("7003").putExtra("amount", "3000"));
        choose("360bi");
        await(() -> text(root(), "100coin") != null);
        pay();
        await(() -> BillingStore.ofUser("7003").size() == 2 && text(root(), "order_submitted") != null);
        String paid = orders("7003").get(1).orderId;
        assertEquals("360bi", BillingStore.get(paid).payType);
        assertEquals(3000, BillingStore.get(paid).amount);
        BillingStore.markPaid(paid);

        // the header menu relaunches with function code 27 on the chosen entry
        all(root(), PayHeaderView.class, new ArrayList<>()).get(0).getChildAt(2).performClick();
        text(root(), "account_recharge_record").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(27, next.getIntExtra("function_code", 0));
        assertEquals("record", next.getStringExtra("checked_menu"));
        activity = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        await(() -> !all(root(), PayRecordView.class, new ArrayList<>()).isEmpty()
                && !PayRecordView.getRecords(all(root(), PayRecordView.class, new ArrayList<>()).get(0)).isEmpty());
        // the success tab lists the paid order only; a tap opens its details
        PayRecordView records = all(root(), PayRecordView.class, new ArrayList<>()).get(0);
        assertEquals(paid, PayRecordView.getRecords(records).get(0).orderId);
        View row = all(root(), PayRecordListItemView.class, new ArrayList<>()).get(0);
        PayRecordView.getListView(records).performItemClick(row, 0, 0);
        assertTrue(PayRecordAdapter.isExpanded(row));
    }

    @Test
    public void carrierSmsPayFromTheOfflineEntryPaysOnceTheSmsIsSent() throws Exception {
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

        open(new Intent().putExtra("goodinputid", "001").putExtra("orderno", "ord7").putExtra("userdefinedid", "u7")
                .putExtra("amount", "100"));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        text(dialog(), "立即支付").performClick();
        await(() -> sms.getLastSentTextMessageParams() != null);
        assertTrue(sms.getLastSentTextMessageParams().getText().endsWith("#ord7@u7"));
        // the carrier reports the SMS sent
        app.sendOrderedBroadcast(shadowOf(sms.getLastSentTextMessageParams().getSentIntent()).getSavedIntent(),
                null, null, null, Activity.RESULT_OK, null, null);
        await(() -> text(dialog(), "支付成功") != null);
        // the result shows for two seconds, then the pay entry closes
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, new JSONObject(results.get(0)).getInt("error_code"));
        // the server's pay types were kept and the pay screen offers them
        await(() -> PrefsUtil.getPref(app, "com.garvotor.sdk.pay.types_v105").contains("前往支付宝付款"));
        open(login("7008"));
        choose("zfb");
        assertNotNull(text(root(), "前往支付宝付款"));
    }

    @Test
    public void offlineEntryLogsInThenOpensThePayScreen() throws Exception {
        AccountStore.create("payer8", "secret8");
        open(new Intent().putExtra("amount", "100"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, login.getIntExtra("function_code", 0));
        ContainerActivity pay = activity;
        activity = Robolectric.buildActivity(ContainerActivity.class, login).setup().get();
        await(() -> all(root(), EditText.class, new ArrayList<>()).size() >= 2);
        List<EditText> edits = all(root(), EditText.class, new ArrayList<>());
        edits.get(0).setText("payer8");
        edits.get(1).setText("secret8");
        text(root(), "pay_login_txt").performClick();
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent relaunch = shadowOf(pay).getNextStartedActivity();
        assertEquals(6, relaunch.getIntExtra("function_code", 0));
        assertEquals(AccountStore.byName("payer8").qid, relaunch.getStringExtra("qihoo_user_id"));
        assertTrue(pay.isFinishing());
        activity = Robolectric.buildActivity(ContainerActivity.class, relaunch).setup().get();
        assertEquals(1, all(root(), PayCenter.class, new ArrayList<>()).size());
    }

    @Test
    public void headerIconOpensTheCompensationPageAndBackClosesIt() throws Exception {
        open(login("7009"));
        root().findViewById(com.garvotor.outsdk.pay.component.PayUnfixHeader.peifuViewId).performClick();
        com.garvotor.outsdk.pay.peifu.WebPeiFu page = all(root(), com.garvotor.outsdk.pay.peifu.WebPeiFu.class, new ArrayList<>()).get(0);
        android.webkit.WebView web = com.garvotor.outsdk.pay.peifu.WebPeiFu.getWebViewer(page).mWebView;
        assertEquals("https://openbox.pay.example/html/events/sdk/peifu.html ", shadowOf(web).getLastLoadedUrl());
        assertNotNull(text(root(), "qihoo_peifu_page"));
        View spinner = com.garvotor.outsdk.pay.peifu.WebPeiFu.getLoadingView(page);
        assertTrue(spinner.isShown());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(spinner.isShown());
        activity.onBackPressed();
        assertTrue(all(root(), com.garvotor.outsdk.pay.peifu.WebPeiFu.class, new ArrayList<>()).isEmpty());
        assertNotNull(text(root(), "recharge_center"));
        assertFalse(activity.isFinishing());
    }
}
