/*
 * Builds the tip bubble for the pay container: a wrap-content TextView inside a FrameLayout, with
 * a fixed text colour, 13.3 dp text scaled by AppInfo2, a background resource and dp padding.
 * PayTipViewRunnable sets the text and adds the layout to the content frame. PayTipPaddingRunnable
 * later reads the label's height to place the bubble above an anchor.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class BankCardTipView {

	final APayContainer container;
	public FrameLayout layout;
	TextView tipLabel;

	private BankCardTipView(APayContainer apaycontainer, Context context) {

		this.container = apaycontainer;
		layout = new FrameLayout(context);
		tipLabel = new TextView(context);
		tipLabel.setTextColor(-9015527);
		tipLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleSize(context, 13.3F));
		tipLabel.setGravity(Gravity.CENTER_VERTICAL);
        BackgroundDrawableHelper helper = this.container.backgroundHelper;
		BackgroundDrawableHelper.setBackgroundRes(tipLabel, -2080374741);
		tipLabel.setPadding(AppInfo2.dpToPx(context, 4F), AppInfo2.dpToPx(context, 2.0F), AppInfo2.dpToPx(context, 4F)
				, AppInfo2.dpToPx(context, 5.0F));
		layout.addView(tipLabel, new android.widget.FrameLayout.LayoutParams(-2, -2));
	}

	/**
	 * The byte argument is ignored; this public constructor only forwards to the private one.
	 */
	public BankCardTipView(APayContainer apaycontainer, Context context,byte byte0) {
		this(apaycontainer, context);
	}
}
