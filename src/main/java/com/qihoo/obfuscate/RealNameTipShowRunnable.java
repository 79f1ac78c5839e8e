/*
 * Positions and reveals an error tip for the real-name view. The tip's height is read when the
 * runnable runs, so it must be posted after the tip has been measured; a height of 0 would start
 * the tip at the anchor.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterView;

public final class RealNameTipShowRunnable
  implements Runnable
{
  final RealNameRegisterView realNameView;
  final FrameLayout tipLayout;
  final int anchorY;
  final TextView tipView;
  
  public RealNameTipShowRunnable(RealNameRegisterView realNameView, FrameLayout tipLayout, int anchorY, TextView tipView)
  {
    this.realNameView = realNameView;
    this.tipLayout = tipLayout;
    this.anchorY = anchorY;
    this.tipView = tipView;
  }
  
  @Override
  public final void run()
  {
    // Top padding of anchorY minus the tip height puts the tip's bottom at the anchor, e.g. anchor
    // 300 px and height 60 px give 240 px; each side gets 30 dp.
    tipLayout.setPadding(DisplayUtils.dipToPx(RealNameRegisterView.getActivity(this.realNameView), 30.0F), anchorY - tipView.getHeight(), DisplayUtils.dipToPx(RealNameRegisterView.getActivity(this.realNameView), 30.0F), 0);
    tipView.setVisibility(View.VISIBLE);
  }
}
