/*
 * Positions and reveals an error tip on the SMS registration screen. The tip's height is read at
 * run time, so the tip must be measured before this runs.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterSMS;

public final class SmsTipShowRunnable
  implements Runnable
{
  final RegisterSMS registerSms;
  final FrameLayout tipLayout;
  final int anchorY;
  final TextView tipView;
  
  public SmsTipShowRunnable(RegisterSMS registerSms, FrameLayout tipLayout, int anchorY, TextView tipView)
  {
    this.registerSms = registerSms;
    this.tipLayout = tipLayout;
    this.anchorY = anchorY;
    this.tipView = tipView;
  }
  
  @Override
  public final void run()
  {
    // Top padding of anchorY minus the tip height puts the tip's bottom at the anchor, e.g. 300 px
    // minus 60 px gives 240 px; each side gets 30 dp.
    tipLayout.setPadding(DisplayUtils.dipToPx(RegisterSMS.getActivity(this.registerSms), 30.0F), anchorY - tipView.getHeight(), DisplayUtils.dipToPx(RegisterSMS.getActivity(this.registerSms), 30.0F), 0);
    tipView.setVisibility(View.VISIBLE);
  }
}
