package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Reads the game's values from the intent that started a screen: app id, app key, the logged-in
 * qid and the resource directory of the images.
 */
public final class IntentHelper {

    /** The app id of the last intent handled, for requests built without the intent at hand. */
    private static String appId;

    private IntentHelper() {
    }

    /**
     * Overrides the kept app id until the next intent that carries one.
     */
    public static void setAppId(String id) {
        appId = id;
    }

    /** Keeps the intent's app id for the requests that follow. */
    public static void handleIntent(Intent intent) {
        // An intent without the extra keeps the previous id.
        if (intent != null && intent.hasExtra("app_id")) {
            appId = intent.getStringExtra("app_id");
        }
    }

    public static void handle(Intent intent) {
        handleIntent(intent);
    }

    /** The intent's "app_id"; else the last one handled; else the game's manifest app id. */
    public static String getAppId(Context context, Intent intent) {
        String id = intent == null ? null : intent.getStringExtra("app_id");
        if (TextUtils.isEmpty(id)) {
            id = appId;
        }
        if (TextUtils.isEmpty(id) && context != null) {
            // The last resort, when neither the intent nor setAppId or handleIntent gave an id.
            id = String.valueOf(AppInfo2.getAuthKey(context));
        }
        return id;
    }

    public static String getAppKey(Intent intent) {
        return intent == null ? null : intent.getStringExtra("app_key");
    }

    /** The game's "qihoo_user_id" extra; else the qid of the last login. */
    public static String getQid(Context context, Intent intent) {
        String qid = intent == null ? null : intent.getStringExtra("qihoo_user_id");
        // An empty extra counts as absent, just like a missing one.
        return TextUtils.isEmpty(qid) ? AccountInfo.getQid() : qid;
    }

    /** The directory the screen's images are loaded from ("res_prefix"), "" for the default. */
    public static String getResPrefix(Intent intent) {
        String prefix = intent == null ? null : intent.getStringExtra("res_prefix");
        // Never null, so callers can prepend it to paths directly.
        return prefix == null ? "" : prefix;
    }
}
