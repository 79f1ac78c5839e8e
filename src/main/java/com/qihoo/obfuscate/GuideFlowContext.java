package com.qihoo.obfuscate;

import android.content.Context;

/**
 * One post-login guide: whether binding a phone and changing the profile may be offered, the
 * guide flags left (2 bind phone, 4 profile), and whom to tell the outcome.
 */
final class GuideFlowContext {
    final Context context;
    final boolean allowBind;
    final boolean allowModify;
    final int guideFlg;
    /**
     * Not final, and set after construction: GuideRunnable calls it on every path, so it must be
     * set before the guide runs.
     */
    ModifyCallback modifyCallback;

    GuideFlowContext(Context context, boolean allowBind, boolean allowModify, int guideFlg) {
        this.context = context;
        this.allowBind = allowBind;
        this.allowModify = allowModify;
        this.guideFlg = guideFlg;
    }
}
