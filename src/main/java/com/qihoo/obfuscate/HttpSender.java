/*
 * Builds Apache HttpClient instances and sends GET, form POST and multipart file POST requests
 * with shared headers, proxy settings and 15-second timeouts. Every public method runs the same
 * loop: createHttpClient builds a client for the current useCert choice, the request is executed,
 * and an SSLException for a host that isPinnedHost rejects is retried once with useCert cleared.
 * Any checked exception escapes through sneakyThrow without being declared. The cookie comes from
 * AccountInfo and the proxy from HttpHelper2 on each attempt, so neither is cached between calls.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.protocols.CommonConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An abstraction to send HTTP requests.
 */
public final class HttpSender
{
    TrustManager[] trustManagers = new TrustManager[]{new DefaultTrustManager(this)};
    /**
     * Set once in the constructor from the given version and the DisplayUtils device info, then
     * sent as the User-Agent header by every request method.
     */
    public String userAgent;
    private Context context;
    /**
     * One header instance shared by all senders; only httpPostFile adds it.
     */
    private static final Header acceptEncodingHeader = new BasicHeader("Accept-Encoding", "gzip");
    
    public HttpSender(Context mContext, String mVersion)
    {
        super();
        context = mContext;
        userAgent = "Qhopensdk-" + mVersion + ";" + DisplayUtils.getUserAgentInfo(mContext);
    }
    
    /**
     * Returns a new client on every call. For https URLs it registers a port-443 scheme whose
     * socket factory depends on useCert and the host; any other URL gets a default client. It
     * returns null when construction throws and no retry applies.
     */
    private static HttpClient createHttpClient(String url, boolean useCert)
    {
        HttpClient httpClient = null;
        ClientConnectionManager conman = null;
        // Runs at most twice, because the only continue clears useCert, so a second SSLException
        // falls through to the return.
        while (true)
        {
            try
            {
                if (url.startsWith("https://"))
                {
                    HttpParams params = null;
                    DefaultHttpClient defaultClient = new DefaultHttpClient();
                    // The connection manager of this throwaway client is reused for the returned
                    // client, so the scheme registrations made on it below carry over.
                    conman = defaultClient.getConnectionManager();
                    if (useCert)
                    {
                        String host = Uri.parse(url).getHost();
                        // Only hosts containing ".example" use the bundled certificate. Other
                        // https hosts get the default socket factory even when useCert is true.
                        if (host.contains(".example"))
                        {
                            // pin the bundled certificate for the own hosts
                            CertificateFactory cf = CertificateFactory.getInstance("X.509");
                            ByteArrayInputStream bin = new ByteArrayInputStream(CommonConstants.QH_HTTPS_CER_BYTES);
                            Certificate cert = cf.generateCertificate(bin);
                            
                            // An empty PKCS12 store from the Bouncy Castle provider, holding only
                            // the bundled certificate under alias "trust", becomes the trust
                            // store. Only servers whose chain verifies against that certificate
                            // pass the handshake.
                            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
                            keyStore.load(null, null);
                            keyStore.setCertificateEntry("trust", cert);
                            SSLSocketFactory sf = new SSLSocketFactory(keyStore);
                            Scheme sch = new Scheme("https", sf, 443);
                            defaultClient.getConnectionManager().getSchemeRegistry().register(sch);
                        }
                        else
                        {
                            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                            Scheme sch = new Scheme("https", sf, 443);
                            defaultClient.getConnectionManager().getSchemeRegistry().register(sch);
                        }
                    }
                    else
                    {
                        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                        Scheme sch = new Scheme("https", sf, 443);
                        defaultClient.getConnectionManager().getSchemeRegistry().register(sch);
                    }
                    
                    // These 15 s connect and 20 s socket timeouts become the client's params. The
                    // request methods then reset both to 15 s on the same object.
                    params = new BasicHttpParams();
                    
                    HttpConnectionParams.setConnectionTimeout(params, 15000);
                    HttpConnectionParams.setSoTimeout(params, 20000);
                    
                    httpClient = new DefaultHttpClient(conman, params);
                }
                else
                {
                    // Plain http URLs get a default client with library default params and no
                    // scheme changes.
                    httpClient = new DefaultHttpClient();
                }
            }
            catch (SSLException e)
            {
                // retry once without the pinned certificate
                if (useCert)
                {
                    useCert = false;
                    continue;
                }
            }
            catch (Exception e)
            {
                // Any other failure, such as a certificate parse or keystore error, is only
                // printed, and httpClient stays null.
                e.printStackTrace();
            }
            return httpClient;
        }
    }
    
