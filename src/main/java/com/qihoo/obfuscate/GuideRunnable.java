package com.qihoo.obfuscate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ShowProfileDialog;

/**
 * Runs the post-login guide for an account, on the main thread. The profile guide (flag 4) opens
 * ShowProfileDialog over the login's activity, which tells the outcome; otherwise no guide page is
 * offered, so the outcome is "nothing modified" and the login result goes on.
 */
final class GuideRunnable implements Runnable {
    private final GuideFlowContext guide;
    private final String name;

    GuideRunnable(GuideFlowContext guide, String name) {
        this.guide = guide;
        this.name = name;
    }

    @Override
    public void run() {
        Logger.log("Plugin.LoginLogic", "guide for " + name + " flags " + guide.guideFlg);
        // The dialog needs the main thread, so the guide is posted there whatever thread runs
        // this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only an Activity can host the dialog; any other context skips the profile guide
                // even with flag 4.
                if (guide.allowModify && DisplayUtils.hasFlag(guide.guideFlg, 4) && guide.context instanceof Activity) {
                    new ShowProfileDialog((Activity) guide.context, ((Activity) guide.context).getIntent(), guide.modifyCallback).show();
                    return;
                }
                // The bind-phone flag (2) opens nothing here.
                guide.modifyCallback.onModifyResult(null);
            }
        });
    }
}
