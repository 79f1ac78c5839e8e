/*
 * Runnable that sets the TextView it was built with to VISIBLE when run. It keeps the
 * ModifyNickDialog it was created for alongside the view.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

public final class NickShowViewRunnable implements Runnable {
    final ModifyNickDialog dialog;
    final TextView view;
    
    public NickShowViewRunnable(ModifyNickDialog dialog, TextView view) {
        this.dialog = dialog;
        this.view = view;
    }
    
    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
    }
}
