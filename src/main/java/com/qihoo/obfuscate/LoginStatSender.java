/*
 * Sends a one-time login statistic. sendStat checks a persisted flag and starts a StatSendThread,
 * which fills cachedMid with a device identifier, sends the request, and saves the flag once the
 * server reports success.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public final class LoginStatSender
{
    Intent intent;
    /**
     * StatSendThread fills and rewrites this field. Once it is non-empty it holds the encrypted
     * identifier, which later threads of this sender reuse.
     */
    String cachedMid;
    Context context;
    
    public LoginStatSender(Context ctx, Intent i)
    {
        cachedMid = null;
        context = ctx;
        intent = i;
    }
    
    public final void sendStat(String pageType)
    {
        Logger.log("LoginStatSender", new Object[]{"sendStat Entry! from type :  " + pageType});
        // An empty or null page type sends nothing. While "login_stat_sended" is "true" no thread
        // starts, so only calls made before the first success reach the server.
        if (!TextUtils.isEmpty(pageType))
        {
            boolean flag = true;
            if ("true".equals(ConfigUtils.getString(context, "login_stat_sended")))
                flag = false;
            
            if (!flag)
                Logger.log("LoginStatSender", new Object[]{"need not send stat!"});
            else
            {
                (new StatSendThread(this, pageType)).start();
            }
        }
    }
    
    /**
     * Returns null when there is no connection info or when the lookup throws.
     */
    static String getWifiMacAddress(Context mcontext)
    {
        String macAddress = null;
        try
        {
            WifiManager wifiManager = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null)
                macAddress = wifiInfo.getMacAddress();
        }
        catch (Exception e)
        {
        }
        return macAddress;
    }
}
