/*
 * Lazily created singleton that makes an EditText accept digits only, caps its length at the digit
 * count plus the separating spaces, and attaches a CardNumberTextWatcher that regroups the digits
 * in fours.
 */
package com.qihoo.obfuscate;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

public final class BankCardInputFormatter {
  private static BankCardInputFormatter instance;
  
  private BankCardInputFormatter() {}
  
  public final void limitAndFormat(EditText paramEditText, int paramInt) {
    paramEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    // the length limit also counts the space inserted between each group of four digits
    paramInt = ((paramInt % 4 == 0) ? (paramInt / 4 - 1) : (paramInt / 4)) + paramInt;
    paramEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(paramInt) });
    paramEditText.addTextChangedListener(new CardNumberTextWatcher(this, paramEditText));
  }
  
  public static BankCardInputFormatter getInstance() {
    if (instance == null)
      instance = new BankCardInputFormatter(); 
    return instance;
  }
}
