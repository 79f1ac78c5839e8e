/*
 * Shows the number taken from the "phone_number" map entry in a tip, with two full-width buttons.
 * One button goes back to page 2 with that number as "login_name", and the other opens page 9 with
 * no map. show stores the number, and handleBack reads it later. Because of that, show must run
 * before the back path carries a number.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.PageController;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Login page 6: the number (map "phone_number") already has an account. Log in with it (page 2
 * with the number as login name; also the back key) or find its password (page 9).
 */
public class PhoneRegistedDialog extends LinearLayout implements ActionCallback {
    /**
     * Page switcher shared by both buttons and handleBack.
     */
    private final PageController callback;
    private final TextView tipText;
    /**
     * Written by show and read by handleBack. It is null before show runs, when the map is null,
     * or when the map has no "phone_number".
     */
    private String phone;

    public PhoneRegistedDialog(Activity activity, String appId, Intent intent, PageController callback) {
        super(activity);
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        setPadding(30, 20, 30, 20);
        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(UiTextKey.phonenumused_dlg_title));
        addView(title);
        tipText = new TextView(activity);
        addView(tipText);
        Button login = new Button(activity);
        login.setText(StringResolver.getString(UiTextKey.reg_back_login));
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login button and handleBack follow the same path, so both pass the stored
                // number on to page 2.
                handleBack();
            }
        });
        addView(login, new LayoutParams(-1, -2));
        Button find = new Button(activity);
        find.setText(StringResolver.getString(UiTextKey.findpwd_dlg_title));
        find.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 9 gets a null map, so the number is not passed on.
                PhoneRegistedDialog.this.callback.switchPage(9, null);
            }
        });
        addView(find, new LayoutParams(-1, -2));
    }

    /**
     * The overlay is accepted but not stored; this page starts no request of its own.
     */
    public void setManualLoginProgress(ManualLoginProgress progress) {
    }

    public void show(Map map) {
        // A null map leaves the number null instead of throwing.
        phone = map == null ? null : (String) map.get("phone_number");
        tipText.setText(String.format(StringResolver.getString(UiTextKey.reg_phone_used_dlg_tip), phone));
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    /** Back to the login page with the number filled in. */
    public boolean handleBack() {
        // A new map on each call, so page 2 never shares state with an earlier switch.
        Map map = new HashMap();
        map.put("login_name", phone);
        callback.switchPage(2, map);
        // Always returns true, whatever the page switch does.
        return true;
    }
}
