package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;

/**
 * Function code 12, share: the game's text ("dlg_title", "dlg_text", as the prompt dialogs read
 * them) goes to the system's share chooser; the game gets "true" once it is offered.
 */
public final class ShareAction implements ActivityAction {

    @Override
    public void run(ActivityControlInterface activity, int requestCode, Intent intent) {
        Activity host = (Activity) activity;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("dlg_title"));
        send.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("dlg_text"));
        // The title serves as both the subject and the chooser title; a missing extra gives null.
        host.startActivity(Intent.createChooser(send, intent.getStringExtra("dlg_title")));
        ((ActivityInitInterface) activity).execCallback("true");
        // Finishes at once; the chooser runs as its own activity.
        host.finish();
    }
}
