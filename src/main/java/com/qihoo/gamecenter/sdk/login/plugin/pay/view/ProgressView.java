/*
 * Shows a centred overlay that fills its parent, starts hidden, and holds a card with a spinning
 * loading icon, a second icon slot and a line of tip text. Callers add it to a layout and set the
 * text with setViewTips. They then switch it with showLoading and hideLoading, which change both
 * the view's visibility and the rotation on the loading icon.
 */
package com.qihoo.gamecenter.sdk.login.plugin.pay.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.CheckBoxImageLoader;
import com.qihoo.obfuscate.DisplayUtils;

public class ProgressView extends LinearLayout {
	private String resPrefix;
	private CheckBoxImageLoader resLoader;
	private ImageView loadingIcon;
	private ImageView doneIcon;
	private TextView tipsView;

	private ProgressView(Context context) {
		super(context);
	}

	/**
	 * The card background and the loading image are loaded through resLoader with resPrefix, so
	 * the prefix is assigned first. In the layout params, -1 is MATCH_PARENT and -2 is
	 * WRAP_CONTENT.
	 */
	public ProgressView(Context context, String resPrefix) {
		this(context);
		this.resPrefix = resPrefix;
		this.resLoader = CheckBoxImageLoader.getInstance(context);
		setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		// Because the full-size overlay is clickable, it consumes touches, so views underneath
		// cannot be tapped while it is visible.
		setClickable(true);

		LinearLayout localLinearLayout = new LinearLayout(context);
		localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		localLinearLayout.setGravity(Gravity.CENTER);
		localLinearLayout.setMinimumWidth(DisplayUtils.dipToPx(context, 300.0F));
		localLinearLayout.setMinimumHeight(DisplayUtils.dipToPx(context, 90.0F));
		this.resLoader.setBackgroundFromPath(localLinearLayout, "qihoo_pup_bg.9.png", this.resPrefix);
		addView(localLinearLayout);

		// Both icons share this one params object, so each is 25 by 25 with an 8 right margin, and
		// editing it changes both.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dipToPx(context, 25.0F), DisplayUtils.dipToPx(context, 25.0F));
		localLayoutParams.rightMargin = DisplayUtils.dipToPx(context, 8.0F);

		this.loadingIcon = new ImageView(context);
		this.loadingIcon.setLayoutParams(localLayoutParams);
		localLinearLayout.addView(this.loadingIcon);

		this.doneIcon = new ImageView(context);
		this.doneIcon.setLayoutParams(localLayoutParams);
		localLinearLayout.addView(this.doneIcon);

		this.tipsView = new TextView(context);
		this.tipsView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		// Opaque black as an ARGB int.
		this.tipsView.setTextColor(-16777216);
		this.tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
		localLinearLayout.addView(this.tipsView);
	}

	public final void showLoading() {
		ImageView localImageView = this.loadingIcon;
		this.doneIcon.setVisibility(View.GONE);
		this.loadingIcon.setVisibility(View.VISIBLE);

		this.resLoader.setBackgroundFromPath((View) localImageView, "qihoo_loadingmotion.png", this.resPrefix);

		// Pivot type 1 is RELATIVE_TO_SELF, so 0.5 and 0.5 turn the icon about its own centre. A
		// repeat count of -1 is INFINITE, so the icon makes one full turn every 1000 ms at
		// constant speed until cleared.
		RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation.setRepeatCount(-1);
		localRotateAnimation.setDuration(1000L);
		localRotateAnimation.setInterpolator(new LinearInterpolator());
		// setAnimation only attaches the animation, which starts on the first frame drawn; making
		// the view visible below brings that frame about.
		localImageView.setAnimation(localRotateAnimation);

		setVisibility(View.VISIBLE);
	}

	public final void hideLoading() {
		// Clearing stops the endless rotation; a later showLoading attaches a fresh animation.
		setVisibility(View.GONE);
		this.loadingIcon.clearAnimation();
	}

	public void setViewTips(String paramString) {
		this.tipsView.setText(paramString);
	}
}
