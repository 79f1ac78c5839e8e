/*
 * Positions a hint view inside its layout and then reveals it. The top padding is topOffset minus
 * the hint's current height, clamped to zero. The layout also gets 16 dip of padding on each side
 * and none at the bottom.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterName;

public final class NameHintPaddingRunnable implements Runnable {

    final RegisterName registerName;
    final int topOffset;
    final TextView hintView;
    final FrameLayout hintLayout;

    public NameHintPaddingRunnable(RegisterName registerName, int topOffset, TextView hintView, FrameLayout hintLayout) {
        this.registerName = registerName;
        this.topOffset = topOffset;
        this.hintView = hintView;
        this.hintLayout = hintLayout;
    }

    @Override
    public void run() {
        // Example: topOffset 120 with a hint 40 px tall gives padding 80, while a hint 150 px tall
        // gives -30, which is clamped to 0.
        int padding = topOffset
                - hintView.getHeight();

        if (padding < 0) {
            padding = 0;
        }

        hintLayout.setPadding(
                DisplayUtils.dip2px(RegisterName.getActivity(registerName),
                        16.0F), padding,
                DisplayUtils.dip2px(RegisterName.getActivity(registerName),
                        16.0F), 0);

        hintView.setVisibility(View.VISIBLE);
    }

}
