/*
 * Switches the SMS registration password field between masked and visible text when its checkbox
 * is clicked, then moves the cursor back to the end.
 */
package com.qihoo.obfuscate;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;

public final class PasswordToggleListener
  implements View.OnClickListener
{
  final RegisterSMS registerSms;
  
  public PasswordToggleListener(RegisterSMS registerSms)
  {
    this.registerSms = registerSms;
  }
  
  @Override
  public final void onClick(View view)
  {
    CustomCheckBox checkBox = (CustomCheckBox)view;
    Logger.debug(RegisterSMS.getLogTag(), "Show Password -> " + checkBox.isChecked());
    int inputType;
    // Checked selects the visible-password variation (144) and unchecked the masked password
    // variation (128); OR-ing 0x1 adds the text input class.
    if (checkBox.isChecked()) {
      inputType = 144;
    } else {
      inputType = 128;
    }
    RegisterSMS.getPasswordEdit(registerSms).setInputType(inputType | 0x1);
    CharSequence text = RegisterSMS.getPasswordEdit(registerSms).getText();
    // Places the cursor after the last character, e.g. at index 8 for an eight-character password.
    if ((text instanceof Spannable)) {
      Selection.setSelection((Spannable)text, text.length());
    }
  }
}
