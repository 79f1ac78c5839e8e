/*
 * Shows a centered line with the account being logged in and a switch-account button while an
 * automatic login runs. The page starts hidden. show fills the name from the handed map and makes
 * the page visible; onConfirm hides it again. The button's click listener is built on this view,
 * and getCallback hands out the callback that acts on action 2 by resetting the layer's account
 * service and switching the layer to page 2.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AutoLoginProgressClickListener;
import com.qihoo.obfuscate.LoginLayer;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

import java.util.Map;

/**
 * Page 4: "logging in as X" while an automatic login runs, with a switch-account button that
 * goes to the input page instead.
 */
public class AutoLoginProgress extends LinearLayout implements ActionCallback {

    private final TextView nameView;
    private final ViewActionCallback callback;

    public AutoLoginProgress(Activity activity, Intent intent, String appId, final LoginLayer layer) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(-1, -1));
        setVisibility(GONE);
        nameView = new TextView(activity);
        addView(nameView);
        Button switchButton = new Button(activity);
        switchButton.setText(StringResolver.getString(UiTextKey.switch_account));
        switchButton.setOnClickListener(new AutoLoginProgressClickListener(this));
        addView(switchButton);
        // Action 2 is the switch-account button: the input page instead of the automatic login.
        callback = new ViewActionCallback() {
            @Override
            public void onAction(int action, View view, Object... args) {
                // Any other action code is ignored.
                if (action == 2) {
                    // The login state is reset before the page switch, so the input page does not
                    // start from the automatic login's state.
                    layer.accountService.resetLoginState();
                    layer.switchPage(2, null);
                }
            }
        };
    }

    public static ViewActionCallback getCallback(AutoLoginProgress progress) {
        return progress.callback;
    }

    /**
     * The map must not be null; a missing "login_progress_username" is appended as the text null,
     * as Java string concatenation renders it.
     */
    public void show(Map map) {
        nameView.setText(StringResolver.getString(UiTextKey.login_ongoing) + " " + map.get("login_progress_username"));
        setVisibility(VISIBLE);
    }

    @Override
    public void onConfirm() {
        setVisibility(GONE);
    }

    /**
     * Cancel leaves the page as it is.
     */
    @Override
    public void onCancel() {
    }
}
