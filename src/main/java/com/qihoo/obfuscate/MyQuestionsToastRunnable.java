/*
 * Shows a short toast with a fixed message, using the layout's activity as context; being a
 * Runnable, it can be posted to the UI thread.
 */
package com.qihoo.obfuscate;

import android.widget.Toast;

import com.garvotor.outsdk.support.cservice.MyQuestionsLayout;

public final class MyQuestionsToastRunnable implements Runnable {

	final MyQuestionsLayout layout;
	
	final String message;

	public MyQuestionsToastRunnable(final MyQuestionsLayout layout,
			final String message) {
		this.layout = layout;
		this.message = message;
	}

	public final void run() {
		Toast.makeText(MyQuestionsLayout.getActivity(layout),
				message, Toast.LENGTH_SHORT).show();
	}
	
}
