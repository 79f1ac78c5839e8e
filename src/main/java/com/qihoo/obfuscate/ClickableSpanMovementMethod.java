/*
 * Routes touches on a TextView to the ClickableColorSpan under the finger. A press selects the
 * span's text, adjusted by the span's offsets, and a release calls the span's onClick. One
 * instance is created lazily and shared by all views.
 */
package com.qihoo.obfuscate;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ClickableSpanMovementMethod extends LinkMovementMethod {

    private static ClickableSpanMovementMethod instance = null;

    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableSpanMovementMethod();
        }
        return instance;
    }

    @Override
    public final boolean onTouchEvent(TextView tv, Spannable sp, MotionEvent mEvent) {
        int i = mEvent.getAction();
        if ((i == MotionEvent.ACTION_UP)
            || (i == MotionEvent.ACTION_DOWN)) {
            int k = (int) mEvent.getX();
            int l = (int) mEvent.getY();
            // Moves the touch point into layout coordinates by removing padding and adding scroll,
            // so the line and character lookup matches the laid-out text.
            int i1 = k - tv.getTotalPaddingLeft();
            int j1 = l - tv.getTotalPaddingTop();
            int k1 = i1 + tv.getScrollX();
            int l1 = j1 + tv.getScrollY();
            Layout layout = tv.getLayout();
            int i2;
            i2 = layout.getOffsetForHorizontal(
                    layout.getLineForVertical(l1), k1);
                // Only spans covering the touched character are returned; if several match, the
                // first in the array is used.
                ClickableColorSpan aclickablecolorspan[] =
                        sp.getSpans(i2, i2, ClickableColorSpan.class);
                if (aclickablecolorspan.length != 0) {
                    if (i == MotionEvent.ACTION_UP) {
                        //点击
                        aclickablecolorspan[0].onClick(tv);
                    } else {
                        if (i == MotionEvent.ACTION_DOWN) {
                            int j2 = aclickablecolorspan[0].getStartOffset();
                            int k2 = aclickablecolorspan[0].getEndOffset();
                            int l2 = sp.getSpanStart(aclickablecolorspan[0]);
                            int i3 = sp.getSpanEnd(aclickablecolorspan[0]);
                            // For a span covering 10..20 with start offset 1 and end offset -1,
                            // the selection becomes 11..19.
                            int j3 = j2 + l2;
                            int k3 = k2 + i3;
                            Selection.setSelection(sp, j3, k3);
                        }
                    }
                    return true;
                } else {
                    // A touch outside any span clears a selection left by an earlier press and is
                    // reported as unhandled.
                    Selection.removeSelection(sp);
                }
        }
        // Other actions, such as move or cancel, return here without LinkMovementMethod's own
        // handling.
        return false;
    }
}
