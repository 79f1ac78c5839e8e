/*
 * Performs one login statistics request off the caller's thread. It appends from, pagetype, mid
 * and appid parameters to a fixed endpoint, issues a GET through HttpTransport, and on status 1
 * persists the flag that stops LoginStatSender from sending again. The mid value is computed once
 * per sender and cached in its cachedMid field.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

final class StatSendThread extends Thread
{
    final LoginStatSender sender;
    final String pageType;
    
    StatSendThread(LoginStatSender loginstatsender, String s)
    {
        super();
        sender = loginstatsender;
        pageType = s;
    }
    
    @Override
    public final void run()
    {
        StringBuilder sb;
        // 构建url
        sb = new StringBuilder();
        sb.append("http://stats.example/system/login?");
        String fromParam =
            "from=" + CryptoUtils.urlEncode(DisplayUtils.getSource(sender.context));
        sb.append(fromParam).append("&");
        // pageType is appended without URL encoding, unlike the from value, so callers must pass a
        // query-safe string.
        String pageTypeParam = "pagetype=" + pageType;
        sb.append(pageTypeParam).append("&");
        // A non-empty cached value is already encrypted and is reused as is; only an empty one
        // triggers the lookup below.
        String previousMid = sender.cachedMid;
        // 手机唯一标识
        if (TextUtils.isEmpty(previousMid))
        {
            TelephonyManager telephonymanager =
                (TelephonyManager) sender.context.getSystemService("phone");
            Context context = sender.context;
            // read phone state permission
            String PHONE_STATE =
                "android.permission.READ_PHONE_STATE";
            boolean hasPermission;
            // A result of 0 is PackageManager.PERMISSION_GRANTED. Without the phone-state
            // permission the device ID is not requested, and the cache is cleared to null.
            if (context.getPackageManager().checkPermission(PHONE_STATE, context.getPackageName()) == 0)
            {
                hasPermission = true;
            }
            else
            {
                hasPermission = false;
            }
            if (hasPermission)
            {
                String deviceId = telephonymanager.getDeviceId();
                sender.cachedMid = deviceId;
            }
            else
            {
                sender.cachedMid = null;
            }
            boolean noDeviceId = TextUtils.isEmpty(sender.cachedMid);
            String currentMid;
            // An empty device ID falls back to the Wi-Fi MAC address, which can itself be null.
            if (noDeviceId)
            {
                LoginStatSender statSender = sender;
                String macAddress = statSender.getWifiMacAddress(sender.context);
                statSender.cachedMid = macAddress;
            }
            currentMid = sender.cachedMid;
            boolean currentMidEmpty = TextUtils.isEmpty(currentMid);
            // Only a non-empty identifier is encrypted. The encrypted form replaces the raw one in
            // the cache, so later runs skip both the lookup and the encryption.
            if (!currentMidEmpty)
            {
                LoginStatSender statSender = sender;
                String encryptedMid = PasswordEncryptor.encrypt(sender.cachedMid);
                statSender.cachedMid = encryptedMid;
            }
        }
        String mid = sender.cachedMid;
        boolean midEmpty = TextUtils.isEmpty(mid);
        if (midEmpty)
        {
            Logger.log("LoginStatSender", new Object[] {
                "mid is empty"
            });
        }
        else
        {
            StringBuilder midBuilder = new StringBuilder();
            StringBuilder midPrefix = midBuilder.append("mid is ");
            String loggedMid = sender.cachedMid;
            String midMessage = midPrefix.append(loggedMid).toString();
            Logger.log("LoginStatSender", new Object[] {
                midMessage
            });
        }
        // An identifier that stayed empty is still sent, as "mid=" or, when null, as "mid=null",
        // because StringBuilder.append writes null as that text.
        String midParam = (new StringBuilder()).append("mid=").append(mid).toString();
        sb.append(midParam).append("&");
        // APP ID
        String appIdParam = "appid=" + IntentHelper.getAppId(sender.context, sender.intent);
        String url = sb.append(appIdParam).toString();
        StringBuilder urlBuilder = new StringBuilder();
        StringBuilder urlPrefix = urlBuilder.append("stat url: ");
        String urlMessage = urlPrefix.append(url).toString();
        Logger.log("LoginStatSender", new Object[] {
            urlMessage
        });
        HttpTransport transport = HttpAgentImpl.getInstance(sender.context, DisplayUtils.getVersion());
        String response = transport.request(url);
        Logger.log("LoginStatSender", new Object[] {
            "stat res: " + response
        });
        JSONObject jsonobject;
        int defaultStatus;
        int status;
        try
        {
            // A null or non-JSON response throws here and is caught, which leaves the flag unset
            // so that a later sendStat tries again.
            jsonobject = new JSONObject(response);
            defaultStatus = -1;
            // A missing status reads as -1. Any value other than 1 likewise leaves the flag unset.
            status = jsonobject.optInt("status", defaultStatus);
            if (1 == status)
            {
                ConfigUtils.putString(sender.context, "login_stat_sended", "true");
                Logger.log("LoginStatSender", new Object[] {
                    "send stat ok save flag!"
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
