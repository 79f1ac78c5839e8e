/*
 * A dialog button listener holding a PayPluginHost; its click handler performs no action.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class PluginDialogCancelListener implements android.content.DialogInterface.OnClickListener {

	final PayPluginHost owner;

	PluginDialogCancelListener(PayPluginHost host) {
		this.owner = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
