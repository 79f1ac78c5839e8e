/*
 * Checks pay screen rules one component at a time rather than through a full launch. Covered are
 * PayTypeView's filtering and pre-selection from intent extras and stored preferences, the JSON of
 * PayViewUtils result messages, the orders PayDispatcher creates on the stub billing server for
 * each pay type, and PayRecordView's paging and tab switching. Views are built on the application
 * context or a bare activity. Background replies are awaited by idling the main looper between
 * short sleeps.
 */
package com.garvotor.outsdk.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.obfuscate.PayCallbackBase;
import com.qihoo.obfuscate.PayDispatcher;
import com.qihoo.obfuscate.PayOrder;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayViewUtils;
import com.qihoo.obfuscate.PrefsUtil;
import com.qihoo.stub.BillingStore;
import com.qihoo.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The pay screen's rules: pay-type filtering and pre-selection, result messages, orders by pay type. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * Started once for the class; the billing store keeps orders and balances across tests, so
     * each test uses its own user id.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds one PayType per code with identical test values; the code is the bank code, and the
     * name is the code plus " name".
     */
    private static List<PayType> types(String... codes) {
        List<PayType> list = new ArrayList<PayType>();
        for (String code : codes) {
            list.add(new PayType(code, code + " name", 0, 1, 100000, "", "pay", 1f, "", null, 0, 0));
        }
        return list;
    }

    /**
     * The PayTypeView's first child is a ScrollView whose single child holds one row per shown
     * type, in display order, each tagged with its PayType.
     */
    private static List<String> shown(PayTypeView view) {
        ViewGroup rows = (ViewGroup) ((ScrollView) view.getChildAt(0)).getChildAt(0);
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            codes.add(((PayType) rows.getChildAt(i).getTag()).bankCode);
        }
        return codes;
    }

    /**
     * Captures what reselectCurrent reports through the change callback, via a one-element array
     * because the lambda cannot assign a local. Returns null if nothing is reported.
     */
    private static String select(PayTypeView view) {
        final String[] picked = new String[1];
        view.setPayTypeItemChangesCallBack(t -> picked[0] = t.bankCode);
        view.reselectCurrent();
        return picked[0];
    }

    @Test
    public void payTypeListFollowsTheWhitelistAndPreselects() {
        // PrefsUtil keeps its preferences in a static field, so an earlier test's success stays.
        PrefsUtil.setPaySuccessStatus(app(), "");
        // a card in the whitelist lets the account coin through; others are dropped
        Intent intent = new Intent().putExtra("pay_type_definition", new String[]{"MOBILE_CARD", "zfb"});
        // Shown types keep the loaded order. zfb, the first shown, is preselected even though it
        // comes second in the whitelist.
        PayTypeView view = new PayTypeView(intent, app());
        view.loadPayTypes(types("BANK_QUICKPAY", "zfb", "MOBILE_CARD", "360bi", "JCARD"));
        assertEquals(Arrays.asList("zfb", "MOBILE_CARD", "360bi"), shown(view));
        assertEquals("zfb", select(view));

        // no whitelist: bank quick pay before the rest, the game's default before that
        view = new PayTypeView(new Intent(), app());
        // With no extras, BANK_QUICKPAY is preselected although zfb is loaded first;
        // pay_type_default then overrides it with JCARD.
        view.loadPayTypes(types("zfb", "BANK_QUICKPAY", "JCARD"));
        assertEquals("BANK_QUICKPAY", select(view));
        view = new PayTypeView(new Intent().putExtra("pay_type_default", "JCARD"), app());
        view.loadPayTypes(types("zfb", "BANK_QUICKPAY", "JCARD"));
        assertEquals("JCARD", select(view));

        // the last successful type wins over the default
        PrefsUtil.setPaySuccessStatus(app(), "zfb");
        // The stored success zfb beats the JCARD default. It is cleared again so later tests do
        // not inherit it.
        view = new PayTypeView(new Intent().putExtra("pay_type_default", "JCARD"), app());
        view.loadPayTypes(types("zfb", "BANK_QUICKPAY", "JCARD"));
        assertEquals("zfb", select(view));
        PrefsUtil.setPaySuccessStatus(app(), "");

        // a tap on a row selects it
        final String[] picked = new String[1];
        view.setPayTypeItemChangesCallBack(t -> picked[0] = t.bankCode);
        ViewGroup rows = (ViewGroup) ((ScrollView) view.getChildAt(0)).getChildAt(0);
        // Row 2 is JCARD because, without a whitelist, all three types show in loaded order.
        rows.getChildAt(2).performClick();
        assertEquals("JCARD", picked[0]);
    }

    @Test
    public void payResultMessagesCarryTheirCodes() throws Exception {
        // Each code is paired with its expected error_msg; 7, a code without its own message, gets
        // unknown_error.
        int[] codes = {-2, -1, 0, 1, 7};
        String[] texts = {"pay_proceeding", "pay_cancel", "pay_succeed", "pay_fail", "unknown_error"};
        for (int i = 0; i < codes.length; i++) {
            JSONObject json = new JSONObject(PayViewUtils.getPayResultMessage(codes[i]));
            assertEquals(codes[i], json.getInt("error_code"));
            assertEquals(texts[i], json.getString("error_msg"));
        }
    }

    /** What a channel reported. */
    static final class Reported extends PayCallbackBase {
        /**
         * Holds the last report. result stays null until onPayResult runs, and pay polls on that.
         */
        PayOrder result;
        String order;
        String message;
        boolean started;

        @Override
        public void onLoadingStart() {
            started = true;
        }

        @Override
        public void onPayResult(PayOrder result, String urlOrToken, String message) {
            this.result = result;
            this.order = urlOrToken;
            this.message = message;
        }

        @Override
        public void onPayLaunched(boolean launched, String message) {
        }
    }

    /**
     * Starts a payment on a fresh activity, with the amount as the string extra pay_amount. It
     * polls up to 200 times for a result, and an interrupt ends the wait early, returning whatever
     * was reported.
     */
    private static Reported pay(String code, long amount, String[] params) {
        ActivityController<android.app.Activity> controller = Robolectric.buildActivity(android.app.Activity.class).setup();
        Intent intent = new Intent().putExtra("qihoo_user_id", "u-rules").putExtra("access_token", "tok")
                .putExtra("pay_amount", String.valueOf(amount));
        PayType type = types(code).get(0);
        Reported reported = new Reported();
        // PayDispatcher.INSTANCE is shared across calls; only the callback ties a result to this
        // payment.
        PayDispatcher.INSTANCE.startPay(controller.get(), intent, type, params, reported);
        for (int i = 0; i < 200 && reported.result == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return reported;
    }

    @Test
    public void ordersGoToTheBillingServerByPayType() {
        // a point card creates an unpaid order: submitted, with its order id
        Reported card = pay("MOBILE_CARD", 5000, new String[]{"1234567890", "9876543210", "5000"});
        assertTrue(card.started);
        assertEquals(PayOrder.ONGOING, card.result);
        BillingStore.Order order = BillingStore.get(card.order);
        assertNotNull(order);
        assertEquals(5000, order.amount);
        assertEquals("MOBILE_CARD", order.payType);

        // coin beyond the balance is refused by the server
        BillingStore.setBalance("u-rules", 1000);
        // With a balance of 1000, 2000 is refused while exactly 1000 goes through, so the whole
        // balance may be spent.
        assertEquals(PayOrder.FAILURE, pay("360bi", 2000, null).result);
        assertEquals(PayOrder.ONGOING, pay("360bi", 1000, null).result);

        // a pay type no channel serves yet
        assertEquals(PayOrder.ORDER_FAILURE, pay("CREDIT_MO9", 1000, null).result);
    }

    @Test
    public void payRecordsPageByFifteenAndStopAtAShortPage() throws Exception {
        // Sixteen paid orders of 100 to 115 fen, one more than a page of fifteen, so the second
        // load returns a short page of one.
        for (int i = 0; i < 16; i++) {
            BillingStore.markPaid(BillingStore.create("u-pages", "zfb", 100 + i).orderId);
        }
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PayRecordView view = new PayRecordView(activity, new Intent().putExtra("qihoo_user_id", "u-pages")
                .putExtra("access_token", "tok"), null);
        // the list comes to rest at its footer
        android.widget.ListView atFooter = new android.widget.ListView(activity) {
            @Override
            public int getLastVisiblePosition() {
                return getCount() - 1;
            }
        };
        // refresh loads the first page of fifteen; the idle scroll at the footer then loads the
        // second, which adds one record.
        view.refresh();
        waitForRecords(view, 15);
        assertEquals(15, PayRecordView.getRecords(view).size());
        view.onScrollStateChanged(atFooter, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForRecords(view, 16);
        assertEquals(16, PayRecordView.getRecords(view).size());
        // newest first, and nothing is loaded twice
        assertEquals(115, PayRecordView.getRecords(view).get(0).amountCents);
        assertEquals(100, PayRecordView.getRecords(view).get(15).amountCents);
        // 115 fen is 1.15 yuan, in the record row and in its amount text
        PayRecordListItemView row = new PayRecordListItemView(activity, new Intent());
        // The row is built with an empty intent and never attached to a list or window.
        row.updateUi(PayRecordView.getRecords(view).get(0), 0);
        assertNotNull(withText(row, "1.15"));
        assertTrue(PayRecordView.getRecords(view).get(0).amountText.startsWith("1.15"));

        // a tab picked while a load still runs: the list is that tab's (no failed order here)
        view.selectTab((android.widget.TextView) view.findViewWithTag("all"));
        // fail is picked straight after all, while all's load may still run; the list must end up
        // with nothing from that load.
        view.selectTab((android.widget.TextView) view.findViewWithTag("fail"));
        // Waits for the empty view, which shows once the fail tab's list is known to be empty.
        for (int i = 0; i < 200 && PayRecordView.getEmptyView(view).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(0, PayRecordView.getRecords(view).size());
    }

    /**
     * Matches text views whether shown or not; the row here has no parent, so isShown would be
     * false for all of its views.
     */
    private static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns once the record list reaches count or after 200 rounds of 20 ms.
     */
    private static void waitForRecords(PayRecordView view, int count) throws InterruptedException {
        for (int i = 0; i < 200 && PayRecordView.getRecords(view).size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
