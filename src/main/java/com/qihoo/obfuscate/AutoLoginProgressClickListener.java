/*
 * Click listener that reports action code 2, with no data, to the callback of the
 * AutoLoginProgress it was built with.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.AutoLoginProgress;

public final class AutoLoginProgressClickListener implements
        android.view.View.OnClickListener {

    public AutoLoginProgressClickListener(AutoLoginProgress alp) {
        super();
        progress = alp;
    }

    public final void onClick(View view) {
        // The static accessor gives the progress view's callback, which must be non-null when the
        // click arrives.
        AutoLoginProgress.getCallback(progress).onAction(2, null);
    }

    final AutoLoginProgress progress;
}
