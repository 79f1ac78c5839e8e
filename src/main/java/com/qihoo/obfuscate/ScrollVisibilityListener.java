/*
 * Shows or hides the container's pay button as the view scrolls. It then posts a FloatBarRunnable
 * to the container whenever it has set the button's visibility.
 */
package com.qihoo.obfuscate;

import android.view.View;
import com.garvotor.outsdk.pay.view.APayContainer;

public final class ScrollVisibilityListener implements ScrollListener {
    final APayContainer container;

    /**
     * Instantiates a new Scroll visibility listener.
     *
     * @param _container the container
     */
    public ScrollVisibilityListener(final APayContainer _container) {
        super();
        container = _container;
    }

    @Override
    public final void onScrollChanged(final int scrollX, final int scrollY) {
        boolean needUpdate = false;

        // Nothing happens when orientation equals 65281 or full-screen input mode is on.
        if (container.orientation != 65281 && !container.isFullscreenInputMode()) {
            // dy is the first argument minus the second. Example: 50 and 80 give dy -30, so the
            // button is hidden if 50 is below 120 dp in pixels. A dy above 76 dp in pixels shows
            // it.
            int dy = scrollX - scrollY;

            if (dy < 0 && scrollX < AppInfo2.dpToPx(container.activity, 120F)) {

                container.payButton.setVisibility(View.GONE);
                needUpdate = true;

            } else if (dy > AppInfo2.dpToPx(container.activity, 76F)) {
                container.payButton.setVisibility(View.VISIBLE);
                needUpdate = true;
            }

            if (needUpdate) {
                container.post(new FloatBarRunnable(this));
            }
        }
    }
}
