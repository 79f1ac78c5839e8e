/*
 * Wraps the caller's listener for the negative button: it runs that listener, if given, then
 * dismisses the dialog.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class SecondaryButtonListener implements View.OnClickListener {
    final View.OnClickListener listener;
    final ButtonBar buttonBar;

    SecondaryButtonListener(ButtonBar buttonBar, View.OnClickListener listener) {
        this.buttonBar = buttonBar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }

        // A listener that hides the button bar prevents the dismiss, because visibility is read
        // afterwards.
        if (buttonBar.isButtonVisible()) {
            buttonBar.dialog.dismiss();
        }
    }
}
