/*
 * Decides whether the cached minimum-version value is stale. It reads a millisecond timestamp that
 * MinVerUpdater writes under "appstore_service_min_ver_ts", and MinVerUpdater also toggles the
 * shared updating flag while it refreshes that value.
 */
package com.qihoo.obfuscate;

import android.content.Context;

public final class AppStoreVersionChecker
{
    public static AppStoreVersionChecker instance;
    public Context context;
    public boolean updating;
    
    public AppStoreVersionChecker(Context applicationContext)
    {
        context = applicationContext;
        updating = false;
    }
    
    /**
     * 
     * @return whether is time to update
     */
    public final boolean isMinVerExpired()
    {
        long now_millis = System.currentTimeMillis();
        String ts_str = ConfigUtils.getString(context, "appstore_service_min_ver_ts");
        long last_millis = 0L;
        boolean need_update = false;
        
        // An empty or unparsable timestamp leaves last_millis at 0, so the span becomes the whole
        // epoch age and the method reports true.
        if (!ts_str.equals(""))
        {
            try
            {
                last_millis = Long.parseLong(ts_str);
            }
            catch (Exception e)
            {
                last_millis = 0;
            }
        }
        long span = (now_millis - last_millis) / 1000L;
        // Sixty days is 5,184,000 seconds. A timestamp written 61 days ago gives a span of
        // 5,270,400 and returns true; one written a day ago gives 86,400 and returns false.
        if (span >= 60L * 60L * 24L * 60L)// 60 day
        {
            need_update = true;
        }
        return need_update;
    }
}
