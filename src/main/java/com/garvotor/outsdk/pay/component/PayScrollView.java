/*
 * Passes each size change to a single listener through onScrollChanged, giving only the new and
 * old heights. Widths are not passed, and with no listener set nothing is reported.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.ScrollView;

import com.qihoo.obfuscate.ScrollListener;

/**
 * The pay screen's scroll view: tells its listener when its height changes.
 */
public class PayScrollView extends ScrollView {

    private ScrollListener sizeListener;

    public PayScrollView(Context context) {
        super(context);
    }

    public void setOnSizeChangedListener(ScrollListener listener) {
        this.sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onScrollChanged(h, oldh);
        }
    }
}
