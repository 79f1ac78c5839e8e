/*
 * Wraps the caller's listener for a ButtonBar's positive button. It runs that listener, if given,
 * then dismisses the owning dialog.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class PrimaryButtonListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final ButtonBar buttonBar;

    PrimaryButtonListener(ButtonBar buttonBar, View.OnClickListener listener) {
        this.buttonBar = buttonBar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onClick(view);
        }

        // Visibility is checked after the caller's listener runs, so a listener that hides the bar
        // keeps the dialog open.
        if (this.buttonBar.isButtonVisible()) {
            this.buttonBar.dialog.dismiss();
        }
    }
}
