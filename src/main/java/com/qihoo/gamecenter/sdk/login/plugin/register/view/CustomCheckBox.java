/*
 * Shows a TextView as a checkbox: setChecked stores the flag and has the shared
 * CheckBoxImageLoader draw an on or off box image as the text drawable, using the Mdpi/ paths when
 * DisplayUtils.isMdpi reports true. Listeners given to setOnClickListener are wrapped in a
 * CheckBoxClickListener along with this view. The static accessors let such helper classes read
 * the flag and the toggle listener.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qihoo.obfuscate.CheckBoxClickListener;
import com.qihoo.obfuscate.CheckBoxImageLoader;
import com.qihoo.obfuscate.CheckBoxToggleListener;
import com.qihoo.obfuscate.DisplayUtils;

public class CustomCheckBox extends TextView {
    private boolean checked = false;
    private CheckBoxImageLoader imageLoader;
    /**
     * Empty until setInSdkVer runs; it is passed to every image load.
     */
    private String inSdkVer = "";
    private Context context;
    /**
     * One instance per view, reused each time setChecked attaches it.
     */
    private OnClickListener clickListener = new CheckBoxToggleListener(this);

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = CheckBoxImageLoader.getInstance(context);
        this.setClickable(true);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
    }

    public CustomCheckBox(Context context) {
        this(context, null);
        this.context = context;
    }

    public static boolean getCheckedState(CustomCheckBox box) {
        return box.checked;
    }

    public static View.OnClickListener getToggleListener(CustomCheckBox box) {
        return box.clickListener;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    /**
     * Example: checked with isMdpi true loads Mdpi/box_on.png. Passing true as the second argument
     * attaches the toggle listener through super, so it is not wrapped by the override below.
     */
    public void setChecked(boolean newChecked, boolean newSetClickListener) {
        checked = newChecked;
        if (DisplayUtils.isMdpi(context)) {
            if (checked) {
                imageLoader.setTextDrawables(this, "Mdpi/box_on.png", inSdkVer);
            } else {
                imageLoader.setTextDrawables(this, "Mdpi/box_off.png", inSdkVer);
            }

        } else {
            if (checked) {
                imageLoader.setTextDrawables(this, "box_on.png", inSdkVer);
            } else {
                imageLoader.setTextDrawables(this, "box_off.png", inSdkVer);
            }
        }
        if (newSetClickListener) {
            super.setOnClickListener(clickListener);
        }
    }

    public void setInSdkVer(String sdkVer) {
        this.inSdkVer = sdkVer;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(new CheckBoxClickListener(this, listener));
    }
}
