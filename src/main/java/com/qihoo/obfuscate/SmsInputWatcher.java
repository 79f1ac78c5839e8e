/*
 * Watches the SMS registration password field. Each change sends message 101 with the text for an
 * immediate length check and toggles the clear button. After the change, the text is replaced with
 * the copy from RegisterUtils.truncateAtNonAscii whenever that copy is not null.
 */
package com.qihoo.obfuscate;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsInputWatcher
  implements TextWatcher
{
  final RegisterSMS registerSms;
  final ImageView clearButton;
  
  public SmsInputWatcher(RegisterSMS registerSms, ImageView clearButton)
  {
    this.registerSms = registerSms;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    // An empty field, or 6 to 20 characters, counts as valid: any pending check is cancelled and
    // the tip hidden, so length 5 keeps the tip and length 6 hides it.
    if ((TextUtils.isEmpty(editable)) || ((editable.length() <= 20) && (editable.length() >= 6)))
    {
      RegisterSMS.getHandler(registerSms).removeMessages(101);
      RegisterSMS.hideErrorTip(registerSms);
    }
    if (!TextUtils.isEmpty(editable))
    {
      Editable filtered = RegisterUtils.truncateAtNonAscii(editable);
      if (filtered != null)
      {
        // setText fires this watcher again with the filtered text, and setSelection keeps the
        // cursor at its end.
        RegisterSMS.getPasswordEdit(registerSms).setText(filtered);
        RegisterSMS.getPasswordEdit(registerSms).setSelection(filtered.length());
      }
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    RegisterSMS.getHandler(registerSms).removeMessages(101);
    if (!TextUtils.isEmpty(text))
    {
      // Sent without delay, unlike the real-name watchers, so the check follows every keystroke;
      // obj carries the text.
      Message message = RegisterSMS.getHandler(registerSms).obtainMessage(101, text);
      RegisterSMS.getHandler(registerSms).sendMessage(message);
      clearButton.setVisibility(View.VISIBLE);
      return;
    }
    clearButton.setVisibility(View.GONE);
  }
}
