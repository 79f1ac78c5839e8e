/*
 * Builds a fixed-size floating tip with a message and a confirm button, and adds it to the window
 * manager centred on the display. A static flag shared by all instances lets only one popup be on
 * screen at a time: addToWindow sets it and removeFromWindow clears it. show and hide only switch
 * the visibility of the view already added, and a click on the button calls the listener's
 * onConfirm.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付提示弹窗
 * 
 */
public final class PayTipPopup implements View.OnClickListener {

    private WindowManager windowManager;
    /**
     * Static, so it reflects whichever instance was last added or removed, not this one alone.
     */
    private static boolean shown = false;
    private Context context;
    private PayTipListener callback;
    private RelativeLayout root;
    private TextView messageView;
    private Button confirmButton;
    private BackgroundDrawableHelper styler;

    public PayTipPopup(Context context, String tipMessage, PayTipListener listener) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        styler = BackgroundDrawableHelper.getInstance(context);
        callback = listener;
        final int padding = AppInfo2.dpToPx(this.context, 25F);
        root = new RelativeLayout(this.context);
        // Uses the same size values as the window layout in addToWindow, so the view fills its
        // window.
        root.setLayoutParams(new RelativeLayout.LayoutParams(AppInfo2.dpToPx(this.context, 300F),
                AppInfo2.dpToPx(this.context, 180F)));
        BackgroundDrawableHelper.setBackgroundRes(root, -2080374729);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        {
            messageView = new TextView(this.context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setText(tipMessage);
            messageView.setTextColor(0xff000000);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.context, 16F));
            messageView.setSingleLine(false);
            // Full width with a fixed height, leaving room below for the button.
            messageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    -1, AppInfo2.dpToPx(this.context, 80F)));
            root.addView(messageView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                -1, AppInfo2.dpToPx(this.context, 40F));
        params.topMargin = AppInfo2.dpToPx(this.context, 10F);
        params.addRule(12);
        {
            confirmButton = new Button(this.context);
            confirmButton.setGravity(Gravity.CENTER);
            confirmButton.setText("确定");
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.context, 14.7F));
            // Enabled text is opaque white; the negated attribute matches the disabled state,
            // which gets 0xfff3f3f3.
            confirmButton.setTextColor(new ColorStateList(
                    new int[][] {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}}, new int[] {
                            0xffffffff, 0xfff3f3f3
                    }));
            BackgroundDrawableHelper.setStateBackgroundRes(confirmButton,
                    -2080374687, -2080374685, -2080374686);
            confirmButton.setLayoutParams(params);
            confirmButton.setOnClickListener(this);
            root.addView(confirmButton);
        }
    }

    /**
     * [EXE]：是否在界面显示
     */
    public static boolean isShown() {
        return shown;
    }

    /**
     * [EXE]：隐藏
     */
    public final void hide() {
        // Only VISIBLE becomes GONE; an INVISIBLE view is left as it is, and show likewise acts
        // only on GONE.
        if (root.getVisibility() == View.VISIBLE) {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * [EXE]：显示
     */
    public final void show() {
        if (root.getVisibility() == View.GONE) {
            root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * [EXE]：添加到windows窗口上
     */
    public final void addToWindow() {
        // A second call while any popup is shown does nothing, so the view is not added twice.
        if (!shown) {
            // 初始化WindowManager.LayoutParams
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();

            params.type = 2002;
            params.format = 1;
            // Not focusable and not touch-modal, so touches outside the popup and key input still
            // reach the windows behind it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = AppInfo2.dpToPx(context, 300F);
            params.height = AppInfo2.dpToPx(context, 180F);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.windowAnimations = 0;
            params.layoutAnimationParameters = null;
            Display display = windowManager.getDefaultDisplay();
            // Centring with top-left gravity: on a display 1080 pixels wide with a width of 900, x
            // is 90; y follows the same rule with the height.
            params.x = (display.getWidth() - params.width) / 2;
            params.y = (display.getHeight() - params.height) / 2;
            windowManager.addView(root, params);
            shown = true;
        }
    }
    
    /**
     * [EXE]：移除Window窗口的弹窗
     */
    public final void removeFromWindow() {
        // Removal needs both the shared flag and a root that is attached to a parent.
        if (shown && root.getParent() != null) {
            windowManager.removeView(root);
            shown = false;
        }
    }

    @Override
    public final void onClick(View v) {
        // onConfirm is reached only from the confirm button, and only when a listener is present.
        if (v == confirmButton && callback != null) {
            callback.onConfirm();
        }
    }
}
