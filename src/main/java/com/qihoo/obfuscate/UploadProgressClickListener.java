/*
 * Click listener that holds a reference to an UploadProgress view; its click handler takes no
 * action.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.UploadProgress;

public final class UploadProgressClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }

    final UploadProgress progress;

    public UploadProgressClickListener(UploadProgress progress) {
        this.progress = progress;
    }

}
