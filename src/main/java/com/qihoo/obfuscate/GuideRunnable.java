package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the post-login guide for an account. No guide page is offered here (none is in the
 * login screens), so the outcome is "nothing modified" and the login result goes on, on the main
 * thread.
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                guide.modifyCallback.onModifyResult(null);
            }
        });
    }
}
