/*
 * Wraps a check box's toggle so a click first runs the box's own listener from getToggleListener,
 * then an optional extra listener; a null extra is skipped.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;

/**
 * Both fields are fixed at construction and are read on every click.
 */
public final class CheckBoxClickListener implements View.OnClickListener {
  final CustomCheckBox checkBox;
  final View.OnClickListener listener;

  public CheckBoxClickListener(CustomCheckBox check, View.OnClickListener click) {
    checkBox = check;
    listener = click;
  }

  @Override
  public final void onClick(View v) {
    CustomCheckBox.getToggleListener(checkBox).onClick(v);
    if (null != listener) {
      listener.onClick(v);
    }
  }
}
