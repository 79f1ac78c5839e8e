/*
 * Builds a vertical panel, hidden until show, with a title, a tip picked from the launching
 * intent, and a button that asks the LoginLayer for page 2. onConfirm hides the panel again and
 * also hides the progress overlay when one has been set.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.LoginLayer;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

/**
 * Page 12, the one-key login: the titles of the phone login and a button to log in with another
 * account (the input page).
 */
public class OneKeyLoginDlg extends LinearLayout implements ActionCallback {

    /**
     * Optional overlay set through setManualLoginProgress; while it is null, onConfirm only hides
     * the panel.
     */
    private ManualLoginProgress progress;

    public OneKeyLoginDlg(Activity activity, String appId, Intent intent, final LoginLayer layer) {
        super(activity);
        setOrientation(VERTICAL);
        // Stays GONE until show is called, so building the page does not display it.
        setVisibility(GONE);
        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(UiTextKey.onkeylogin_dlg_title));
        addView(title);
        TextView tip = new TextView(activity);
        // A missing "not_in_game" extra reads as false, which picks the in-game title.
        tip.setText(StringResolver.getString(intent.getBooleanExtra("not_in_game", false)
                ? UiTextKey.login_onekey_first_title_nogame : UiTextKey.login_onekey_first_title));
        addView(tip);
        Button other = new Button(activity);
        other.setText(StringResolver.getString(UiTextKey.login_onekey_other_account));
        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no map, so page 2 opens without a prefilled login name.
                layer.switchPage(2, null);
            }
        });
        addView(other);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onConfirm() {
        // Hides the panel first, then the overlay if there is one, so a confirm clears both.
        setVisibility(GONE);
        if (progress != null) {
            progress.hide();
        }
    }

    /**
     * Cancel leaves the panel and the overlay as they are.
     */
    @Override
    public void onCancel() {
    }
}
