/*
 * Watches ID number input in the real-name view. It shows the clear button only while there is
 * text, and it schedules or cancels a delayed error tip through the view's handler. Each change
 * cancels any pending message 105 and, if the number is invalid, posts a new one 500 ms later, so
 * the tip appears only after typing pauses.
 */
package com.qihoo.obfuscate;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;

public final class RealNameIdWatcher
  implements TextWatcher
{
  final RealNameRegisterView realNameView;
  final ImageView clearButton;
  
  public RealNameIdWatcher(RealNameRegisterView realNameView, ImageView clearButton)
  {
    this.realNameView = realNameView;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Runs after onTextChanged, so for a valid number nothing is pending and any visible tip is
    // hidden at once.
    if (!RealNameRegisterView.isInvalidIdNumber(String.valueOf(editable)))
    {
      RealNameRegisterView.getHandler(realNameView).removeMessages(105);
      RealNameRegisterView.hideErrorTip(realNameView);
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    Logger.debug(RealNameRegisterView.getLogTag(), new Object[] { "onTextChanged,current id number is " + text });
    if (TextUtils.isEmpty(text)) {
      clearButton.setVisibility(View.GONE);
    } else {
      clearButton.setVisibility(View.VISIBLE);
    }
    // Debounce: three keystrokes 200 ms apart leave only the last message, which shows the tip 500
    // ms after the final one.
    RealNameRegisterView.getHandler(realNameView).removeMessages(105);
    if (RealNameRegisterView.isInvalidIdNumber(String.valueOf(text)))
    {
      Message message = RealNameRegisterView.getHandler(realNameView).obtainMessage(105);
      RealNameRegisterView.getHandler(realNameView).sendMessageDelayed(message, 500L);
    }
  }
}
