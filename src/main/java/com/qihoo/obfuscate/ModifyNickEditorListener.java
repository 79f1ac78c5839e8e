/*
 * Keyboard action handler for the nickname field. The done action, or IME_NULL as sent for an
 * Enter key, submits the nickname and returns true to consume the event. Any other action returns
 * false so default handling applies.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

public final class ModifyNickEditorListener implements TextView.OnEditorActionListener {
    final ModifyNickDialog dialog;
    
    public ModifyNickEditorListener(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            ModifyNickDialog.submitNick(dialog);
            result = true;
        }
        return result;
    }
}
