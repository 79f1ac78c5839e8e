package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import android.view.Window;
import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.plugin.promptdlg.PromptDlgView;

/**
 * Function code 9, the exit dialog: the prompt dialog with the quit texts (the game may give its
 * own in the dlg_* extras). Quit hands "true" to the game, the other button "false".
 */
public final class ExitAction implements ActivityAction {

    @Override
    public void run(ActivityControlInterface activity, int requestCode, Intent intent) {
        // Defaults only fill extras the game left out; a game's own dlg_title wins.
        putDefault(intent, "dlg_title", StringResolver.getString(UiStringKey.quit_alert_title));
        // The alert text and the tips go on two lines.
        putDefault(intent, "dlg_text", StringResolver.getString(UiStringKey.quit_alert_txt) + "\n"
                + StringResolver.getString(UiStringKey.quit_alert_tips));
        putDefault(intent, "dlg_okbtn_txt", StringResolver.getString(UiStringKey.quit_btn));
        // This cast requires the control interface to be an Activity, or it throws
        // ClassCastException.
        Activity host = (Activity) activity;
        // requestWindowFeature must come before setContentView, or Android throws.
        host.requestWindowFeature(Window.FEATURE_NO_TITLE);
        host.setContentView(new PromptDlgView(host, intent));
    }

    private static void putDefault(Intent intent, String key, String value) {
        if (!intent.hasExtra(key)) {
            intent.putExtra(key, value);
        }
    }
}
