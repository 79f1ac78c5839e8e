/*
 * Click handler shared by the find-password dialog's buttons. It picks the action by comparing the
 * clicked view against the dialog's views.
 */
package com.qihoo.obfuscate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordDialog;

public final class FindPasswordDialogClickListener implements
        android.view.View.OnClickListener {

    public FindPasswordDialogClickListener(FindPasswordDialog dlg) {
        super();
        dialog = dlg;
    }

    public final void onClick(View v) {
        // The close and OK buttons both switch to page 2; only the OK branch checks that a
        // callback exists.
        if (FindPasswordDialog.getCloseButton(dialog) == v) {
            FindPasswordDialog.getCallback(dialog)
                    .switchPage(2,
                            null);
        } else if (FindPasswordDialog.getMailLink(dialog) == v) {
            Uri mailto = Uri.parse("mailto:" + StringResolver.getString(UiTextKey.kefu_email));
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that send mail, addressed
            // to the support address from the string resources.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("plain/text");
            intent.setData(mailto);
            FindPasswordDialog.getContext(dialog).startActivity(
                    Intent.createChooser(intent,
                            StringResolver.getString(UiTextKey.mail_choice_title)));
        } else if (FindPasswordDialog.getOkButton(dialog) == v && FindPasswordDialog.getCallback(dialog) != null) {
            FindPasswordDialog.getCallback(dialog).switchPage(2, null);
        }
    }

    final FindPasswordDialog dialog;
}
