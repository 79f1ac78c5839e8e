/*
 * Long-click handler for a card-detail view. Its result tells the framework the click is handled,
 * so the view's default long-press behavior does not run.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayCardDetailInputor;

public final class CardDetailLongClickListener implements View.OnLongClickListener {
    final PayCardDetailInputor inputor;

    public CardDetailLongClickListener(PayCardDetailInputor inputor) {
        this.inputor = inputor;
    }

    // Consumes every long click without further action.
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
