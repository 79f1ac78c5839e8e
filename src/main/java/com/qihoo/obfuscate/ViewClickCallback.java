package com.qihoo.obfuscate;

import android.view.View;

/**
 * A header button's action (PayHeaderView back and menu).
 */
public interface ViewClickCallback {
    /**
     * Gets the clicked view, so one callback can serve both header buttons.
     */
    void onViewClick(View view);
}
