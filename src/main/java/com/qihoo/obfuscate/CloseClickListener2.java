package com.qihoo.obfuscate;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final TitleBar titleBar;

    CloseClickListener2(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View view) {
        // Cancel, not dismiss, so the cancel listener also runs.
        titleBar.dialog.cancel();
    }
}
