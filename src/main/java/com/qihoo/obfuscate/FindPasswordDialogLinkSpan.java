package com.qihoo.obfuscate;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordDialog;

/**
 * Clickable, uncolored-background span for the two links in the find-password dialog. A click
 * opens a web page or a mail composer, depending on which link view hosts the span. If no app can
 * handle the request, a toast explains why and the stack trace is printed.
 */
public final class FindPasswordDialogLinkSpan extends ClickableColorSpan {

    public FindPasswordDialogLinkSpan(FindPasswordDialog dialog, int fontColor, int index) {
        // The index becomes the end offset that ClickableSpanMovementMethod adds to the span end
        // when the span is pressed.
        super(index);
        this.dialog = dialog;
        linkColor = Color.BLACK;
        // The caller's color replaces the black set on the line before it.
        this.linkColor = fontColor;
    }

    public final void onClick(View view) {
        // ClickableSpan passes the hosting TextView, so comparing it against each link view tells
        // the two links apart.
        if (FindPasswordDialog.getWebLink(dialog) == view) {
            try {
                Uri uri = Uri.parse("http://accounts.example");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // NEW_TASK lets the dialog's context start the browser even when that context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FindPasswordDialog.getContext(dialog).startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show(FindPasswordDialog.getContext(dialog), StringResolver.getString(UiTextKey.no_web_brower_tip));
                e.printStackTrace();
            }
        } else if (FindPasswordDialog.getMailLink(dialog) == view) {
            try {
                Uri uri = Uri.parse("mailto:" + StringResolver.getString(UiTextKey.kefu_email));
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("plain/text");
                intent.setData(uri);
                FindPasswordDialog.getContext(dialog).startActivity(
                        Intent.createChooser(intent, StringResolver.getString(UiTextKey.mail_choice_title)));
            } catch (Exception e) {
                ToastUtils.show(FindPasswordDialog.getContext(dialog), StringResolver.getString(UiTextKey.no_mail_client_tip));
                e.printStackTrace();
            }
        }
    }

    public final void updateDrawState(TextPaint tp) {
        tp.setColor(linkColor);
        tp.setUnderlineText(false);
        // A transparent background and no underline make the link differ from plain text by color
        // only.
        tp.bgColor = Color.TRANSPARENT;
    }

    final FindPasswordDialog dialog;
    private int linkColor;
}
