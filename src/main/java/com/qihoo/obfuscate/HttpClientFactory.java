/*
 * Builds a one-shot Apache HttpClient and logs each request it sends as a curl command line. The
 * two factories differ only in the SSL socket factory used for https. The connection manager holds
 * a single connection, so an instance serves one request at a time, and close ends it for good.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.protocols.CommonConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The pay side's HTTP client: a DefaultHttpClient with the request-log interceptor, made for one
 * request and closed after it. The local-certificate client trusts only the bundled certificate
 * (CommonConstants.QH_HTTPS_CER_BYTES); the default client the platform's trusted certificates.
 */
public final class HttpClientFactory {

    private final DefaultHttpClient client;
    /** When set and its tag is loggable at its level, each request is logged as a curl line. */
    LogConfig logConfig;

    private HttpClientFactory(SSLSocketFactory sslFactory) {
        HttpParams params = new BasicHttpParams();
        // A connect taking over 15 s throws ConnectTimeoutException, and a read idle for over 20 s
        // throws SocketTimeoutException; HttpClient2 reports both as code 4.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", sslFactory, 443));
        client = new DefaultHttpClient(new SingleClientConnManager(params, registry), params);
        client.addRequestInterceptor(new RequestLogInterceptor(this, (byte) 0));
    }

    public static HttpClientFactory createLocalCertificateClient() throws Exception {
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CommonConstants.QH_HTTPS_CER_BYTES));
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null initializes an empty key store, which must happen before an entry can
        // be added.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("trust", cert);
        // The key store acts as the trust store, so a server chain must lead to the bundled
        // certificate; a chain that fails this surfaces as an SSLException, on which HttpClient2
        // retries with the default client.
        return new HttpClientFactory(new SSLSocketFactory(keyStore));
    }

    public static HttpClientFactory createDefaultClient() {
        return new HttpClientFactory(SSLSocketFactory.getSocketFactory());
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        // Shutting the manager closes its connection; the client cannot be used after this.
        client.getConnectionManager().shutdown();
    }

    /** The request as a curl command line, for the log. */
    static String access$1000(HttpUriRequest request) {
        StringBuilder line = new StringBuilder("curl ");
        for (Header header : request.getAllHeaders()) {
            line.append("--header \"").append(header.toString().trim()).append("\" ");
        }
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            if (entity != null && entity.isRepeatable()) {
                try {
                    line.append("--data-ascii \"").append(EntityUtils.toString(entity)).append("\" ");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line.append('"').append(request.getURI()).append('"').toString();
    }
}
