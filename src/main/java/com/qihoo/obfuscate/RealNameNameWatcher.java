/*
 * Watches name input in the real-name view. It toggles the clear button and debounces an error tip
 * through the view's handler with message 104. The tip shows 500 ms after the last change that
 * leaves an invalid name. afterTextChanged hides the tip once the name is valid.
 */
package com.qihoo.obfuscate;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;

public final class RealNameNameWatcher
  implements TextWatcher
{
  final RealNameRegisterView realNameView;
  final ImageView clearButton;
  
  public RealNameNameWatcher(RealNameRegisterView realNameView, ImageView clearButton)
  {
    this.realNameView = realNameView;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    if (!RealNameRegisterView.isInvalidName(String.valueOf(editable)))
    {
      RealNameRegisterView.getHandler(realNameView).removeMessages(104);
      RealNameRegisterView.hideErrorTip(realNameView);
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    Logger.debug(RealNameRegisterView.getLogTag(), new Object[] { "onTextChanged,current string is " + text });
    // Cancel first so that only the latest keystroke's check can fire.
    RealNameRegisterView.getHandler(realNameView).removeMessages(104);
    // Empty text counts as no error: the tip is hidden and no check is scheduled. An empty ID
    // field is handled differently, since the ID watcher still checks it.
    if (TextUtils.isEmpty(text))
    {
      clearButton.setVisibility(View.GONE);
      RealNameRegisterView.hideErrorTip(realNameView);
    }
    else
    {
      clearButton.setVisibility(View.VISIBLE);
      if (RealNameRegisterView.isInvalidName(String.valueOf(text)))
      {
        Message message = RealNameRegisterView.getHandler(realNameView).obtainMessage(104);
        // E.g. an invalid name typed at 0 ms and edited at 300 ms shows its tip at 800 ms, if it
        // is still invalid.
        RealNameRegisterView.getHandler(realNameView).sendMessageDelayed(message, 500L);
      }
    }
  }
}
