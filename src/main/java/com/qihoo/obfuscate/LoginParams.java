/*
 * Mutable holder for one login request's values, filled through setters and read by the dispatcher
 * and the tasks. Only the protocol version is static, so it is shared by every instance.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

public final class LoginParams
{
    /**
     * Defaults to "2". setProtocolVersion changes it for all instances and for later requests.
     */
    private static String protocolVersion = "2";
    private String accountName;
    private String token;
    private String partnerId;
    private String appKey;
    private String pkgName;
    private String channel;
    /**
     * Only ever set to true, by markForceLogin; nothing here resets it.
     */
    private boolean forceLogin = false;
    private boolean enableUi = true;
    private String loginMode;
    /**
     * 0 matches no case in LoginDispatcher.startLoginByType, so setLoginMethod must run before
     * dispatching by type.
     */
    private int loginMethod = 0;
    
    public final void setLoginMethod(int value)
    {
        loginMethod = value;
    }
    
    public final void setEnableUi(boolean value)
    {
        enableUi = value;
    }

    public final String getAccountName()
    {
        return accountName;
    }

    public final void setAccountName(String AccountName)
    {
        this.accountName = AccountName;
    }

    /**
     * Hides the special modes: "none" and "auto" both come back as "", any other value comes back
     * as stored, and null stays null. Use isNoneLoginMode to tell "none" apart.
     */
    public final String getLoginMode()
    {
        if (!TextUtils.isEmpty(loginMode) && (loginMode.equals("none") || loginMode.equals("auto")))
        {
            return "";
        }
        return loginMode;
    }

    public final void setLoginMode(String loginMode)
    {
        this.loginMode = loginMode;
    }

    public final void setToken(String Token)
    {
        this.token = Token;
    }

    /**
     * Reads the raw field, so it still sees "none" after getLoginMode has mapped it to "".
     */
    public final boolean isNoneLoginMode()
    {
        if (!TextUtils.isEmpty(loginMode) && loginMode.equals("none") )
        {
            return true;
        }
        return false;
    }

    public final void markForceLogin()
    {
        forceLogin = true;
    }

    public final void setPartnerId(String partnerId)
    {
        this.partnerId = partnerId;
    }

    public final void setPkgName(String pkgName)
    {
        this.pkgName = pkgName;
    }

    public final boolean isForceLogin()
    {
        return forceLogin;
    }

    public final String getToken()
    {
        return token;
    }

    public final void setChannel(String channel)
    {
        this.channel = channel;
    }

    public final String getChannel()
    {
        return channel;
    }

    public final String getPartnerId()
    {
        return partnerId;
    }

    public final void setAppKey(String AppKey)
    {
        this.appKey = AppKey;
    }
    
    public final String getPkgName()
    {
        return pkgName;
    }

    public final String getAppKey()
    {
        return appKey;
    }
    
    public final int getLoginMethod()
    {
        return loginMethod;
    }
    
    public static String getProtocolVersion()
    {
        return protocolVersion;
    }
    
    public static void setProtocolVersion(String mprotocolVersion)
    {
        protocolVersion = mprotocolVersion;
    }
}
