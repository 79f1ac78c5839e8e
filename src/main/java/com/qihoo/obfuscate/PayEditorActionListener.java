/*
 * Submits from the keyboard: IME_ACTION_DONE, or id 0 (IME_ACTION_UNSPECIFIED), calls the
 * container's onClick with the text view and consumes the event. Other actions return false, so
 * default handling runs.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayEditorActionListener implements TextView.OnEditorActionListener {

	final APayContainer container;

	public PayEditorActionListener(APayContainer container1) {
		this.container = container1;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int id,KeyEvent keyevent) {
		if (id == EditorInfo.IME_ACTION_DONE || id == 0) {
			container.onClick(textView);
			return true;
		}

		return false;
	}
}
