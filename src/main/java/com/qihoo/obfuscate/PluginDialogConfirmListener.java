/*
 * A confirm-button listener for a dialog that keeps a reference to its PayPluginHost; clicking
 * does nothing in this handler.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class PluginDialogConfirmListener implements
	android.content.DialogInterface.OnClickListener {

    final PayPluginHost owner;

    PluginDialogConfirmListener(PayPluginHost host) {
	owner = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
