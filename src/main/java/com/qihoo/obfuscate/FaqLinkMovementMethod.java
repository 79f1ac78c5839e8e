package com.qihoo.obfuscate;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens the auto-linked web, mail, phone or map span under a tap in an FAQ answer; other taps
 * reach the answer's card, which folds it.
 */
public final class FaqLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only finger-up opens a link; other actions fall through to the card.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch position becomes text coordinates: minus padding, plus scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            if (widget.getLayout() != null) {
                int line = widget.getLayout().getLineForVertical(y);
                int offset = widget.getLayout().getOffsetForHorizontal(line, x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                // Only the first span at the offset is opened.
                if (links.length > 0) {
                    try {
                        links[0].onClick(widget);
                    } catch (Exception e) {
                        DebugLog.logError();
                    }
                    return true;
                }
            }
        }
        // Returning false lets the answer's card take the touch.
        return false;
    }
}
