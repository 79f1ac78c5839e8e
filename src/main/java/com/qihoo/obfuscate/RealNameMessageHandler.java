/*
 * Turns delayed messages from the real-name text watchers into error tips: 104 shows the name tip
 * at the name anchor and 105 the ID tip at the ID anchor; other codes are ignored.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;

import java.lang.ref.WeakReference;

public final class RealNameMessageHandler
  extends Handler
{
  /**
   * A weak reference, so pending delayed messages do not keep the view alive; once it is
   * collected, messages are dropped.
   */
  private WeakReference viewRef;
  
  public RealNameMessageHandler(RealNameRegisterView realNameView)
  {
    this.viewRef = new WeakReference(realNameView);
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    RealNameRegisterView realNameView = (RealNameRegisterView)this.viewRef.get();
    if (realNameView == null) {
      return;
    }
    if (message.what == 104) {
      RealNameRegisterView.showErrorTip(realNameView, StringResolver.getString(UiTextKey.real_name_reg_name_input_right_name), realNameView.getNameTipAnchor());
    } else if (message.what == 105) {
      RealNameRegisterView.showErrorTip(realNameView, StringResolver.getString(UiTextKey.real_name_reg_id_number_input_right_number), realNameView.getIdTipAnchor());
    }
  }
}
