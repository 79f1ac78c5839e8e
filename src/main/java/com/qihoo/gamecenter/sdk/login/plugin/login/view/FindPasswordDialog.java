/*
 * Builds a white panel with a title row and close button, two tip lines, a web link, a mail link
 * and an OK button. Both buttons share one click listener made from this dialog, and each link
 * carries a span made from this dialog and an index. The static getters expose the buttons, links,
 * page controller and activity to code outside the instance. show makes the panel visible and
 * onConfirm hides it; onCancel changes nothing.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ActionCallback;
import com.qihoo.obfuscate.ClickableSpanMovementMethod;
import com.qihoo.obfuscate.FindPasswordDialogClickListener;
import com.qihoo.obfuscate.FindPasswordDialogLinkSpan;
import com.qihoo.obfuscate.PageController;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiTextKey;

/**
 * Login page 3: how to recover a password without a bound phone (the web page and the service
 * mail address, each a link). Close or OK goes back to the login page.
 */
public class FindPasswordDialog extends LinearLayout implements ActionCallback {
    /**
     * Kept for building child views and returned by getContext.
     */
    private final Activity activity;
    private final PageController callback;
    private final Button closeButton;
    private final Button okButton;
    private final TextView webLink;
    private final TextView mailLink;

    public FindPasswordDialog(Activity activity, String appId, Intent intent, PageController callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        // Padding values are raw pixels, not dp, so the margin looks smaller on denser screens.
        setPadding(30, 20, 30, 20);
        FindPasswordDialogClickListener listener = new FindPasswordDialogClickListener(this);
        LinearLayout titleRow = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(UiTextKey.findpwd_dlg_title));
        title.setTextColor(-16777216);
        // Zero width with weight 1 lets the title take the row's leftover width, which pushes the
        // close button to the right end.
        titleRow.addView(title, new LayoutParams(0, -2, 1.0f));
        closeButton = new Button(activity);
        closeButton.setText("×");
        closeButton.setOnClickListener(listener);
        titleRow.addView(closeButton);
        addView(titleRow);
        addText(StringResolver.getString(UiTextKey.find_pwd_tip_1));
        // Index 0 marks the web link and index 1 the mail link; the same span class serves both
        // and is given the index to tell them apart.
        webLink = addLink(StringResolver.getString(UiTextKey.find_pwd_url), 0);
        addText(StringResolver.getString(UiTextKey.find_pwd_tip_2));
        mailLink = addLink(StringResolver.getString(UiTextKey.find_pwd_email), 1);
        okButton = new Button(activity);
        okButton.setText(StringResolver.getString(UiTextKey.confirm));
        okButton.setOnClickListener(listener);
        addView(okButton, new LayoutParams(-1, -2));
    }

    private TextView addText(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(-16777216);
        addView(view);
        return view;
    }

    /**
     * Reuses addText for the text color and the add to the layout, then replaces the empty text
     * with a span that covers the whole string.
     */
    private TextView addLink(String text, int index) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new FindPasswordDialogLinkSpan(this, Color.parseColor("#32a124"), index), 0, text.length(), 33);
        TextView view = addText("");
        view.setText(link);
        // Without a movement method the text view does not pass touches to the span, so the link
        // could not be clicked.
        view.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        return view;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        // Confirming only hides this panel.
        setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    /**
     * Static accessors expose private fields to code outside the instance.
     */
    public static PageController getCallback(FindPasswordDialog dlg) {
        return dlg.callback;
    }

    public static View getCloseButton(FindPasswordDialog dlg) {
        return dlg.closeButton;
    }

    public static View getOkButton(FindPasswordDialog dlg) {
        return dlg.okButton;
    }

    public static View getMailLink(FindPasswordDialog dlg) {
        return dlg.mailLink;
    }

    public static View getWebLink(FindPasswordDialog dlg) {
        return dlg.webLink;
    }

    public static Context getContext(FindPasswordDialog dlg) {
        return dlg.activity;
    }
}
