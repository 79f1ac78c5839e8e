/*
 * A title bar that overlays a back button on the left and a centred page title on one coloured
 * strip. The back button's click handler is built around the bar itself, and the dispatcher is
 * read from the bar through getListener, so setListener can be called after construction.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DisplayUtils;
import com.qihoo.obfuscate.RegisterDispatcher;
import com.qihoo.obfuscate.TitleBarBackListener;

/**
 * The registration screen's title bar: a back button, which sends "to_back_by_titlebar" to the
 * listener, and the page title.
 */
public class RegisterTitleBar extends FrameLayout {
    private final TextView titleView;
    /**
     * Null until setListener runs; getListener is the only way out of the bar.
     */
    private RegisterDispatcher listener;

    public RegisterTitleBar(Context context) {
        super(context);
        setBackgroundColor(0xFF32A124);
        Button back = new Button(context);
        back.setText("<");
        back.setTextColor(-1);
        back.setBackgroundColor(0);
        back.setOnClickListener(new TitleBarBackListener(this));
        // The back button is 48dp wide, full height (-1 is MATCH_PARENT) and pinned to the left,
        // centred vertically.
        addView(back, new LayoutParams(DisplayUtils.dipToPx(context, 48.0f), -1, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextColor(-1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        // Wrap-content and centred in the whole bar, not in the space after the button, so the
        // title stays centred at any button width.
        addView(titleView, new LayoutParams(-2, -2, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setListener(RegisterDispatcher listener) {
        this.listener = listener;
    }

    public static RegisterDispatcher getListener(RegisterTitleBar bar) {
        return bar.listener;
    }
}
