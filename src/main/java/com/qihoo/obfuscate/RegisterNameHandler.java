/*
 * Receives the length-check messages posted by the name and password text watchers and shows the
 * matching error tip on the form. Message 100 carries the name text and message 101 the password
 * text. Names must be 2 to 100 characters and passwords 6 to 20, and the limit is formatted into
 * the tip string. The form is held through a weak reference, so a queued message does not keep it
 * alive.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

import java.lang.ref.WeakReference;

public final class RegisterNameHandler extends Handler {
    private static final int MSG_PASSWORD = 101;
    private static final int MSG_NICK_NAME = 100;
    private WeakReference nameRef;

    public RegisterNameHandler(RegisterName registerName) {
        nameRef = new WeakReference(registerName);
    }

    @Override
    public void handleMessage(Message msg) {

        // This can be null once the form has been collected; the message is then ignored.
        RegisterName registerName = (RegisterName) nameRef.get();
        if (registerName == null) {
            return;
        }

        if (msg.what == MSG_NICK_NAME) {
            // String.valueOf turns a null obj into "null", which counts as 4 characters.
            int length = String.valueOf(msg.obj).length();
            // Example: 101 characters shows the too-long tip with 100 filled in, and 1 character
            // shows the too-short tip with 2.
            if (length > 100) {
                RegisterName.showErrorTip(
                        registerName,
                        String.format(
                                StringResolver
                                        .getString(UiTextKey.reg_name_too_long),
                                100),
                        registerName.getNameTipAnchor());
            }
            else if (length < 2) {
                RegisterName.showErrorTip(
                        registerName,
                        String.format(
                                StringResolver
                                        .getString(UiTextKey.reg_name_too_short),
                                2),
                        registerName.getNameTipAnchor());
            }
        }
        else if (msg.what == MSG_PASSWORD) {
            int length = String.valueOf(msg.obj).length();
            // Example: 21 characters shows the too-long tip with 20, 5 characters shows the
            // too-short tip with 6, and 6 to 20 shows nothing.
            if (length > 20) {
                RegisterName.showErrorTip(
                        registerName,
                        String.format(
                                StringResolver
                                        .getString(UiTextKey.reg_pwd_too_long),
                                20),
                        registerName.getPasswordTipAnchor());
            }
            else if (length < 6) {
                RegisterName.showErrorTip(
                        registerName,
                        String.format(
                                StringResolver
                                        .getString(UiTextKey.reg_pwd_too_short),
                                6),
                        registerName.getPasswordTipAnchor());
            }
        }
    }
}
