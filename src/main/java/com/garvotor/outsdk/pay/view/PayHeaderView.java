/*
 * Draws a 40 dp pay header. It has a back button pinned left, a centred image-and-text title, and
 * a right-hand menu area holding a 31 dp icon that stays hidden until setMenuBtn. Each click
 * target gets a listener built with this view. setBackBtn and setMenuBtn store the callbacks that
 * the static getters return. showPopupWindow starts one FeedbackListTask and keeps it until
 * clearPopupWindow drops it, so requests made while one is held do nothing.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewClickCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.FeedbackListTask;
import com.qihoo.obfuscate.PayHeaderBackClickListener;
import com.qihoo.obfuscate.PayHeaderMenuClickListener;
import com.qihoo.obfuscate.PayHeaderPopupCallback;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.garvotor.outsdk.pay.component.APayWidget;
import com.garvotor.outsdk.pay.component.PayImgTextView;

public class PayHeaderView extends APayWidget {
    private Context context;
    private Button backButton;
    private PayImgTextView titleImageText;
    private RelativeLayout menuContainer;
    private ImageView menuIcon;
    private TextView titleText;
    private ViewClickCallback backListener;
    private ViewClickCallback menuListener;
    private FeedbackListTask popupWindow = null;
    private Intent intent;

    public PayHeaderView(Context context, Intent intent) {
        super(context);
        this.intent = intent;
        this.context = context;
        setLayoutParams(new RelativeLayout.LayoutParams(-1, AppInfo2.toPixels(this.context, 40.0F)));
        BackgroundDrawableHelper drawableHelper = this.bgHelper;
        BackgroundDrawableHelper.setBackgroundRes(this, -2080374646);
        RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(-2, AppInfo2.toPixels(this.context, 30.0F));
        // Rule 9 is ALIGN_PARENT_LEFT and rule 15 is CENTER_VERTICAL; -1 is RelativeLayout.TRUE.
        backBtnParams.addRule(9, -1);
        backBtnParams.addRule(15, -1);
        backBtnParams.leftMargin = AppInfo2.toPixels(this.context, 6.0F);
        this.backButton = new Button(this.context);
        this.backButton.setLayoutParams(backBtnParams);
        this.backButton.setMinimumWidth(AppInfo2.toPixels(this.context, 50.0F));
        this.backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        this.backButton.setGravity(Gravity.CENTER);
        this.backButton.setText(StringResolver.resolve(UiStringKey.go_back));
        this.backButton.setTextColor(-1);
        this.backButton.setOnClickListener(new PayHeaderBackClickListener(this));
        drawableHelper = this.bgHelper;
        BackgroundDrawableHelper.setStateBackgroundRes(this.backButton, -2080374749, -2080374748, -2080374748);
        addView(this.backButton);
        RelativeLayout.LayoutParams titleImageParams = new RelativeLayout.LayoutParams(-2, -1);
        // Rule 13 is CENTER_IN_PARENT, so the title stays centred whatever width the back button
        // has.
        titleImageParams.addRule(13, -1);
        int imageSize = AppInfo2.toPixels(this.context, 18.0F);
        this.titleImageText = new PayImgTextView(this.context);
        this.titleImageText.setArrangement(65282);
        this.titleImageText.setLayoutParams(titleImageParams);
        this.titleImageText.setGravity(Gravity.CENTER);
        this.titleImageText.setTextColor(-1);
        this.titleImageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.titleImageText.setImgScaleType(ImageView.ScaleType.FIT_XY);
        this.titleImageText.setImageMargin(AppInfo2.toPixels(this.context, 8.0F));
        drawableHelper = this.bgHelper;
        this.titleImageText.setImageDrawable(BackgroundDrawableHelper.getDrawable2(67108988), imageSize, imageSize);
        addView(this.titleImageText);
        RelativeLayout.LayoutParams menuContainerParams = new RelativeLayout.LayoutParams(AppInfo2.toPixels(this.context, 42.0F), -1);
        // Rule 11 is ALIGN_PARENT_RIGHT. The 42 dp area is the click target and is wider than the
        // 31 dp icon inside it.
        menuContainerParams.addRule(11, -1);
        this.menuContainer = new RelativeLayout(this.context);
        this.menuContainer.setLayoutParams(menuContainerParams);
        this.menuContainer.setVisibility(View.GONE);
        this.menuContainer.setOnClickListener(new PayHeaderMenuClickListener(this));
        addView(this.menuContainer);
        int iconSize = AppInfo2.toPixels(this.context, 31.0F);
        RelativeLayout.LayoutParams menuIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        menuIconParams.addRule(13, -1);
        this.menuIcon = new ImageView(this.context);
        this.menuIcon.setLayoutParams(menuIconParams);
        drawableHelper = this.bgHelper;
        BackgroundDrawableHelper.setBackgroundRes(this.menuIcon, 67108965);
        this.menuContainer.addView(this.menuIcon);
    }

    /**
     * A title that is shown is hidden but kept. In any other state the title is removed from
     * menuContainer.
     */
    private final void updateTitleVisibility() {
        if (titleText != null && titleText.isShown()) {
            titleText.setVisibility(View.GONE);
        } else {
            menuContainer.removeView(titleText);
        }
    }

    /**
     * Does nothing while titleText is null. Empty or null text hides or removes the title, and any
     * other text makes it visible again.
     */
    public final void updateTitle(String title) {
        if (this.titleText != null) {
            this.titleText.setText(title);
            if (TextUtils.isEmpty(title)) {
                updateTitleVisibility();
            } else if (!this.titleText.isShown()) {
                this.titleText.setVisibility(View.VISIBLE);
            }
        }
    }
    public final void hideTitleView() {
        updateTitleVisibility();
    }

    public static TextView getTitleText(PayHeaderView record) {
        return record.titleText;
    }

    public static Context getWidgetContext(PayHeaderView record) {
        return record.context;
    }

    /**
     * Only a call made while popupWindow is null starts a task. clearPopupWindow empties the field
     * so the next call can start another.
     */
    public final void showPopupWindow() {
        if (this.popupWindow == null) {
            this.popupWindow = new FeedbackListTask(this.context, this.intent);
            this.popupWindow.executeWithCallback(new PayHeaderPopupCallback(this));
        }
    }

    /**
     * Always returns null, which is the field's new value.
     */
    public static FeedbackListTask clearPopupWindow(PayHeaderView record) {
        record.popupWindow = null;
        return null;
    }

    /**
     * Up to three state resources come from colors. One value fills all three slots, two give
     * first, second, first, and three or more use the first three in order. Example: {a, b} gives
     * setStateBackgroundRes(a, b, a). With no colors only the listener is stored and the button
     * shown, keeping the constructor's background.
     */
    public void setBackBtn(ViewClickCallback listener, int... colors) {
        int i = 2;
        this.backButton.setVisibility(View.VISIBLE);
        this.backListener = listener;
        int len = colors.length;
        if (this.backButton != null && colors != null && len > 0) {
            int idx = 0;
            BackgroundDrawableHelper drawableHelper = this.bgHelper;
            View view = this.backButton;
            int i2 = colors[0];
            if (len >= 2) {
                idx = 1;
            } else {
                idx = 0;
            }
            int i3 = colors[idx];
            if (len < 3) {
                i = 0;
            }
            BackgroundDrawableHelper.setStateBackgroundRes(view, i2, i3, colors[i]);
        }
    }

    /**
     * PayCenter uses this to relabel the button once an outcome view is shown.
     */
    public void setBackBtnLabel(String text) {
        this.backButton.setText(text);
    }

    /**
     * Picks colors the same way as setBackBtn, but applies them as image states on the icon.
     * PayCenter passes none, so the icon keeps the resource set in the constructor.
     */
    public void setMenuBtn(ViewClickCallback listener, int... colors) {
        int i = 2;
        this.menuContainer.setVisibility(View.VISIBLE);
        this.menuListener = listener;
        int len = colors.length;
        if (this.menuIcon != null && colors != null && len > 0) {
            int idx = 0;
            ImageView imageView = this.menuIcon;
            int i2 = colors[0];
            if (len >= 2) {
                idx = 1;
            } else {
                idx = 0;
            }
            int i3 = colors[idx];
            if (len < 3) {
                i = 0;
            }
            BackgroundDrawableHelper.setStateImageRes(imageView, i2, i3, colors[i]);
        }
    }

    /**
     * Sets the centred image-and-text title, not titleText.
     */
    public void setTitleTxt(String title) {
        this.titleImageText.setText(title);
    }

    public static ViewClickCallback getBackListener(PayHeaderView record) {
        return record.backListener;
    }

    public static ViewClickCallback getMenuListener(PayHeaderView record) {
        return record.menuListener;
    }

    /** The popup menu over the pay screen has closed; the header keeps its state. */
    public void close() {
    }

    /**
     * Gives listener classes access to the private hide-or-remove step.
     */
    public static void refreshTitleVisibility(PayHeaderView record) {
        record.updateTitleVisibility();
    }
}
