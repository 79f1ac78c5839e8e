/*
 * Close-icon handler that calls cancel on the title bar's dialog. Dialog.cancel runs any cancel
 * listener and then dismisses, reaching PayDialog.dismiss, which clears the static reference.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class TitleBarCloseListener implements View.OnClickListener {
    final TitleBar titleBar;

    TitleBarCloseListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View view) {
        titleBar.dialog.cancel();
    }
}
