package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qihoo.obfuscate.AppInfo2;

/**
 * The game app's identity as the pay side reads it (UnicomPayUtils): its channel, package name and
 * app key.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** The game's channel, from its manifest meta-data "channel"; "default" when it names none. */
    public static String getChannel(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest has none; a value of any type, a number too, is
            // turned into text.
            Object channel = data == null ? null : data.get("channel");
            return channel == null ? "default" : String.valueOf(channel);
        } catch (Exception e) {
            return "default";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppKey(Context context) {
        return AppInfo2.getAppKey(context);
    }
}
