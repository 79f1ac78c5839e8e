/*
 * Shows a payment's outcome as a floating dialog. createContentView builds an icon-and-text
 * header, a 1 dp divider and a response content block, and setStatus fills them in. Status 0 and
 * status 1 set different icons and divider colours, and status 1 also calls setBackToGame.
 * setListener also passes the listener to the content block, but only once that block exists.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.garvotor.outsdk.pay.component.PayImgTextView;
import com.garvotor.outsdk.pay.component.PayResponseContent;

/**
 * 支付成功或者失败页面.
 */
public final class PayResultView extends FloatDialogBase {

	public PayResultView(Activity activity, Intent intent, String s) {
		super(activity, intent);
		this.resultText = "";
		this.resultText = s;
	}

	private static LinearLayout.LayoutParams createLayoutParams(
			final int paramInt) {
		return new LinearLayout.LayoutParams(-1, paramInt);
	}

	/**
	 * Must be called after createContentView, because it uses the views built there; before that,
	 * the fields are null.
	 */
	public final void setStatus(int status, String text, String content) {
		switch (status) {
		case 0:
			this.imageText.setImageRes(67108947);
			this.imageText.setText(" " + text);
			this.responseContent.setContent(status, content);
			this.divider.setBackgroundColor(-8010673);
			this.responseContent.setVisibility(View.VISIBLE);
			break;
		case 1:
			this.divider.setBackgroundColor(-25206);
			this.imageText.setImageRes(67108944);
			this.imageText.setText(" " + text);
			this.responseContent.setContent(status, content);
			this.responseContent.setVisibility(View.VISIBLE);
			this.responseContent.setBackToGame();
			break;
		// Any other status leaves the views as they are.
		default:
			break;
		}

	}

	@Override
	public final void setListener(ViewActionCallback listener) {
		super.setListener(listener);
		// If this runs before createContentView, only the base class keeps the listener;
		// createContentView does not hand it to the content block later.
		if (this.responseContent != null)
			this.responseContent.setListener(listener);
	}

	@Override
	protected final View createContentView(int index) {
		rootLayout2 = new LinearLayout(activity);
		rootLayout2.setOrientation(LinearLayout.VERTICAL);
		final int dpToPx = AppInfo2.dpToPx(activity, 12.0f);
		// Full-width, wrap-height params with a 12 dp bottom margin, built fresh for each child so
		// the margins are not shared.
		final LinearLayout.LayoutParams createLayoutParams = createLayoutParams(-2);
		createLayoutParams.bottomMargin = dpToPx;
		imageText = new PayImgTextView(activity);
		imageText.setArrangement(65282);
		imageText.setLayoutParams(createLayoutParams);
		imageText.setTextColor(-10066330);
		// The size is already in pixels, so it is passed as a pixel unit.
		imageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AppInfo2.spToPx(activity, 22.0f));
		imageText.setSingleLine();
		rootLayout2.addView(imageText);
		// The divider is 1 dp tall and keeps the same 12 dp bottom margin.
		final LinearLayout.LayoutParams createLayoutParams2 = createLayoutParams(AppInfo2
				.dpToPx(activity, 1.0f));
		createLayoutParams2.bottomMargin = dpToPx;
		this.divider = new View(this.activity);
		this.divider.setLayoutParams(createLayoutParams2);
		this.divider.setBackgroundColor(-8010673);
		rootLayout2.addView(this.divider);
		final LinearLayout.LayoutParams createLayoutParams3 = createLayoutParams(-2);
		createLayoutParams3.bottomMargin = dpToPx;
		this.responseContent = new PayResponseContent(this.activity);
		this.responseContent.setLayoutParams(createLayoutParams3);
		this.responseContent.buildLayout();
		rootLayout2.addView(this.responseContent);
		return rootLayout2;
	}

	private PayImgTextView imageText;
	private View divider;
	private PayResponseContent responseContent;
	private String resultText;
	private LinearLayout rootLayout2;
}
