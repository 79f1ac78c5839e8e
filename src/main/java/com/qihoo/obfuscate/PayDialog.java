/*
 * Builds a dialog whose window holds a single vertical LinearLayout, filled in the order title
 * bar, divider, caller's content, button bar. createButtonBar must run before setTitleBar, the
 * button setters or setContentView, because they require the divider or button bar it creates.
 * setContentView rebuilds the whole layout from the parts that exist at that moment. A static
 * field remembers the last dialog that showed successfully: show closes it before showing, and
 * dismiss, window detachment and dismissIfShowing keep it current.
 */
package com.qihoo.obfuscate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class PayDialog extends Dialog {
    Context context;
    /**
     * Base spacing in pixels, taken from 15dp. Title padding, divider margins, content padding and
     * ButtonBar padding are all fractions of it.
     */
    int padding;
    BackgroundDrawableHelper styles;
    private TitleBar titleBar;
    private ButtonBar buttonBar;
    private View divider;
    private LinearLayout contentLayout;
    /**
     * Last dialog whose show succeeded. It is cleared by dismiss and by onDetachedFromWindow.
     */
    private static PayDialog sCurrentDialog = null;
    private boolean useTitlePadding = true;
    /**
     * Set by show when super.show throws, cleared when it succeeds.
     */
    private boolean showFailed = false;

    public PayDialog(Context context) {
        super(context);
        this.context = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(18);
        // Window features must be requested before any content is set, so this call belongs in the
        // constructor.
        getWindow().requestFeature(1);
        this.styles = BackgroundDrawableHelper.getInstance(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.padding = AppInfo2.dpToPx(this.context, 15.0F);
        // contentLayout has to exist before setFixedSize and setContentBackgroundId below, since
        // both write to it.
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        setFixedSize(true);
        setContentBackgroundId(-2080374665);
    }

    /**
     * Creates the divider and button bar hidden. The later steps test for them, and ButtonBar's
     * setters need the params that createButtons builds here.
     */
    public final void createButtonBar() {
        this.divider = new View(context);
        BackgroundDrawableHelper.setBackgroundRes(this.divider, -2080374659);
        this.divider.setVisibility(View.GONE);
        this.buttonBar = new ButtonBar(this, context);
        this.buttonBar.setVisibility(View.GONE);
        this.buttonBar.createButtons();
    }

    /**
     * Titles given as resource ids are refused with an exception; setTitle(CharSequence) is the
     * supported path.
     */
    @Override
    @Deprecated
    public final void setTitle(int resId) {
        throw new IllegalArgumentException("@PayDialog: 该方法禁止使用，请用 setTitle(CharSequence)");
    }

    /**
     * Unlike setPositiveButton, this needs the button bar even for empty text and shows the bar
     * anyway. For empty text ButtonBar only removes the negative button, so the bar can be visible
     * without it.
     */
    public final void setNegativeButton(CharSequence text, android.view.View.OnClickListener listener, int... colorIds) {
        if (buttonBar == null) {
            throw new IllegalArgumentException("@PayDialog: 在设置按钮之前，必须先调用 initialize(int) 方法!");
        }
        buttonBar.setVisibility(View.VISIBLE);
        buttonBar.setNegativeButton(text, listener, colorIds);
    }

    public final void setNegativeButtonEnabled(boolean enabled) {
        if (buttonBar == null) {
            throw new IllegalArgumentException("@PayDialog: 在设置按钮之前，必须先调用 initialize(int) 方法!");
        }
        // The buttons exist once createButtonBar has run, because it calls createButtons.
        buttonBar.negativeButton.setEnabled(enabled);
    }

    public final void setPositiveButton(CharSequence text, android.view.View.OnClickListener listener, int... colorIds) {
        // Empty text returns before the button-bar check, so this call does nothing and throws
        // nothing even without createButtonBar.
        if (!TextUtils.isEmpty(text)) {
            if (buttonBar == null) {
                throw new IllegalArgumentException("@PayDialog: 在设置按钮之前，必须先调用 initialize(int) 方法!");
            }
            buttonBar.setVisibility(View.VISIBLE);
            buttonBar.setPositiveButton(text, listener, colorIds);
        }
    }

    public final void setTitleTextSize(float sp) {
        if (titleBar != null) {
            // The value is applied in dip units. Before a title bar exists, the call has no
            // effect.
            titleBar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        }
    }

    public final void setTitleBar(CharSequence title, boolean hasClose) {
        // The divider is set only by createButtonBar, so it serves as the sign that
        // createButtonBar has run.
        if (divider == null) {
            throw new IllegalArgumentException("@PayDialog: 在设置标题之前，必须先调用 initialize(int) 方法!");
        }
        // The first call inserts the bar at the top and shows the divider. Later calls reuse the
        // bar and clear its children, so the title text and close icon are rebuilt, not
        // duplicated.
        if (titleBar == null) {
            titleBar = new TitleBar(this, context);
            contentLayout.addView(titleBar, 0, createLayoutParams(-1, -2, 0.0F));
            divider.setVisibility(View.VISIBLE);
        } else {
            titleBar.removeAllViews();
        }

        titleBar.createTitleText();
        titleBar.setTitleText(title);
        // Adding a close icon also stops touches outside the dialog from cancelling it. A later
        // call without the icon does not turn that back on.
        if (hasClose) {
            titleBar.createCloseIcon();
            setCanceledOnTouchOutside(false);
        }

    }

    public final void setTitleMutedColor() {
        if (titleBar != null) {
            titleBar.titleText.setTextColor(-5798869);
        }

    }

    public final void setContentBackgroundId(int colorId) {
        setContentBackground(BackgroundDrawableHelper.getDrawable2(colorId));
    }

    public final void setContentBackground(Drawable drawable) {
        contentLayout.setBackgroundDrawable(drawable);
    }

    public final void clearContentBackground() {
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    public final void clearContentPadding() {
        contentLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * The width and height apply to contentLayout in the window. The view itself still gets the
     * layout setContentView assigns.
     */
    public final void setContentViewWithSize(View parentView, int width, int height) {
        setContentView(parentView, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Every call rebuilds the layout in this order: title bar, divider when titled, the
        // caller's view with weight 1 so it takes the remaining height, then the button bar.
        contentLayout.removeAllViews();
        boolean hasTitle = false;
        if (titleBar != null) {
            hasTitle = true;
        }
        if (hasTitle) {
            int paddingTop = 0;
            if (useTitlePadding) {
                // With padding 30px (15dp at 2x density, if dpToPx scales that way), the title
                // gets 20px top padding, and the divider gets a 15px top margin and 30px side
                // margins.
                paddingTop = padding * 2 / 3;
            }
            titleBar.setPadding(padding, paddingTop, padding, 0);
            contentLayout.addView(titleBar, -1, -2);
        }
        // The same check also covers buttonBar, which createButtonBar sets together with the
        // divider and which is read below.
        if (divider == null) {
            throw new IllegalArgumentException("@PayDialog: 在设置内容之前，必须先调用 initialize(int) 方法!");
        }
        if ((hasTitle) && (useTitlePadding)) {
            LinearLayout.LayoutParams dividerLayoutParams = createLayoutParams(-1, 1, 0.0F);
            dividerLayoutParams.topMargin = padding / 2;
            dividerLayoutParams.leftMargin = (dividerLayoutParams.rightMargin = padding);
            divider.setVisibility(View.VISIBLE);
            contentLayout.addView(divider, dividerLayoutParams);
        }

        // These params place contentLayout in the window. The caller's view always gets full
        // width, wrapped height and weight 1.
        if (layoutParams == null) {
            layoutParams = createLayoutParams(-1, -2, 0.0F);
        }
        int verticalPadding = 0;
        // With a title, the view gets side padding plus half the base padding above and below.
        // With only visible buttons, it gets side padding and no vertical padding. With neither,
        // its own padding is left as it was.
        if ((hasTitle) || (buttonBar.isButtonVisible())) {
            if (hasTitle) {
                verticalPadding = this.padding / 2;
            }
            view.setPadding(this.padding, verticalPadding, this.padding, verticalPadding);
        }

        contentLayout.addView(view, createLayoutParams(-1, -2, 1.0F));
        contentLayout.addView(buttonBar, -1, -2);
        super.setContentView(contentLayout, layoutParams);
    }

    @Override
    public final void setContentView(View parentView) {
        // Passing null selects the default window params in the method above.
        setContentView(parentView, null);
    }

    /**
     * Extra content is refused; everything must go through setContentView, which owns the layout.
     */
    @Override
    @Deprecated
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        throw new IllegalArgumentException("@PayDialog: 该方法禁止使用，请用setContentView方法设置内容");
    }

    /** The view that takes the focus (and the keyboard) when the dialog shows. */
    public final void setFocusTarget(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public final void setMessage(CharSequence content, ViewGroup.LayoutParams layoutParams) {
        setMessage(content, 51, layoutParams);
    }

    public final void setMessage(CharSequence content, int gravity, ViewGroup.LayoutParams layoutParams) {
        // Without params, the window layout gets wrap-content width and match-parent height.
        setContentView(createMessageView(content, gravity), layoutParams == null ? new ViewGroup.LayoutParams(-2, -1) : layoutParams);
    }

    /**
     * The text sits inside a ScrollView so long messages scroll inside the dialog. It has an 84dp
     * minimum height, 4dp extra line spacing and a 13.3 text size scaled by AppInfo2.
     */
    public final View createMessageView(CharSequence content, int gravity) {
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setGravity(gravity);
        textView.setMinimumHeight(AppInfo2.dpToPx(context, 84.0F));
        textView.setTextColor(-11776948);
        textView.setLineSpacing(AppInfo2.dpToPx(context, 4.0F), 1.0F);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(context, 13.3F));
        ScrollView scrollView = new ScrollView(context);
        scrollView.setScrollBarStyle(33554432);
        scrollView.addView(textView);
        return scrollView;
    }

    /**
     * The minimum size is set on contentLayout: 310 by 190 dp when fixed, none otherwise. The
     * constructor enables it.
     */
    public final void setFixedSize(boolean fixed) {
        if (fixed) {
            setMinimumSize(AppInfo2.dpToPx(context, 310.0F), AppInfo2.dpToPx(context, 190.0F));
        } else {
            setMinimumSize(0, 0);
        }
    }

    private void setMinimumSize(int minWidth, int minHeight) {
        this.contentLayout.setMinimumWidth(minWidth);
        this.contentLayout.setMinimumHeight(minHeight);
    }

    @Override
    public final void dismiss() {
        // Exceptions from the framework dismiss are swallowed so that sCurrentDialog is still
        // cleared afterwards.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
        sCurrentDialog = null;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This also clears the static reference when the window goes away without dismiss being
        // called.
        sCurrentDialog = null;
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Gives a title with no close icon. Like setTitleBar, it throws unless createButtonBar has
        // run.
        setTitleBar(title, false);
    }

    static LinearLayout.LayoutParams createLayoutParams(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    /** Closes the dialog now showing if content is in it. */
    public static void dismissIfShowing(View content) {
        // content must be non-null. Any view attached inside the current dialog's window has that
        // window's decor view as its root, so it matches; views in other windows do not.
        if (sCurrentDialog != null && content.getRootView() == sCurrentDialog.getWindow().getDecorView()) {
            sCurrentDialog.dismiss();
        }
    }

    public final boolean isShowFailed() {
        return showFailed;
    }

    @Override
    public final void show() {
        try {
            // The last shown dialog is closed first, including this same instance if it is already
            // showing. Only one PayDialog is tracked at a time.
            if (sCurrentDialog != null && sCurrentDialog.isShowing()) {
                sCurrentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // sCurrentDialog changes only after super.show succeeds. On failure, the exception is
            // logged, showFailed is set, and the reference stays as the step above left it.
            super.show();
            showFailed = false;
            sCurrentDialog = this;
        } catch (Exception e) {
            showFailed = true;
            e.printStackTrace();
        }
    }
}
