/*
 * Second step of placing the tip, posted by PayTipViewRunnable so the label has been laid out and
 * has a real height.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

final class PayTipPaddingRunnable implements Runnable {

	final PayTipViewRunnable outer;
	final int[] location;

	PayTipPaddingRunnable(PayTipViewRunnable outer, int[] paramArrayOfInt) {
		this.outer = outer;
		this.location = paramArrayOfInt;
	}

	@Override
	public final void run() {
		// Left padding is the anchor's x. Top padding is the anchor's y minus the label height,
		// floored at 0. For example, an anchor at y 40 with a 28 px label gives 12, so the bubble
		// sits just above the anchor.
		APayContainer.getTipView(this.outer.container).layout.setPadding(
                this.location[0],
                Math.max(this.location[1]
						- APayContainer.getTipView(this.outer.container).tipLabel
								.getHeight(), 0), 0, 0);
		APayContainer.getTipView(this.outer.container).layout
				.setVisibility(View.VISIBLE);
	}
}
