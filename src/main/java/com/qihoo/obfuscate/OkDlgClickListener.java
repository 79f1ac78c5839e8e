package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.promptdlg.OkDlgView;

/**
 * Maps the two buttons of an OkDlgView to a string result.
 */
public final class OkDlgClickListener implements View.OnClickListener {

    final OkDlgView view;

    public OkDlgClickListener(OkDlgView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        // Views other than the OK and close buttons are ignored and produce no result.
        if (OkDlgView.getOkButton(view) == v) {
            OkDlgView.finishWithResult(view, "true");
        } else if (OkDlgView.getCloseButton(view) == v) {
            OkDlgView.finishWithResult(view, "false");
        }
    }

}
