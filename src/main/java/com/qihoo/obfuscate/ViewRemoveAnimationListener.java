/*
 * Once an animation ends, removes the attachment layout from the CServiceMainLayout and then
 * clears the layout's reference to it. The removal reads the view through getAttachmentLayout, so
 * it has to run before clearAttachmentLayout. Start and repeat events are ignored.
 */
package com.qihoo.obfuscate;

import android.view.animation.Animation;

import com.garvotor.outsdk.support.cservice.CServiceMainLayout;

public final class ViewRemoveAnimationListener implements Animation.AnimationListener {
    final CServiceMainLayout layout;

    public ViewRemoveAnimationListener(CServiceMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        CServiceMainLayout cServiceMainLayout = layout;
        layout.removeView(CServiceMainLayout.getAttachmentLayout(cServiceMainLayout));
        CServiceMainLayout.clearAttachmentLayout(layout);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
