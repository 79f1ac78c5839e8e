/*
 * Submits the registration form when the keyboard's done action or an enter key without an action
 * id arrives. Which field must be filled depends on the captcha layout: when it is visible the
 * captcha box must be non-empty, otherwise the password box must be. An empty required field
 * suppresses the submit.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class NameEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterName registerName;

    public NameEditorActionListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        Logger.debug("RegisterName", "actionId = " + actionId);
        // IME_NULL is the action id Android passes when the event comes from an enter key.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_NULL) {
            if (RegisterName.getCaptchaLayout(registerName).getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(RegisterName.getCaptchaEdit(registerName).getText()
                        .toString())) {
                    RegisterName.submit(registerName);
                    Logger.debug("RegisterName", "验证码登录");
                }
            } else {
                if (!TextUtils
                        .isEmpty(RegisterName.getPasswordEdit(registerName).getText().toString())) {
                    RegisterName.submit(registerName);
                    Logger.debug("RegisterName", "密码登录");
                }
            }
            // Returning true consumes done or enter even when nothing was submitted, so the
            // editor's default handling does not run.
            return true;
        }

        return false;
    }

}
