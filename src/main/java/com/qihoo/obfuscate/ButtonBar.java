/*
 * Holds the two action buttons of a PayDialog in one centered horizontal row. createButtons must
 * run before either setter, because the setters write to the layout params it builds;
 * PayDialog.createButtonBar calls it right after construction. Each setter detaches its button,
 * re-adds it with fresh text, click wrapper and background, then calls relayoutButtons, which
 * sizes the buttons according to how many are in the bar. The bar's own visibility is read by the
 * click wrappers to decide whether to dismiss the dialog.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

final class ButtonBar extends LinearLayout {
    Button negativeButton;
    Button positiveButton;
    LinearLayout.LayoutParams negativeParams;
    LinearLayout.LayoutParams positiveParams;
    final PayDialog dialog;

    ButtonBar(PayDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The bottom padding is two thirds of the dialog's base padding; for example, 30px gives
        // 20px.
        setPadding(dialog.padding, 0, dialog.padding, dialog.padding * 2 / 3);
    }

    final void setPositiveButton(CharSequence text, View.OnClickListener listener, int[] colorIds) {
        // Removing first keeps addView below from failing on a button that already has this bar as
        // parent. With empty text the button stays removed and relayoutButtons is not called, so a
        // remaining button keeps whatever weight and margins it had.
        removeView(positiveButton);
        if (!TextUtils.isEmpty(text)) {
            // These single-button values are overwritten by relayoutButtons when a second button
            // is present.
            positiveParams.weight = 0.0F;
            positiveParams.rightMargin = AppInfo2.dpToPx(dialog.context, 10.0F);
            addView(positiveButton, positiveParams);
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new PrimaryButtonListener(this, listener));
            // A null or empty array takes the default colors.
            int colorArrayLength = (colorIds == null) ? 0 : colorIds.length;
            if ((colorIds != null) && (colorArrayLength > 0)) {
                // Missing indexes fall back to the first color: {a, b} gives a, b, a, and {a}
                // gives a, a, a.
                BackgroundDrawableHelper.setStateBackgroundRes((View) positiveButton, colorIds[0], colorIds[(colorArrayLength >= 2 ? 1 : 0)], colorIds[(colorArrayLength >= 3 ? 2 : 0)]);
            } else {
                BackgroundDrawableHelper.setStateBackgroundRes((View) positiveButton, -2080374674, -2080374673, -2080374677);
            }
            relayoutButtons();
        }
    }

    final void setNegativeButton(CharSequence text, View.OnClickListener listener, int[] colorIds) {
        // Mirrors setPositiveButton, using the left margin, the secondary click wrapper and its
        // own default colors.
        removeView(negativeButton);
        if (!TextUtils.isEmpty(text)) {
            negativeParams.weight = 0.0F;
            negativeParams.leftMargin = AppInfo2.dpToPx(dialog.context, 10.0F);
            addView(negativeButton, negativeParams);
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new SecondaryButtonListener(this, listener));
            int colorArrayLength = (colorIds == null) ? 0 : colorIds.length;
            if ((colorIds != null) && (colorArrayLength > 0)) {
                BackgroundDrawableHelper.setStateBackgroundRes((View) negativeButton, colorIds[0], colorIds[(colorArrayLength >= 2 ? 1 : 0)], colorIds[(colorArrayLength >= 3 ? 2 : 0)]);
            } else {
                BackgroundDrawableHelper.setStateBackgroundRes((View) negativeButton, -2080374676, -2080374675, -2080374677);
            }
            relayoutButtons();
        }
    }

    final void relayoutButtons() {
        // With two buttons, both get weight 1 and a 5dp inner margin, so they split the width
        // evenly. With one button, all margins are zeroed and its 0 weight is kept.
        if (getChildCount() >= 2) {
            positiveParams.weight = 1.0F;
            positiveParams.rightMargin = AppInfo2.dpToPx(dialog.context, 5.0F);
            negativeParams.weight = 1.0F;
            negativeParams.leftMargin = AppInfo2.dpToPx(dialog.context, 5.0F);
        } else {
            positiveParams.rightMargin = 0;
            positiveParams.leftMargin = 0;
            negativeParams.leftMargin = 0;
            negativeParams.rightMargin = 0;
        }

        // Only buttons currently attached to this bar have their new params applied.
        if ((positiveButton != null) && (positiveButton.getParent() == this)) {
            updateViewLayout(positiveButton, positiveParams);
        }
        if ((negativeButton != null) && (negativeButton.getParent() == this)) {
            updateViewLayout(negativeButton, negativeParams);
        }
    }

    /**
     * Both buttons are 36dp tall with width -1 and weight 0 until relayoutButtons changes them.
     * Text size comes from AppInfo2.scaleTextSize of 13.3.
     */
    final void createButtons() {
        positiveParams = PayDialog.createLayoutParams(-1, AppInfo2.dpToPx(dialog.context, 36.0F), 0.0F);
        positiveButton = new Button(dialog.context);
        positiveButton.setSingleLine();
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setLayoutParams(positiveParams);
        positiveButton.setTextColor(-8031128);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(mContext, 13.3F));
        negativeParams = PayDialog.createLayoutParams(-1, AppInfo2.dpToPx(dialog.context, 36.0F), 0.0F);
        negativeButton = new Button(dialog.context);
        negativeButton.setSingleLine();
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setLayoutParams(negativeParams);
        negativeButton.setTextColor(-1);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(mContext, 13.3F));
    }

    /**
     * Reports the bar's own visibility, not a button's. The click wrappers check it after running
     * the caller's listener.
     */
    final boolean isButtonVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
