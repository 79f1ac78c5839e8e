/*
 * Click handler that forwards a view's String tag to the profile dialog's onTagClick; views with
 * no tag, or with a tag of another type, are ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;

public final class ProfileTagClickListener implements View.OnClickListener {
	final ShowProfileDialog dialog;

	public ProfileTagClickListener(ShowProfileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null && (tag instanceof String)) {
			ShowProfileDialog.onTagClick(dialog, (String) tag);
		}
	}
}
