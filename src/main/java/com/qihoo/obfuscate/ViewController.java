/*
 * Supplies a View and receives callbacks when it is shown or hidden.
 */
package com.qihoo.obfuscate;

import android.view.View;

public interface ViewController {
  View getView();

  void onShow();

  void onHide();
}