    /** An own host, whose requests pin the bundled certificate and never fall back from it. */
    private static boolean isPinnedHost(String url)
    {
        // A null host, as for a relative or malformed URL, counts as not pinned, so its SSL
        // failures can be retried.
        String host = Uri.parse(url).getHost();
        return host != null && host.contains(".example");
    }
    
    /**
     * Spaces become %20 first. After that, each character whose default-charset encoding is one
     * byte is kept as is, so ?, &, = and existing % escapes survive, while wider characters are
     * percent-encoded as UTF-8. For example, "a b?q=é" becomes "a%20b?q=%C3%A9".
     */
    private static String encodeUrl(String url) throws UnsupportedEncodingException
    {
        Logger.log("HttpConnectionFactory", new Object[]{"encodeUrl"});
        StringBuffer hex = new StringBuffer("");
        String strRet = "";
        String encoding = "UTF-8";
        url = url.replaceAll(" ", "%20");
        for (int i = 0; i < url.length(); i++)
        {
            char c = url.charAt(i);
            String s = String.valueOf(c);
            byte[] array = s.getBytes();
            // This exception is caught by the calling method's Throwable handler and rethrown
            // through sneakyThrow.
            if (array == null || array.length <= 0)
            {
                throw new UnsupportedEncodingException();
            }
            if (array.length == 1)
            {
                hex.append(c);
            }
            else
            {
                String enCode = URLEncoder.encode(new String(array), encoding);
                hex.append(enCode);
            }
        }
        strRet = hex.toString();
        return strRet;
    }
    
