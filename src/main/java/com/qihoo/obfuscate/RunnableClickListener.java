/*
 * Turns a Runnable into a click listener: each click runs the action on the calling thread, and a
 * null action makes clicks do nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class RunnableClickListener implements View.OnClickListener {

	final APayContainer container;
	final Runnable action;

	public RunnableClickListener(APayContainer outer, Runnable action) {
		this.container = outer;
		this.action = action;
	}

	@Override
	public final void onClick(View view) {
		if (this.action != null)
			this.action.run();
	}
}
