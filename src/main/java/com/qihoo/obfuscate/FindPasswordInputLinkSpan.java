package com.qihoo.obfuscate;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;

/**
 * Span for the input dialog's two text links. The no-phone link switches to page 3 through the
 * dialog callback. The account link opens the account-based recovery with the typed account.
 */
public final class FindPasswordInputLinkSpan extends ClickableColorSpan {

	public FindPasswordInputLinkSpan(FindPasswordInputDlg idlg) {
		// An end offset of -1 makes a pressed span select up to one character before its end. For
		// example, a span covering 10..20 gives a selection ending at 19.
		super(-1);
		linkColor = Color.BLACK;
		linkColor = Color.BLACK;
		dialog = idlg;
	}

	public final void onClick(View view) {
		if (FindPasswordInputDlg.getNoPhoneLink(dialog) == view) {
			if (FindPasswordInputDlg.getCallback(dialog) != null) {
				FindPasswordInputDlg.getCallback(dialog).switchPage(3, null);
			}
		} else if (FindPasswordInputDlg.getAccountLink(dialog) == view) {
			String account = FindPasswordInputDlg.getAccountInput(dialog).getText().toString();
			if (account == null) {
				account = "";
			}
			FindPasswordInputDlg.openFindByAccount(dialog, account);
		}
	}

	public final void updateDrawState(TextPaint tp) {
		tp.setColor(linkColor);
		// No underline and a transparent background leave color as the link's only marking.
		tp.setUnderlineText(false);
		tp.bgColor = Color.TRANSPARENT;
	}

	final FindPasswordInputDlg dialog;
	private int linkColor;
}
