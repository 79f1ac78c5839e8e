/*
 * Builds the title row of a PayDialog: a single-line PayImgTextView that takes the free width,
 * optionally followed by a close icon that cancels the dialog. PayDialog.setTitleBar drives it by
 * clearing its children, then calling createTitleText, setTitleText and, when asked,
 * createCloseIcon. setTitleText does nothing before createTitleText has run, and createCloseIcon
 * reads titleText, so it also needs createTitleText first.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvotor.outsdk.pay.component.PayImgTextView;

final class TitleBar extends LinearLayout {

    PayImgTextView titleText;
    ImageView closeIcon;
    final PayDialog dialog;

    TitleBar(PayDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Sets the text and passes 0 to setImageRes, then requests a new layout.
     */
    final void setTitleText(CharSequence title) {
        if (this.titleText != null) {
            this.titleText.setText(title);
            this.titleText.setImageRes(0);
            this.titleText.requestLayout();
        }
    }

    /**
     * A width of 0 with weight 1 lets the text take whatever space the close icon leaves. Each
     * call adds a new view, so setTitleBar clears the row first.
     */
    final void createTitleText() {
        this.titleText = new PayImgTextView(dialog.context);
        this.titleText.setArrangement(65282);
        this.titleText.setGravity(Gravity.CENTER_VERTICAL);
        this.titleText.setLayoutParams(PayDialog.createLayoutParams(0, -2, 1.0F));
        this.titleText.setEnabled(false);
        this.titleText.setTextColor(-1348087);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(mContext, 16.0F));
        this.titleText.setSingleLine();
        addView(this.titleText);
    }

    final void createCloseIcon() {
        // Called straight after createTitleText, before any layout pass, the height is 0 here, so
        // the 15dp fallback sizes the square icon.
        int closeIconSize = this.titleText.getHeight();
        if (closeIconSize <= 0) {
            closeIconSize = AppInfo2.dpToPx(dialog.context, 15.0F);
        }
        LinearLayout.LayoutParams layoutParams = PayDialog.createLayoutParams(closeIconSize, closeIconSize, 0.0F);
        closeIcon = new ImageView(dialog.context);
        closeIcon.setLayoutParams(layoutParams);
        BackgroundDrawableHelper.setStateBackgroundRes(closeIcon, 67108901, 67108902, 0);
        closeIcon.setOnClickListener(new TitleBarCloseListener(this));
        addView(closeIcon);
    }
}
