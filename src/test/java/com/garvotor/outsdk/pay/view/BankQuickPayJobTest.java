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
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.buildin.activity.ContainerActivity;
import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.PayStateManager;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.ResultCallback;
import com.qihoo.stub.BillingStore;
import com.qihoo.stub.CardStore;
import com.qihoo.stub.StubServer;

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

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    private static void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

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

    @Test
    public void payWithBoundCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CardStore.bind("91001", "CMB", "招商银行", "储蓄卡", "6225880000000027", "13812345678").password = "123456";
        final boolean[] loaded = {false};
        // What the pay entry does before it opens the pay screen (OfflinePayExecutor.queryUserInfo).
        PayStateManager.queryOrder(app, "91001", "tok", "user_query", new ResultCallback() {
            @Override
            public void onComplete(int errorCode, String errorMsg, Object userInfo) {
                loaded[0] = true;
            }
        });
        for (int i = 0; i < 200 && !loaded[0]; i++) {
            settle(1);
        }
        DisplayUtils.startWithIntent(app, new Intent().putExtra("function_code", 6).putExtra("qihoo_user_id", "91001")
                .putExtra("access_token", "tok").putExtra("amount", "100"), r -> { });
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settle(20);
        View root = activity.getWindow().getDecorView();
        assertNotNull("the bound card is offered", find(root, "使用已关联的银行卡进行支付".replace("使", "·使")));
        Button pay = (Button) root.findViewById(PayViewId.GO_PAY_ID.ordinal());
        pay.performClick();
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1") != null); i++) {
            settle(1);
        }
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (char digit : "123456".toCharArray()) {
            find(keyboard.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        int before = BillingStore.ofUser("91001").size();
        for (int i = 0; i < 200 && find(activity.getWindow().getDecorView(), "立即支付") != null; i++) {
            settle(1);
        }
        settle(20);
        assertEquals(1, before);
        assertFalse("the payment stays unpaid", BillingStore.ofUser("91001").get(0).paid);
        String orderId = BillingStore.ofUser("91001").get(0).orderId;
        for (int i = 0; i < 200 && find(activity.getWindow().getDecorView(), orderId) == null; i++) {
            settle(1);
        }
        assertNotNull("the submitted order screen shows the order", find(activity.getWindow().getDecorView(), "order_submitted"));
        assertNotNull(find(activity.getWindow().getDecorView(), orderId));
    }
}
