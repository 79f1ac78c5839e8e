/*
 * Calls the static checks behind the nickname, real-name and head-picture views directly, without
 * opening an activity. checkNick returns a text key or null, and errorTextKey maps a server code
 * to a tip key. isInvalidIdNumber and isInvalidName return true when the input is refused.
 * ModifyHeadShotTask answers with an error JSON when its file is missing; this class starts no
 * StubServer.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;
import com.qihoo.obfuscate.ModifyHeadShotParams;
import com.qihoo.obfuscate.ModifyHeadShotTask;
import com.qihoo.obfuscate.UiTextKey;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The rules the nickname, head picture and real-name jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void nicknameIsCheckedBeforeItIsSent() {
        // Checks in the order shown: empty, one character, fifteen characters, a "360u" prefix,
        // all digits; "Player12" passes every check and gets null.
        assertEquals("modify_nick_empty", ModifyNickDialog.checkNick(""));
        assertEquals("modify_nick_too_short", ModifyNickDialog.checkNick("a"));
        assertEquals("modify_nick_too_long", ModifyNickDialog.checkNick("abcdefghijklmno"));
        assertEquals("modify_nick_360U_start", ModifyNickDialog.checkNick("360uPlayer"));
        assertEquals("modify_nick_allnumber", ModifyNickDialog.checkNick("123456"));
        assertNull(ModifyNickDialog.checkNick("Player12"));
    }

    @Test
    public void nicknameServerErrorsHaveTheirTips() {
        // Code 0 maps to the success tip, 5021 and 5016 to their own tips, and 400 to the general
        // modify-failed tip.
        assertEquals(UiTextKey.profile_modify_nickname_errtip_success, ModifyNickDialog.errorTextKey(0));
        assertEquals(UiTextKey.profile_modify_nickname_errtip_name_too_long, ModifyNickDialog.errorTextKey(5021));
        assertEquals(UiTextKey.profile_modify_nickname_errtip_authentication_fail, ModifyNickDialog.errorTextKey(5016));
        assertEquals(UiTextKey.profile_modify_nickname_errtip_modified_fail, ModifyNickDialog.errorTextKey(400));
    }

    @Test
    public void realNameNeedsChineseNameAndValidIdNumber() {
        // The two ID numbers differ only in their last character, and only the first is accepted;
        // the empty string is refused. The escaped name passes, while a name in Latin letters with
        // a space is refused.
        assertFalse(RealNameRegisterView.isInvalidIdNumber("11010519491231002X"));
        assertTrue(RealNameRegisterView.isInvalidIdNumber("110105194912310021"));
        assertTrue(RealNameRegisterView.isInvalidIdNumber(""));
        assertFalse(RealNameRegisterView.isInvalidName("\u5f20\u4e09"));
        assertTrue(RealNameRegisterView.isInvalidName("Zhang San"));
    }

    @Test
    public void headPictureUploadWithoutFileIsRefusedLocally() throws Exception {
        // One-element array so that the lambda can store the result; the loop polls up to 100
        // rounds of 50 ms.
        final String[] result = new String[1];
        new ModifyHeadShotTask(new ModifyHeadShotParams(RuntimeEnvironment.getApplication()),
                new Intent().putExtra("head_shot", "/no/such/file.jpg"), r -> result[0] = r).execute();
        for (int i = 0; i < 100 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        JSONObject json = new JSONObject(result[0]);
        // The refusal comes back in the same JSON form as a server reply: errno 5030 with a text
        // key as errmsg.
        assertEquals(5030, json.getInt("errno"));
        assertEquals("profile_modify_headshot_errtip_no_file", json.getString("errmsg"));
    }
}
