/*
 * Sets an Activity's window background from its launching Intent. The extra login_bg_transparent,
 * true by default, applies a transparent color to the window and decor view. Otherwise the first
 * asset whose name starts with 360sdk_bg is decoded as the background. It falls back to a
 * GSDrawable image when no asset matches or reading fails. A null activity or intent leaves the
 * window untouched.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.qihoo.gamecenter.plugin.common.drawable.GSDrawable;

import java.io.IOException;
import java.io.InputStream;

public final class WindowBackground {
    public static void applyBackground(Activity activity) {
        boolean isTransparent = true;
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Without extras isTransparent stays true, so transparency is the default.
            isTransparent = bundle.getBoolean("login_bg_transparent", true);
        }
        if (isTransparent) {
            if (activity != null) {
                // Color 0 is fully transparent; the decor view also gets it so no view layer
                // paints an opaque background.
                ColorDrawable transDrawable = new ColorDrawable(0);
                Window window = activity.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(transDrawable);
                    View topView = window.getDecorView();
                    if (topView != null) {
                        topView.setBackgroundDrawable(transDrawable);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        try {
            // Lists asset names at the root of the assets folder.
            String[] assets = activity.getResources().getAssets().list("");
            // Pick the first asset whose name marks it as a custom login background
            String defaultBgFile = "";
            int i = 0;
            // The first match in list order wins.
            while (i < assets.length) {
                if (assets[i].startsWith("360sdk_bg")) {
                    defaultBgFile = assets[i];
                    break;
                }
                i++;
            }
            // No matching asset falls back to the GSDrawable background.
            if (TextUtils.isEmpty(defaultBgFile)) {
                applyDefaultBackground(activity);
                return;
            }
            InputStream is = activity.getAssets().open(defaultBgFile);
            activity.getWindow().setBackgroundDrawable(BitmapDrawable.createFromStream(is, null));
        } catch (IOException e) {
            // Failure to list or open assets also falls back to the default background.
            applyDefaultBackground(activity);
        }
    }

    private static void applyDefaultBackground(Activity activity) {
        GSDrawable.getInstance().initDrawable(activity);
        Drawable drawable = GSDrawable.getInstance().getDrawable(activity, -2080374784);
        // If GSDrawable yields no drawable, the window background is left unchanged.
        if (drawable != null) {
            activity.getWindow().setBackgroundDrawable(drawable);
        } else {
            DebugLog2.log();
        }
    }
}
