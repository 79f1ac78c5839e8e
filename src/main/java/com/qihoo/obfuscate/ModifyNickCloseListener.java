/*
 * Click handler that passes null to the ModifyNickDialog's result callback, so its receiver gets
 * no nickname.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

public final class ModifyNickCloseListener implements View.OnClickListener {
    final ModifyNickDialog dialog;
    
    public ModifyNickCloseListener(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ModifyNickDialog.getCallback(dialog).onResult(null);
    }
}
