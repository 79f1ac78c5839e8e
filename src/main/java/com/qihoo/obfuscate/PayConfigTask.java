/*
 * Fetches the remote pay configuration with a GET whose query buildQuery makes from a sorted map
 * and the secret key. The map holds the app key, a timestamp, the Intent's user ID and the first
 * task argument.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.util.TreeMap;

public final class PayConfigTask extends BaseRequestTask {

    /**
     * Field initializers run after the superclass constructor, so this reads the inherited context
     * as the base constructor left it.
     */
    private HttpClient2 httpClient = HttpClient2.getInstance(context);
    
    public PayConfigTask(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public final String runInBackground(String... params) {
        TreeMap map = new TreeMap();
        map.put("app_key", AppInfo2.getAppKey(context));
        map.put("t", String.valueOf(System.currentTimeMillis()));
        map.put("user_id", intent.getStringExtra("qihoo_user_id"));
        // params must hold at least one value, or this throws ArrayIndexOutOfBoundsException.
        map.put("st", params[0]);
        // last_modified is sent only when the stored value is non-zero.
        if (PrefsUtil.getLastModified(context) != 0L) {
            map.put("last_modified", String.valueOf(PrefsUtil.getLastModified(context)));
        }
        String url = "https://mgame.360.cn/page/mobile_config_v3.json?" + AppInfo2.buildQuery(map, AppInfo2.getSecretKey(context));
        DebugLog.log();
        return httpClient.get(url);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The cast succeeds only when the varargs array is a String[] at runtime.
        return runInBackground((String[]) params);
    }

}
