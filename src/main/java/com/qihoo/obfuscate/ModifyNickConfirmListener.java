/*
 * Click handler that submits the nickname only when the clicked view is the dialog's confirm
 * button; clicks from any other view it is attached to do nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

public final class ModifyNickConfirmListener implements View.OnClickListener {
    final ModifyNickDialog dialog;
    
    public ModifyNickConfirmListener(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (ModifyNickDialog.getConfirmButton(dialog) == view) {
            ModifyNickDialog.submitNick(dialog);
        }
    }
}
