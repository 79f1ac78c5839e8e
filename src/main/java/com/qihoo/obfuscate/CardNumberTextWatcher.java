/*
 * Rewrites an EditText after each change so its digits appear in groups of four separated by
 * single spaces, then puts the cursor back near where it was. beforeTextChanged records where the
 * change started, and afterTextChanged compares that with the cursor to decide whether the cursor
 * steps over a space.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CardNumberTextWatcher implements TextWatcher {
  final EditText editText;
  
  private int lastCursorPos;
  
  final BankCardInputFormatter outer;
  
  CardNumberTextWatcher(BankCardInputFormatter paramBankCardInputFormatter, EditText paramEditText) {
    this.outer = paramBankCardInputFormatter;
    this.editText = paramEditText;
    this.lastCursorPos = 0;
  }
  
  @Override
  public final void afterTextChanged(Editable paramEditable) {
    // The watcher is detached while setText runs, because setText would otherwise call
    // afterTextChanged again and loop; it is attached again at the end.
    this.editText.removeTextChangedListener(this);
    int i = this.editText.getSelectionStart();
    StringBuilder stringBuilder = new StringBuilder();
    int j = 0;
    int k;
    // regroup the digits into blocks of four separated by a space
    for (k = 0; k < paramEditable.length(); k++) {
      int m = j;
      if (paramEditable.charAt(k) != ' ') {
        m = j;
        // j counts kept characters, so a space goes before the 5th, 9th and 13th; "12345678"
        // becomes "1234 5678", and any old spaces are dropped and rebuilt.
        if (j % 4 == 0) {
          m = j;
          if (j > 0) {
            stringBuilder.append(" ");
            m = j;
          } 
        } 
        stringBuilder.append(paramEditable.charAt(k));
        m++;
      } 
      j = m;
    } 
    String str = stringBuilder.toString();
    this.editText.setText(str);
    if (i == 0) {
      j = 0;
    } else {
      if (i == str.length()) {
        k = str.length() - paramEditable.length();
      } else {
        k = 0;
        // Cursor positions 5, 10 and 15 sit just after a space. Typing a fifth digit after "1234"
        // starts the change at 4, so the cursor moves from 5 to 6, past the new space. Deleting
        // the digit after "1234 " starts the change at 5, so the cursor moves from 5 to 4.
        if (i % 5 == 0) {
          if (this.lastCursorPos == i) {
            k = -1;
          } else {
            k = 1;
          } 
        } 
      } 
      j = k;
    } 
    this.editText.setSelection(i + j);
    this.editText.addTextChangedListener(this);
  }
  
  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    // Records the start index of the pending change for afterTextChanged.
    this.lastCursorPos = paramInt1;
  }
  
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