    /**
     * Sends a GET with the common headers and returns the response as received, including any 3xx
     * status, because redirects are off.
     */
    public final HttpResponse httpGet(String url) throws TimeoutException
    {
        try
        {
            boolean useCert = true;
            // Devices below API 11 skip the pinned-certificate attempt and start with the default
            // socket factory.
            if (Build.VERSION.SDK_INT >= 11)
            {
                useCert = true;
            }
            else
            {
                useCert = false;
            }
            while (true)
            {
                try
                {
                    HttpClient httpClient = createHttpClient(url, useCert);
                    HttpParams httpParams = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
                    // These override the 20 s socket timeout that createHttpClient set for https
                    // clients, because getParams returns the same params object.
                    HttpConnectionParams.setSoTimeout(httpParams, 15000);
                    HttpClientParams.setRedirecting(httpParams, false);
                    // The proxy is looked up again on each attempt from the current network info.
                    // When no proxy host is found, the client connects directly.
                    String proxyName = HttpHelper2.getNetworkExtraInfo(context);
                    HttpHost mproxy = HttpHelper2.getProxyHost(proxyName);
                    if (mproxy != null)
                    {
                        httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, mproxy);
                    }
                    HttpGet request = new HttpGet(encodeUrl(url));
                    // Common Header
                    request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    request.setHeader("Charset", "UTF-8");
                    request.setHeader("Cookie", AccountInfo.getCookie());
                    request.setHeader("User-Agent", userAgent);
                    
                    return httpClient.execute(request);
                }
                catch (SSLException e)
                {
                    boolean needRetry = false;
                    // A retry happens only when useCert was still set and the host is outside the
                    // pinned set. A pinned host, or a failure on the second attempt, ends the
                    // loop.
                    if (useCert && !isPinnedHost(url))
                    {
                        useCert = false;
                        needRetry = true;
                    }
                    
                    if (!needRetry)
                    {
                        // A bare IOException, without the SSLException as its cause, reaches the
                        // caller through sneakyThrow.
                        throw new IOException();
                    }
                }
            }
        }
        catch (Throwable t)
        {
            // Checked exceptions such as IOException propagate unchanged. The RuntimeException
            // type argument only lets the compiler accept the throw.
            throw HttpSender.<RuntimeException>sneakyThrow(t);
        }
    }
    
    /**
     * Same flow as httpGet with one extra header set last. setHeader replaces any existing header
     * of that name, so a key such as User-Agent or Cookie overrides the common value.
     */
    public final HttpResponse httpGetWithHeader(String key, String value, String url) throws TimeoutException
    {
        try
        {
            boolean useCert = true;
            if (Build.VERSION.SDK_INT >= 11)
            {
                useCert = true;
            }
            else
            {
                useCert = false;
            }
            while (true)
            {
                try
                {
                    HttpClient httpClient = createHttpClient(url, useCert);
                    HttpParams httpParams = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
                    HttpConnectionParams.setSoTimeout(httpParams, 15000);
                    HttpClientParams.setRedirecting(httpParams, false);
                    String proxyName = HttpHelper2.getNetworkExtraInfo(context);
                    HttpHost mproxy = HttpHelper2.getProxyHost(proxyName);
                    if (mproxy != null)
                    {
                        httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, mproxy);
                    }
                    HttpGet request = new HttpGet(encodeUrl(url));
                    // Common Header
                    request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    request.setHeader("Charset", "UTF-8");
                    request.setHeader("Cookie", AccountInfo.getCookie());
                    request.setHeader("User-Agent", userAgent);
                    request.setHeader(key, value);
                    
                    return httpClient.execute(request);
                }
                catch (SSLException e)
                {
                    boolean needRetry = false;
                    if (useCert && !isPinnedHost(url))
                    {
                        useCert = false;
                        needRetry = true;
                    }
                    
                    if (!needRetry)
                    {
                        // The original SSLException is rethrown when no retry applies.
                        throw e;
                    }
                }
            }
        }
        catch (Throwable t)
        {
            throw HttpSender.<RuntimeException>sneakyThrow(t);
        }
    }
    
    /**
     * Same as httpPost, except that it always starts with useCert true, whatever the API level.
     */
    public final HttpResponse httpPostForm(ArrayList params, String url) throws TimeoutException
    {
        try
        {
            boolean useCert = true;
            while (true)
            {
                // A null list sends the POST with no body entity.
                boolean postParameter = params != null;
                
                try
                {
                    HttpClient httpClient = createHttpClient(url, useCert);
                    HttpParams httpParams = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
                    HttpConnectionParams.setSoTimeout(httpParams, 15000);
                    HttpClientParams.setRedirecting(httpParams, false);
                    String proxyName = HttpHelper2.getNetworkExtraInfo(context);
                    HttpHost mproxy = HttpHelper2.getProxyHost(proxyName);
                    if (mproxy != null)
                    {
                        httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, mproxy);
                    }
                    HttpPost request = new HttpPost(encodeUrl(url));
                    // Common Header
                    request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    request.setHeader("Charset", "UTF-8");
                    request.setHeader("Cookie", AccountInfo.getCookie());// Cookies
                    request.setHeader("User-Agent", userAgent);
                    
                    if (postParameter)
                    {
                        // The list is encoded as a UTF-8 form body. Its element type is unchecked
                        // here, and UrlEncodedFormEntity expects NameValuePair items.
                        request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                    }
                    
                    return httpClient.execute(request);
                }
                catch (SSLException e)
                {
                    // Falls back once for hosts outside the pinned set; otherwise the exception
                    // leaves the loop.
                    if (useCert && !isPinnedHost(url))
                    {
                        useCert = false;
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
        }
        catch (Throwable t)
        {
            throw HttpSender.<RuntimeException>sneakyThrow(t);
        }
    }
    
    /**
     * Form POST to the encoded URL with redirects disabled. params follows the same null rule as
     * httpPostForm.
     */
    public final HttpResponse httpPost(ArrayList params, String url) throws TimeoutException
    {
        try
        {
            boolean useCert = true;
            if (Build.VERSION.SDK_INT >= 11)
            {
                useCert = true;
            }
            else
            {
                useCert = false;
            }
            while (true)
            {
                boolean postParameter = params != null;
                
                try
                {
                    HttpClient httpClient = createHttpClient(url, useCert);
                    HttpParams httpParams = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
                    HttpConnectionParams.setSoTimeout(httpParams, 15000);
                    HttpClientParams.setRedirecting(httpParams, false);
                    String proxyName = HttpHelper2.getNetworkExtraInfo(context);
                    HttpHost mproxy = HttpHelper2.getProxyHost(proxyName);
                    if (mproxy != null)
                    {
                        httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, mproxy);
                    }
                    HttpPost request = new HttpPost(encodeUrl(url));
                    // Common Header
                    request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    request.setHeader("Charset", "UTF-8");
                    request.setHeader("Cookie", AccountInfo.getCookie());// Cookies
                    request.setHeader("User-Agent", userAgent);
                    
                    if (postParameter)
                    {
                        request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                    }
                    
                    return httpClient.execute(request);
                }
                catch (SSLException e)
                {
                    if (useCert && !isPinnedHost(url))
                    {
                        useCert = false;
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
        }
        catch (Throwable t)
        {
            throw HttpSender.<RuntimeException>sneakyThrow(t);
        }
    }
    
    /**
     * Uploads at most one image file as a multipart part named by chartype. Unlike the other
     * methods, it follows redirects, sends the URL without encodeUrl, and asks for gzip.
     */
    public final HttpResponse httpPostFile(String url, String chartype, String filepath) throws TimeoutException
    {
        try
        {
            boolean useCert = true;
            if (Build.VERSION.SDK_INT >= 11)
            {
                useCert = true;
            }
            else
            {
                useCert = false;
            }
            while (true)
            {
                try
                {
                    HttpClient httpClient = createHttpClient(url, useCert);
                    HttpParams httpParams = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
                    HttpConnectionParams.setSoTimeout(httpParams, 15000);
                    HttpClientParams.setRedirecting(httpParams, true);
                    String proxyName = HttpHelper2.getNetworkExtraInfo(context);
                    HttpHost mproxy = HttpHelper2.getProxyHost(proxyName);
                    if (mproxy != null)
                    {
                        httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, mproxy);
                    }
                    HttpPost request = new HttpPost(url);
                    // If filepath is empty or is not a regular file, the entity stays empty and
                    // the POST is still sent.
                    MultipartEntity reqEntity = new MultipartEntity();
                    if (!TextUtils.isEmpty(filepath))
                    {
                        File mfile = new File(filepath);
                        if (mfile.isFile())
                        {
                            
                            String mimetype = "image/jpeg";
                            
                            // The extension is everything from the last dot of the whole path.
                            // "pic.PNG" gives ".PNG" and image/png, while a path with no dot gives
                            // "" and falls back to image/jpeg, as any unknown extension does.
                            int dotIndex = filepath.lastIndexOf(".");
                            String extension = dotIndex >= 0 ? filepath.substring(dotIndex) : "";
                            if (".jpeg".equalsIgnoreCase(extension) || ".jpg".equalsIgnoreCase(extension))
                            {
                                mimetype = "image/jpeg";
                            }
                            else if (".png".equalsIgnoreCase(extension))
                            {
                                mimetype = "image/png";
                            }
                            else if (".gif".equalsIgnoreCase(extension))
                            {
                                mimetype = "image/gif";
                            }
                            else
                            {
                                mimetype = "image/jpeg";
                            }
                            
                            reqEntity.addPart(chartype, new FilePart(mfile, mimetype, '\0'));
                        }
                    }
                    // No Content-Type header is set here, because the multipart entity supplies
                    // its own type with the boundary.
                    request.setHeader("Charset", "UTF-8");
                    request.setHeader("Cookie", AccountInfo.getCookie());// Cookies
                    request.setHeader("User-Agent", userAgent);
                    request.setEntity(reqEntity);
                    // Advertises gzip, so the server may return a compressed body.
                    request.addHeader(acceptEncodingHeader);
                    
                    return httpClient.execute(request);
                }
                catch (SSLException e)
                {
                    if (useCert && !isPinnedHost(url))
                    {
                        useCert = false;
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
        }
        catch (Throwable t)
        {
            throw HttpSender.<RuntimeException>sneakyThrow(t);
        }
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to the type variable is erased, so no check runs and the original throwable is
        // thrown as is. The return type exists only so that call sites can write throw.
        throw (T) thrown;
    }
}
