/*
 * Submits the unbind view from the keyboard's done or enter action.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.view.UnbindPhoneView;

public final class UnbindPhoneSubmitEditorListener implements
		TextView.OnEditorActionListener {
	final UnbindPhoneView view;

	public UnbindPhoneSubmitEditorListener(UnbindPhoneView view) {
		this.view = view;
	}

	public final boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		// 6 is EditorInfo.IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED, the value a hardware
		// Enter key gives; returning true consumes the action.
		if ((actionId == 6) || (actionId == 0)) {
			UnbindPhoneView.submit(this.view);
			return true;
		}
		return false;
	}

}
