package com.qihoo.obfuscate;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager
{
    final HttpSender owner;
    
    TrustAllManager(HttpSender sender)
    {
        super();
        owner = sender;
    }
    
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
    {
        // accepts every certificate
    }
    
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
    {
        // accepts every certificate
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
