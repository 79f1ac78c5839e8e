package com.qihoo.obfuscate;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayFixHeader;

/**
 * The fixed-amount header's fold-out order details: user and goods (PayFixHeader fills them).
 */
public final class OrderInfoLayout extends LinearLayout {

    /**
     * Both fields stay null until assigned from outside. This constructor creates no child views.
     */
    public TextView userText;
    public TextView goodsText;

    public OrderInfoLayout(PayFixHeader header, Context context) {
        super(context);
    }
}
