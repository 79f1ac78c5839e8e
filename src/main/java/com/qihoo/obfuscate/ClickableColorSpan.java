/*
 * Base for clickable spans that carry two offsets. ClickableSpanMovementMethod adds them to the
 * span's bounds to choose the text it selects while the span is pressed.
 */
package com.qihoo.obfuscate;

import android.text.style.ClickableSpan;

public abstract class ClickableColorSpan extends ClickableSpan {

    protected int startOffset = 1;
    /**
     * Subclasses pass this through the constructor; a negative value ends the selection before the
     * span's end.
     */
    protected int endOffset = 0;

    public ClickableColorSpan(int offset) {
        endOffset = offset;
    }

    public final int getStartOffset() {
        return startOffset;
    }

    public final int getEndOffset() {
        return endOffset;
    }
}
