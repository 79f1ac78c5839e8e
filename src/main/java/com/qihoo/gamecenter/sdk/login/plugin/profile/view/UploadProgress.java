package com.qihoo.gamecenter.sdk.login.plugin.profile.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;
import com.qihoo.obfuscate.UploadProgressClickListener;

/**
 * The overlay shown while the profile loads or a head picture uploads: a spinner and its text. It
 * takes the clicks, so nothing under it can be touched meanwhile.
 */
public class UploadProgress extends LinearLayout {

    /**
     * Full-screen dimmer with a spinner and text, centred by the gravity set next.
     */
    public UploadProgress(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Alpha 0x88 is 136 of 255, about 53 percent, so the screen behind stays visible but
        // dimmed.
        setBackgroundColor(0x88000000);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(-1);
        text.setText(StringResolver.getString(UiTextKey.profile_upload_ongoing));
        addView(text);
        // Setting any click listener makes the view clickable, so touches stop here and do not
        // reach the views below.
        setOnClickListener(new UploadProgressClickListener(this));
    }
}
