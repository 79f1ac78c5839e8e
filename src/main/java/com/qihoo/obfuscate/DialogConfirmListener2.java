package com.qihoo.obfuscate;

import android.content.DialogInterface;

/**
 * Confirm button handler. The click has no effect beyond the default dismissal.
 */
final class DialogConfirmListener2 implements
	android.content.DialogInterface.OnClickListener {

    final PayPluginHost owner;

    DialogConfirmListener2(PayPluginHost host) {
	owner = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
