package com.qihoo.gamecenter.sdk.login.plugin.accountBind.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The overlay over the phone-binding dialogs while a request runs: a spinner and one line of text.
 */
public class VerifyProgress extends LinearLayout {

    private final TextView textView;

    public VerifyProgress(Activity activity, String insdkVersion) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Alpha 80 of 255 is about 31% opaque, so the dialog below stays visible but dimmed.
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        // -1 by -1 is MATCH_PARENT both ways, so the overlay covers the whole parent, which must
        // be a RelativeLayout for these params.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // swallows the taps meant for the dialog below
        setClickable(true);
        addView(new ProgressBar(activity));
        this.textView = new TextView(activity);
        this.textView.setTextColor(0xff4c4c4c);
        addView(this.textView);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE takes no layout space and gets no touches, so the dialog below is clickable again.
        setVisibility(View.GONE);
    }
}
