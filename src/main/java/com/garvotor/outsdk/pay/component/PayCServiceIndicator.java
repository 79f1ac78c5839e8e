/*
 * Builds a button that shows a count badge: a 21dp icon view plus a small count label, on a
 * background whose second state is translucent grey. launchService cancels any earlier
 * FeedbackListTask, sets the tap action, and starts a new task with a ServiceIndicatorCallback
 * bound to this widget. updateBadge shows, hides and fills the count label, and moves the icon to
 * make room for it. Detaching from the window cancels and drops the running task.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.FeedbackListTask;
import com.qihoo.obfuscate.PayViewUtils;
import com.qihoo.obfuscate.ServiceIndicatorCallback;

public class PayCServiceIndicator extends APayWidget {
	private TextView badgeText;
	private View badge;
	private FeedbackListTask loadTask;

	public PayCServiceIndicator(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER_VERTICAL);
		// The three drawables fill the helper's state slots in the order given. Only the second is
		// visible.
		bgHelper.setStateBackground(this, //
				new ColorDrawable(0x00000000), //
				new ColorDrawable(0x7ff0f0f0), //
				new ColorDrawable(0x00000000));

		int padding = AppInfo2.dpPx(context, 2);
		// With integer maths, a base padding of 3 px gives 3 * 3 / 2 = 4 px on the sides and
		// bottom, and 3 px on top.
		this.setPadding(padding * 3 / 2, padding, padding * 3 / 2, padding * 3 / 2);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AppInfo2.dpPx(getContext(), 20), AppInfo2.dpPx(getContext(), 15));
		params.bottomMargin = AppInfo2.dpPx(getContext(), 6);
		badgeText = new TextView(getContext());
		badgeText.setLayoutParams(params);
		badgeText.setPadding(0, 0, 0, 2);
		badgeText.setTextColor(Color.WHITE);
		badgeText.setGravity(Gravity.CENTER);
		badgeText.setVisibility(View.GONE);
		badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		bgHelper.setBackgroundRes(badgeText, 67108940);
		addView(badgeText);

		// These icon parameters match those that updateBadgeLayout rebuilds, before any left
		// shift.
		params = new RelativeLayout.LayoutParams(AppInfo2.dpPx(getContext(), 21), AppInfo2
				.dpPx(getContext(), 21));
		params.topMargin = AppInfo2.dpPx(getContext(), 1);
		badge = new View(getContext());
		badge.setLayoutParams(params);
		bgHelper.setBackgroundRes(badge, 67108941);
		addView(badge);
	}

	/**
	 * A count of 0 or less fades a visible label out over 250 ms. A positive count shows a hidden
	 * label with a 250 ms fade in from half opacity and a growth from 10% size, anchored at the
	 * label's bottom-right corner. The icon layout is refreshed on every call, even when
	 * visibility does not change.
	 */
	public static void updateBadge(PayCServiceIndicator v, int count) {
		if (v.badgeText != null) {
			if (count <= 0) {
				if (v.badgeText.getVisibility() == View.VISIBLE) {
					AnimationSet s = new AnimationSet(true);
					Animation a = new AlphaAnimation(1.0f, 0.0f);
					s.addAnimation(a);
					s.setDuration(250);
					v.badgeText.startAnimation(s);
					v.badgeText.setVisibility(View.GONE);
				}
				v.updateBadgeLayout(false);
			} else {
				if (v.badgeText.getVisibility() != View.VISIBLE) {
					AnimationSet s = new AnimationSet(true);
					Animation a = new AlphaAnimation(0.5f, 1.0f);
					s.addAnimation(a);
					a = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 1,
							Animation.RELATIVE_TO_SELF, 1);
					s.addAnimation(a);
					s.setDuration(250);
					v.badgeText.setVisibility(View.VISIBLE);
					v.badgeText.startAnimation(s);
				}
				// Counts of 100 or more read "99+". For example, 150 shows "99+" and 7 shows "7".
				if (count >= 100) {
					v.badgeText.setText("99+");
				} else {
					v.badgeText.setText(String.valueOf(count));
				}
				v.updateBadgeLayout(true);
			}
		}
	}

	/**
	 * New parameters are built on each call, so earlier margins never carry over. The label has no
	 * placement rules and sits at the top-left, so a 16dp left margin moves the icon off it, and 0
	 * puts it back.
	 */
	private void updateBadgeLayout(boolean showBadge) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AppInfo2.dpPx(getContext(), 21), AppInfo2.dpPx(getContext(), 21));
		params.topMargin = AppInfo2.dpPx(getContext(), 1);
		params.leftMargin = showBadge ? AppInfo2.dpPx(getContext(), 16) : 0;
		updateViewLayout(badge, params);
	}

	/**
	 * Any earlier task is cancelled before a new one replaces it, so only one is ever live. The new
	 * task starts at once and updates the badge with the reply count.
	 */
	public final void launchService(Activity activity, Intent intent) {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		// The tap listener is replaced on every call, so it uses the latest activity and intent.
		// It also reads the label's visibility at tap time, not at launch.
		loadTask = new FeedbackListTask(activity, intent);
		// A tap opens the customer-service centre: "my questions" while a reply is waiting.
		setOnClickListener(v -> PayViewUtils.startCustomerService(activity, intent,
				badgeText.getVisibility() == View.VISIBLE ? "2" : "0"));
		loadTask.executeWithCallback(new ServiceIndicatorCallback(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After cancelling, the field is cleared so the widget no longer keeps the task, and a
		// later launchService skips the cancel.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
