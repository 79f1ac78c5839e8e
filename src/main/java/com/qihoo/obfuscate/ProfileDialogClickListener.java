/*
 * Single click handler shared by the profile dialog's close button and its headshot, nickname and
 * more views. It compares the clicked view with each by identity and runs the matching dialog
 * action; any other view is ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;

public final class ProfileDialogClickListener implements View.OnClickListener {
	final ShowProfileDialog dialog;

	public ProfileDialogClickListener(ShowProfileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (view == ShowProfileDialog.getCloseButton(dialog)) {
			ShowProfileDialog.closeDialog(dialog);
		} else if (view == ShowProfileDialog.getHeadshotView(dialog)) {
			ShowProfileDialog.changeHeadshot(dialog);
		} else if (view == ShowProfileDialog.getNickView(dialog)) {
			ShowProfileDialog.modifyNick(dialog);
		} else if (view == ShowProfileDialog.getMoreView(dialog)) {
			ShowProfileDialog.showMore(dialog);
		}
	}
}
