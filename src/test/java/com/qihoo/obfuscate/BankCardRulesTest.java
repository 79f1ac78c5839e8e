/*
 * Covers bank-card quick pay in four layers: the per-field checks of the card form, the formatter
 * that groups card digits, loading the bound cards from the server into PayStateManager's pending
 * list, and BankPayChannel's order and confirm steps. Cards are bound on the server side through
 * CardStore. Results from the channel arrive asynchronously in Recorder, whose await polls until a
 * new PayOrder is added. The confirm test depends on call order: the token that do_pay_order
 * returns is the first element of every do_pay_confirm that follows.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;
import com.qihoo.stub.BankEndpoints;
import com.qihoo.stub.BillingStore;
import com.qihoo.stub.CardStore;
import com.qihoo.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Bank-card quick pay: the card form's checks, bound-card loading and the confirm step. */
@RunWith(RobolectricTestRunner.class)
public class BankCardRulesTest {

    /**
     * Keeps every PayOrder in arrival order but only the latest token; loading and launch
     * callbacks are ignored.
     */
    static final class Recorder extends PayCallbackBase {
        final List<PayOrder> orders = new ArrayList<PayOrder>();
        String token;

        @Override
        public void onLoadingStart() {
        }

        @Override
        public void onPayResult(PayOrder result, String urlOrToken, String message) {
            orders.add(result);
            token = urlOrToken;
        }

        @Override
        public void onPayLaunched(boolean launched, String message) {
        }

