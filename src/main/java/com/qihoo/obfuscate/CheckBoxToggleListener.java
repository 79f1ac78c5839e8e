/*
 * Click listener that sets a CustomCheckBox to the opposite of its current checked state on each
 * click.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
  final CustomCheckBox checkBox;

  public CheckBoxToggleListener(CustomCheckBox check) {
    checkBox = check;
  }

  @Override
  public final void onClick(View v) {
    checkBox.setChecked(!CustomCheckBox.getCheckedState(checkBox), false);
  }
}
