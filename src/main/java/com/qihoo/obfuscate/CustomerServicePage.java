package com.qihoo.obfuscate;

import android.view.View;

/**
 * One page of the customer-service tabs: the tab view shows getView() and tells the page when it
 * is shown and hidden.
 */
public interface CustomerServicePage {
    View getView();

    void onShow();

    void onHide();
}
