/*
 * On a dialog click, opens the APK at apkPath with a VIEW intent typed as an Android package
 * archive so the system installer can handle it, then writes a debug log entry.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener implements DialogInterface.OnClickListener {

	final PayPluginHost owner;
	final String apkPath;

	final Context context;

	InstallClickListener(PayPluginHost host, String apkpath, Context context) {
		this.owner = host;
		this.apkPath = apkpath;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when context is not an
		// Activity.
		intent.addFlags(0x10000000);
		intent.setDataAndType(Uri.parse((new StringBuilder("file://"))
				.append(apkPath).toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		String msg = (new StringBuilder(
				"showInstallConfirmDialog: apkPath="))
				.append(apkPath).toString();
		DebugLog.debug();
	}
}