        /**
         * Snapshots the count, then sleeps and idles the looper until a new result is added, at
         * most 200 rounds of 25 ms. If none arrives it returns the last older result, or throws
         * IndexOutOfBoundsException when there is none.
         */
        PayOrder await() throws Exception {
            int n = orders.size();
            for (int i = 0; i < 200 && orders.size() == n; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            return orders.get(orders.size() - 1);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void cardFormRefusesBadValues() {
        // The two 16-digit numbers differ only in their last digit, so validity depends on more
        // than length; the 11-digit number is refused.
        assertTrue(PayCardDetailInputor.isValidCardNumber("6225880000000001"));
        assertFalse(PayCardDetailInputor.isValidCardNumber("6225880000000002"));
        assertFalse(PayCardDetailInputor.isValidCardNumber("62258800000"));
        // The validator accepts the number with spaces between groups, the same form the formatter
        // writes into the field.
        assertNull(new CardNumberValidator(null).validate("6225 8800 0000 0001"));
        assertEquals("请输入正确的银行卡号", new CardNumberValidator(null).validate("6225 8800 0000 0002"));
        // The first two digits are checked as the month, so "1399" fails on 13; "0110" fails the
        // year check while "0199" passes.
        assertEquals("月份不合法", PayCardDetailInputor.validateExpiry("1399"));
        assertEquals("到期年份不合法", PayCardDetailInputor.validateExpiry("0110"));
        assertNull(PayCardDetailInputor.validateExpiry("0199"));
        // A two-digit code is refused; three digits pass through CvvValidator.
        assertEquals("校验码不合法", PayCardDetailInputor.validateCvv("12"));
        assertNull(new CvvValidator(null).validate("123"));
        // Latin letters fail the all-Chinese rule, and a single character fails the 2 to 15 length
        // rule.
        assertEquals("持卡人姓名只能为全中文", new CardholderNameValidator(null).validate("Li Lei"));
        assertEquals("持卡人姓名只支持2~15个汉字", new CardholderNameValidator(null).validate("李"));
        assertNull(new CardholderNameValidator(null).validate("李雷"));
        // Of two 18-character ID numbers, one is refused and the one ending in X is accepted.
        assertEquals("请输入正确的身份证号码", new IdNumberValidator(null).validate("110101199003071234"));
        assertNull(new IdNumberValidator(null).validate("11010519491231002X"));
        assertEquals("请输入正确的手机号", new BankPhoneValidator(null).validate("12012345678"));
        assertNull(new BankPhoneValidator(null).validate("13812345678"));
        // Each validator returns null on success and the message text on failure, as with the
        // empty withdrawal password here.
        assertEquals("取款密码不能为空", new WithdrawPasswordValidator(null).validate(""));
    }

    @Test
    public void cardNumberIsGroupedInFours() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // The asserted result is exactly 19 characters: 16 digits and three spaces.
        BankCardInputFormatter.getInstance().limitAndFormat(field, 19);
        field.setText("6225880000000001");
        assertEquals("6225 8800 0000 0001", field.getText().toString());
    }

    @Test
    public void boundCardsLoadIntoThePendingList() throws Exception {
        // Binds one card for user 90001; the returned Card gives the cardId and token the loaded
        // entry must carry.
        CardStore.Card card = CardStore.bind("90001", "CMB", "招商银行", "储蓄卡", "6225880000000001", "13812345678");
        // -1 means no callback yet; any reported error code ends the wait.
        final int[] code = {-1};
        PayStateManager.queryOrder(RuntimeEnvironment.getApplication(), "90001", "tok", "user_query", new ResultCallback() {
            @Override
            public void onComplete(int errorCode, String errorMsg, Object userInfo) {
                code[0] = errorCode;
            }
        });
        // At most 200 rounds of 25 ms.
        for (int i = 0; i < 200 && code[0] == -1; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // A raw list whose entries are cast to BankCardInfo; exactly one entry is expected, so no
        // other card may be bound to 90001.
        ArrayList list = PayStateManager.getPendingList();
        assertEquals(1, list.size());
        BankCardInfo loaded = (BankCardInfo) list.get(0);
        assertEquals(card.cardId, loaded.getCardId());
        // The tail is the last four digits of the bound number, and the bind id is the card token
        // CardStore issued.
        assertEquals("0001", loaded.getTailNumber());
        assertEquals(card.token, loaded.getBindId());
        assertTrue(loaded.isSupported());
        // fromJson returns null for JSON without card_no, even when other fields are present, and
        // a card once card_no is set.
        assertNull(BankCardInfo.fromJson(new JSONObject().put("bank_name", "x")));
        assertNotNull(BankCardInfo.fromJson(new JSONObject().put("card_no", "6225880000000001")));
    }

    @Test
    public void confirmStepBranches() throws Exception {
        // Uses its own user and card, and sets the card password on the server so the confirm step
        // can check it.
        CardStore.Card card = CardStore.bind("90002", "CMB", "招商银行", "储蓄卡", "6225880000000019", "13812345678");
        card.password = "123456";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent().putExtra("qihoo_user_id", "90002").putExtra("access_token", "tok");
        BankPayChannel channel = new BankPayChannel();
        Recorder recorder = new Recorder();
        // Only slots 0 and 1 (the card id), 5 (the amount) and 11 are set; the rest stay null.
        String[] order = new String[12];
        order[0] = card.cardId;
        order[1] = card.cardId;
        // One hundred above the user's safe amount: the order asks for both password and SMS code;
        // the later order at 100 asks only for the password.
        order[5] = String.valueOf(CardStore.safeAmount("90002") + 100);
        order[11] = "1";
        channel.startPay(activity, intent, null, order, recorder, "do_pay_order");
        // The token returned by the order step is what smsCodeFor uses to look up the code the
        // server issued.
        assertEquals(PayOrder.PWD_AND_SMS_NEEDED, recorder.await());
        String token = recorder.token;
        String sms = BankEndpoints.smsCodeFor(token);

        // Picks a code sure to differ from the issued one: "111111" if the issued code is
        // "000000", else "000000".
        channel.startPay(activity, intent, null, new String[]{token, "000000".equals(sms) ? "111111" : "000000", "123456"},
                recorder, "do_pay_confirm");
        assertEquals(PayOrder.VERIFY_INCORRECT, recorder.await());
        // Right code with a wrong password is refused the same way.
        channel.startPay(activity, intent, null, new String[]{token, sms, "654321"}, recorder, "do_pay_confirm");
        assertEquals(PayOrder.VERIFY_INCORRECT, recorder.await());
        // With both right, the order is reported ONGOING and stays unpaid on the billing side.
        channel.startPay(activity, intent, null, new String[]{token, sms, "123456"}, recorder, "do_pay_confirm");
        assertEquals("an order stays unpaid", PayOrder.ONGOING, recorder.await());
        assertFalse(BillingStore.get(recorder.token).paid);

        order[5] = "100";
        channel.startPay(activity, intent, null, order, recorder, "do_pay_order");
        assertEquals(PayOrder.PAY_PWD_NEEDED, recorder.await());
        token = recorder.token;
        // The billing record is keyed by the token without its first two characters; marking it
        // paid before confirming makes the confirm report SUCCESS.
        BillingStore.markPaid(token.substring(2));
        // The SMS slot is null because this order asked only for the password.
        channel.startPay(activity, intent, null, new String[]{token, null, "123456"}, recorder, "do_pay_confirm");
        assertEquals(PayOrder.SUCCESS, recorder.await());

        // Without access_token, the order step reports TOKEN_INVALID.
        intent.removeExtra("access_token");
        channel.startPay(activity, intent, null, order, recorder, "do_pay_order");
        assertEquals(PayOrder.TOKEN_INVALID, recorder.await());
    }

    @Test
    public void wrongCodesEndTheOrder() {
        Recorder recorder = new Recorder();
        // Calls the static confirmed handler directly, with no request.
        ConfirmPayResult result = new ConfirmPayResult();
        result.errorCode = 3;
        // Callback code 0 with result error 3 gives VERIFY_NO_RETRY.
        BankPayChannel.confirmed(0, "", result, recorder);
        // Callback code 1 with no result gives FAILURE.
        BankPayChannel.confirmed(1, "网络异常", null, recorder);
        assertEquals(PayOrder.VERIFY_NO_RETRY, recorder.orders.get(0));
        assertEquals(PayOrder.FAILURE, recorder.orders.get(1));
    }
}
