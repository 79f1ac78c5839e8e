/*
 * Walks the find-password flow against the server. FindPasswordInputDlg checks an account and
 * switches pages, SmsSendCallback turns an SMS reply into the next page, and
 * ResetPwdWithoutSmsCode submits a code and a new password and passes the credentials on to the
 * login page. The anonymous PageController records each switchPage as a [type, map] pair in pages,
 * which is how every step is observed; its other two methods do nothing. The account "findme",
 * with a bound phone, is created once before the test.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;
import com.qihoo.stub.AccountStore;
import com.qihoo.stub.RegisterEndpoints;
import com.qihoo.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Find password: account check, SMS code, the reset page's branches, and the way back to login. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordFlowTest {

    /**
     * Filled by the controller and read by waitForPages and the assertions.
     */
    private final List<Object[]> pages = new ArrayList<Object[]>();
    private final PageController controller = new PageController() {
        @Override
        public int getCurrentState() {
            return 0;
        }

        @Override
        public void confirmCurrent() {
        }

        @Override
        public void switchPage(int type, Map map) {
            pages.add(new Object[]{type, map});
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
        // The password is stored as AccountStore.md5 of the old value, and the phone is set on the
        // created record afterwards.
        AccountStore.create("findme", AccountStore.md5("Old1pass9")).phone = "13900000009";
    }

    /**
     * Polls for at most 100 rounds of 50 ms, then asserts the exact count, so a missing page or an
     * extra page both fail.
     */
    private void waitForPages(int count) throws Exception {
        for (int i = 0; i < 100 && pages.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(count, pages.size());
    }

    @Test
    public void boundPhoneGetsACodeAndTheTypedCodeResetsThePassword() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ManualLoginProgress progress = new ManualLoginProgress(activity, "");
        FindPasswordInputDlg find = new FindPasswordInputDlg(activity, "1", new Intent(), controller);
        // The same progress object is shared with the reset page later on.
        find.setManualLoginProgress(progress);
        FindPasswordInputDlg.getAccountInput(find).setText("findme");
        // The account check runs against the server and leads to page 11, carrying the bound phone
        // and the account.
        FindPasswordInputDlg.submit(find);
        waitForPages(1);
        assertEquals(11, pages.get(0)[0]);
        Map map = (Map) pages.get(0)[1];
        assertEquals("13900000009", map.get("phone_number"));
        assertEquals("findme", map.get("login_account"));

        // A reply that carries the code itself opens the page that only asks for the password.
        new SmsSendCallback(new FindPasswordAccountCheckTask(find)).onSmsCode("{\"errno\":0,\"smscode\":\"4321\"}");
        // A reply that carries smscode leads to page 10 with that code in its map.
        assertEquals(10, pages.get(1)[0]);
        assertEquals("4321", ((Map) pages.get(1)[1]).get("smscode"));

        // The reset page is shown with the map from the first switch, holding the phone and
        // account but no code.
        ResetPwdWithoutSmsCode reset = new ResetPwdWithoutSmsCode(activity, "1", new Intent(), controller);
        reset.setManualLoginProgress(progress);
        activity.setContentView(reset);
        reset.show(map);
        // A code that is not the issued one.
        ResetPwdWithoutSmsCode.getSmsCodeEdit(reset).setText("000000");
        ResetPwdWithoutSmsCode.getPasswordEdit(reset).setText("New2pass8");
        ResetPwdWithoutSmsCode.submit(reset);
        // Waits up to five seconds for the error line under the code field to appear.
        for (int i = 0; i < 100 && !shown(reset, InputFieldId.RESET_PWD_SMSCODE_INPUT_ID); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(shown(reset, InputFieldId.RESET_PWD_SMSCODE_INPUT_ID));
        // The wrong code switched no page.
        assertEquals(2, pages.size());

        // smsCodeFor returns the code the server issued for this phone.
        ResetPwdWithoutSmsCode.getSmsCodeEdit(reset).setText(RegisterEndpoints.smsCodeFor("13900000009"));
        ResetPwdWithoutSmsCode.submit(reset);
        waitForPages(3);
        // Page 2 receives the login map: the account name, the new password and login type "4".
        assertEquals(2, pages.get(2)[0]);
        Map login = (Map) pages.get(2)[1];
        assertEquals("findme", login.get("login_name"));
        assertEquals("New2pass8", login.get("login_pwd"));
        assertEquals("4", login.get("login_type"));
        ShadowLooper.idleMainLooper();
        // After the successful reset, the error line under the new-password field is not shown.
        assertTrue(!shown(reset, InputFieldId.RESET_PWD_NEW_PWD_ID));
        // The new password is really stored for the account.
        assertTrue(AccountStore.passwordMatches(AccountStore.byName("findme"), "New2pass8"));
    }

    /** Whether the error line under the field with this id shows. */
    private static boolean shown(ResetPwdWithoutSmsCode reset, InputFieldId field) {
        // The input's view id is its InputFieldId ordinal, and its error line is the page child
        // right after the row that holds it. The code casts the input's parent to the row and the
        // row's parent to the page; any other layout throws.
        View row = (View) reset.findViewById(field.ordinal()).getParent();
        android.view.ViewGroup page = (android.view.ViewGroup) row.getParent();
        return page.getChildAt(page.indexOfChild(row) + 1).getVisibility() == View.VISIBLE;
    }
}
