/*
 * Text watcher for the SetPasswordDialog password field that drives the clear button, the start
 * button label and message 101 on the dialog's handler. Each change cancels any pending 101
 * message and, for non-empty text, sends a new one carrying the text. afterTextChanged cancels it
 * again and calls onInputChanged when the text is empty or 6 to 20 characters long. Non-empty text
 * is then replaced by RegisterUtils' truncated form when one is returned.
 */
package com.qihoo.obfuscate;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;

public final class SetPasswordDialogTextWatcher implements TextWatcher {
	
	final ImageView clearButton;
	final SetPasswordDialog dialog;
	
    public SetPasswordDialogTextWatcher(SetPasswordDialog obj, ImageView btn) {
    	dialog = obj;
    	clearButton = btn;
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // Bounds are inclusive: lengths 6 and 20 pass, 5 and 21 do not, and for those the message
        // sent in onTextChanged stays queued.
        if (TextUtils.isEmpty(s) 
                || (s.length() <= 20 && s.length() >= 6)) {
        	SetPasswordDialog.getHandler(dialog).removeMessages(101);
            SetPasswordDialog.onInputChanged(dialog);
        }
        
        if (!TextUtils.isEmpty(s)) {
            // setText below fires this watcher again, so the length check and message handling run
            // once more on the shortened text.
            s = RegisterUtils.truncateAtNonAscii(s);
            if (s != null) {
                SetPasswordDialog.getPasswordEdit(dialog).setText(s);
                SetPasswordDialog.getPasswordEdit(dialog).setSelection(s.length());
            }
        }
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Removing first keeps a message carrying older text from staying queued ahead of the new
    	// one.
    	SetPasswordDialog.getHandler(dialog).removeMessages(101);
        if (!TextUtils.isEmpty(s)) {
            Message msg = SetPasswordDialog.getHandler(dialog).obtainMessage(101, s);
            SetPasswordDialog.getHandler(dialog).sendMessage(msg);
            clearButton.setVisibility(View.VISIBLE);
            // The start button label follows whether any text is entered, switching between two
            // resource strings.
            SetPasswordDialog.getStartButton(dialog).setText(StringResolver.getString(UiTextKey.reg_setpwd_start_game));
            
        } else {
            clearButton.setVisibility(View.GONE);
            SetPasswordDialog.getStartButton(dialog).setText(StringResolver.getString(UiTextKey.reg_start_game));
        }
    }
}
