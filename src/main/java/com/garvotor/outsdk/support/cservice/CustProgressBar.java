/*
 * Shows a 20dp spinner image centred in a FrameLayout. startSpinning gives the image its
 * background drawable and an endless one-second rotation, then shows both views. stopSpinning
 * hides both and clears the animation.
 */
package com.garvotor.outsdk.support.cservice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.AppInfo2;

public class CustProgressBar extends FrameLayout {

    /** 背景 */
    private ImageView spinner;

    private Context context;

    public CustProgressBar(Context context, String message) {
        super(context);
        this.context = context;

        spinner = new ImageView(context);
        LayoutParams lp = new LayoutParams(AppInfo2.dip2px(context, 20),
                AppInfo2.dip2px(context, 20));
        lp.gravity = Gravity.CENTER;
        spinner.setLayoutParams(lp);
        addView(spinner);
    }

    public final void startSpinning() {
        BackgroundDrawableHelper.getInstance(context).setBackgroundRes(spinner, 67108980);

        // Pivots at half the image's own width and height, so it turns about its centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        // -1 is Animation.INFINITE, so the rotation runs until stopSpinning clears it.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000);
        // Linear interpolation keeps the speed even across each turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        spinner.setAnimation(rotateAnimation);
        spinner.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public final void stopSpinning() {
        spinner.setVisibility(View.GONE);
        spinner.clearAnimation();
        setVisibility(View.GONE);
    }
}
