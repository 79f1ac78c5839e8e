package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayFixHeader;

/**
 * The fixed-amount header's fold icon opens or closes the order details; the icon shows its
 * pressed look while they are open.
 */
public final class FoldClickListener implements View.OnClickListener {

    final PayFixHeader header;

    public FoldClickListener(PayFixHeader header) {
        this.header = header;
    }

    @Override
    public final void onClick(View view) {
        // INVISIBLE counts as closed too, so a tap opens from either hidden state.
        boolean open = PayFixHeader.getInfoView(this.header).getVisibility() != View.VISIBLE;
        // Closing uses GONE, so the details give up their space.
        PayFixHeader.getInfoView(this.header).setVisibility(open ? View.VISIBLE : View.GONE);
        PayFixHeader.getIconView(this.header).setSelected(open);
    }
}
