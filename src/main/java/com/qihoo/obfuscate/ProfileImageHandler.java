/*
 * Handler for the profile dialog's headshot load. A message carrying a Bitmap in obj sets the
 * headshot, and the loading view is hidden whether or not a bitmap arrived. Any non-null obj must
 * be a Bitmap or the cast throws.
 */
package com.qihoo.obfuscate;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;

public final class ProfileImageHandler extends Handler{
	final ShowProfileDialog dialog;

	public ProfileImageHandler(ShowProfileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		Object obj = msg.obj;
		if (obj != null) {
			Bitmap bitmap = (Bitmap) obj;
			dialog.setHeadshotBitmap(bitmap);
		}
		if (ShowProfileDialog.getLoadingView(dialog) != null) {
			ShowProfileDialog.getLoadingView(dialog).setVisibility(View.GONE);
		}
	}
}
