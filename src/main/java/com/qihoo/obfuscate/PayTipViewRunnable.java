/*
 * Shows the tip bubble over an anchor view. It measures the anchor's offset within the container's
 * content frame, sets the tip text, and moves the tip layout into that frame. The layout stays
 * invisible until a posted PayTipPaddingRunnable positions it using the label's measured height.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.garvotor.outsdk.pay.component.APayWidget;
import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayTipViewRunnable implements Runnable {

	final APayContainer container;
	final View anchorView;
	final String tipText;

	public PayTipViewRunnable(APayContainer outer, View anchorView,	String tipText) {
		this.container = outer;
		this.anchorView = anchorView;
		this.tipText = tipText;
	}

	@Override
	public final void run() {
		int[] arrayOfInt = new int[2];
		APayWidget.offsetToAncestor(this.anchorView,
				APayContainer.getContentFrame(this.container), arrayOfInt);
		BankCardTipView localBankCardTipView = APayContainer.getTipView(this.container);
		String str = this.tipText;
		ViewGroup localViewGroup = APayContainer.getContentFrame(this.container);
		localBankCardTipView.tipLabel.setText(str);
		// The layout is detached from any current parent first, because addView throws
		// IllegalStateException for a view that already has a parent, as when a tip is shown
		// again.
		ViewParent localViewParent = localBankCardTipView.layout.getParent();
		if ((localViewParent instanceof ViewGroup)) {
			((ViewGroup) localViewParent).removeView(localBankCardTipView.layout);
		}
		localViewGroup.addView(localBankCardTipView.layout);
        APayContainer.getTipView(this.container).layout.setVisibility(View.INVISIBLE);
		// Positioning is deferred so the label height it uses comes from the new layout pass.
		APayContainer.getTipView(this.container).layout.post(new PayTipPaddingRunnable(this,arrayOfInt));
	}
}
