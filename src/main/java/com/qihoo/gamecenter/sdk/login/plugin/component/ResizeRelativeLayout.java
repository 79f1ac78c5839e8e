package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The root layout of the login and phone-binding screens; it resizes with the window when the
 * keyboard opens (the window's adjustResize).
 */
public class ResizeRelativeLayout extends RelativeLayout {

    /**
     * Only the context constructor exists, so this is built in code, not inflated from XML.
     */
    public ResizeRelativeLayout(Context context) {
        super(context);
    }
}
