/*
 * Shows a payment result message above one full-width action button. buildLayout must run first to
 * create both views. setContent then shows either a plain message with the button hidden (type 0)
 * or a message on a background with the button visible (type 1), and ignores any other type. The
 * button starts as the other-payment action; setBackToGame changes its label and replaces its
 * click handler.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.BackToGameClickListener;
import com.qihoo.obfuscate.ResponseOtherPayClickListener;

public class PayResponseContent extends LinearLayout {
	public ViewActionCallback listener;
	private BackgroundDrawableHelper styleHelper;
	private Button actionButton;
	private TextView textView;

	public PayResponseContent(Context context) {
		super(context);
		this.styleHelper = BackgroundDrawableHelper.getInstance(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Recreates both children, so calling it again resets the view; the button sits 24dp, twice
	 * the 12dp margin, below the text.
	 */
	public final void buildLayout() {
		removeAllViews();
		int margin = AppInfo2.dpToPx(getContext(), 12.0F);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				-1, -2);
		this.textView = new TextView(getContext());
		this.textView.setLayoutParams(textParams);
		this.textView.setGravity(Gravity.CENTER);
		this.textView.setTextColor(-10066330);
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
		addView(this.textView);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				-1, AppInfo2.dpToPx(getContext(), 40.0F));
		int topMargin = margin * 2;
		buttonParams.topMargin = topMargin;
		this.actionButton = new Button(getContext());
		this.actionButton.setLayoutParams(buttonParams);
		// The second state set is the negation of the first, so the button text gets one color
		// when that state holds and another when it does not.
		this.actionButton.setTextColor(new ColorStateList(new int[][] {
				new int[] { 16842910 }, new int[] { -16842910 } }, new int[] {
				-10066330, -789517 }));
		this.actionButton.setText("其他支付方式");
		BackgroundDrawableHelper.setStateBackgroundRes((View) this.actionButton,
				-2080374700, -2080374699, 0);
		this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppInfo2.scaleTextSize(getContext(), 14.0F));
		this.actionButton
				.setOnClickListener(new ResponseOtherPayClickListener(this));
		addView(this.actionButton);
	}

	public final void setListener(ViewActionCallback actionCallback2) {
		this.listener = actionCallback2;
	}

	/**
	 * Must run after buildLayout; setOnClickListener replaces the earlier handler rather than
	 * adding a second one.
	 */
	public void setBackToGame() {
		this.actionButton.setText("返回游戏");
		this.actionButton
				.setOnClickListener(new BackToGameClickListener(this));
	}

	/**
	 * The type sets the text color, the background and whether the button is visible; content is
	 * parsed as HTML except on matching devices.
	 */
	public void setContent(int type, String content) {
		switch (type) {
		case 0: {
			this.textView.setTextColor(-16777216);
			String model = Build.MODEL;
			// MI 2A devices show the raw text instead of parsed HTML
			if (model.contains("MI") && model.contains("2A")) {
				this.textView.setText(content);
			} else {
				this.textView.setText(Html.fromHtml(content));
			}
			BackgroundDrawableHelper.setBackgroundRes(this.textView, 0);
			this.actionButton.setVisibility(View.GONE);
			break;
		}
		case 1: {
			this.textView.setTextColor(-10066330);
			this.textView.setText(Html.fromHtml(content));
			String model = Build.MODEL;
			if (model.contains("MI") && model.contains("2A")) {
				this.textView.setText(content);
			} else {
				this.textView.setText(Html.fromHtml(content));
			}
			BackgroundDrawableHelper.setBackgroundRes(this.textView,
					-2080374705);
			this.actionButton.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
	}
}
