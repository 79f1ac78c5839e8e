/*
 * Builds a full-screen busy indicator that starts hidden: a centred card holding a 25dp icon
 * followed by a text label. setMessage fills the label and returns this for chaining.
 * startSpinning gives the icon its background image, attaches an endless rotation and shows the
 * view. stopSpinning hides the view and removes the animation. The card and icon backgrounds come
 * from BackgroundDrawableHelper.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;

public class ProgressView extends LinearLayout {

    private TextView label;
    private ImageView icon;

    private BackgroundDrawableHelper bgHelper;

    public ProgressView(Context context) {
        super(context);
        bgHelper = BackgroundDrawableHelper.getInstance(context);

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setGravity(Gravity.CENTER);

        this.setVisibility(View.GONE);
        // Because the view is clickable and fills its parent, touches on the surrounding area stop
        // here instead of reaching views underneath.
        setClickable(true);

        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER);
        container.setMinimumWidth(AppInfo2.dpPx(context, 300));
        container.setMinimumHeight(AppInfo2.dpPx(context, 90));
        BackgroundDrawableHelper.setBackgroundRes(container, -2080374664);
        this.addView(container);

        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(AppInfo2.dpPx(context, 25), AppInfo2
                .dpPx(context, 25));
        // This margin is the gap between the icon and the label.
        imgLp.rightMargin = AppInfo2.dpPx(context, 8);

        icon = new ImageView(context);
        icon.setLayoutParams(imgLp);
        container.addView(icon);

        label = new TextView(context);
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label.setTextColor(0xFF000000);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        container.addView(label);
    }

    public final ProgressView setMessage(String message) {
        label.setText(message);
        return this;
    }

    /**
     * The icon's background is set on every call, so the spinner image is present even if
     * stopSpinning ran before.
     */
    public final void startSpinning() {
        ImageView spinner = icon;
        bgHelper.setBackgroundRes(spinner, 67108980);

        // Pivots of 0.5 relative to the icon itself turn it about its centre. It makes one full
        // turn per 1000 ms, with INFINITE repeats and a linear interpolator for a constant speed.
        RotateAnimation a = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setRepeatCount(Animation.INFINITE);
        a.setDuration(1000);
        a.setInterpolator(new LinearInterpolator());
        // setAnimation only attaches the animation, which begins on the next draw. The visibility
        // change below triggers that draw.
        spinner.setAnimation(a);

        this.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding first and then clearing the animation leaves nothing rotating once the view is gone.
     */
    public final void stopSpinning() {
        setVisibility(View.GONE);
        icon.clearAnimation();
    }
}
