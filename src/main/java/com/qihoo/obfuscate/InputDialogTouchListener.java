/*
 * Passes each move gesture on the scroll view around the login input page to that page's
 * onParentScroll, and returns false so the scroll view still scrolls.
 */
package com.qihoo.obfuscate;

import android.view.MotionEvent;
import android.view.View;

final class InputDialogTouchListener implements View.OnTouchListener {

    final LoginLayer loginLayer;

    InputDialogTouchListener(LoginLayer layer) {
        loginLayer = layer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            loginLayer.loginInputDialog.onParentScroll();
        }

        return false;
    }
}
