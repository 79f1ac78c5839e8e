package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayResponseContent;

/** The result panel's "返回游戏" button: the back action (65285) to the panel's listener. */
public final class BackToGameClickListener implements View.OnClickListener {

    final PayResponseContent content;

    public BackToGameClickListener(PayResponseContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the click is dropped.
        if (content.listener != null) {
            content.listener.onAction(65285, view);
        }
    }
}
