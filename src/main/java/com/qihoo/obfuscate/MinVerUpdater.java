/*
 * Refreshes the minimum version on the calling thread. It fetches a JSON document, stores its
 * "minver" and the current time through ConfigUtils, and marks the checker as updating while it
 * runs.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

public final class MinVerUpdater implements Runnable
{
    final AppStoreVersionChecker checker;
    
    public MinVerUpdater(AppStoreVersionChecker checker)
    {
        this.checker = checker;
    }
    
    @Override
    public final void run()
    {
        checker.updating = true;
        long nd = System.currentTimeMillis();
        HttpTransport http = HttpAgentImpl.getInstance(checker.context, DisplayUtils.getVersion());
        // The current time as a query parameter makes each URL unique, so caches cannot return an
        // older copy.
        String response = http.request("http://cdn.example/html/gamecenter/zssdkver.json" + "?time="
            + Long.toString(nd));
        if (response != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                int newMinVer = jsonObject.getInt("minver");
                // The timestamp is written only after minver has parsed and been stored. A null,
                // malformed or incomplete response therefore keeps the old time, and an expired
                // check stays expired.
                ConfigUtils.putInt(checker.context, "appstore_service_min_ver", newMinVer);
                long ts = System.currentTimeMillis();
                ConfigUtils.putString(checker.context, "appstore_service_min_ver_ts", Long.toString(ts));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        checker.updating = false;
    }
}
