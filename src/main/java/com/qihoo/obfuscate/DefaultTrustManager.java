/*
 * Hands server certificate checks to the platform's default X.509 trust manager. HttpSender builds
 * one of these for each sender and passes itself as owner.
 */
package com.qihoo.obfuscate;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class DefaultTrustManager implements X509TrustManager
{
    final HttpSender owner;
    
    DefaultTrustManager(HttpSender sender)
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
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        // validates the chain against the platform's default trust store
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The KeyStore cast selects the keystore overload of init, and passing null makes the
            // factory load the system default trust store.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                    // Only the first X509TrustManager is consulted. A rejection surfaces as the
                    // CertificateException that it throws, and reaching this return means the
                    // chain passed.
                    return;
                }
            }
        }
        catch (NoSuchAlgorithmException | KeyStoreException e)
        {
            throw new CertificateException("default trust store unavailable", e);
        }
        // Reached only when the factory returned no X509TrustManager, so an empty factory result
        // rejects every chain instead of accepting it.
        throw new CertificateException("no default X509TrustManager available");
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
