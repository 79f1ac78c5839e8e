/*
 * Sends the pay side's GET and form POST requests through one shared instance and funnels each
 * into execute. For each attempt, execute builds a fresh HttpClientFactory, stamps the shared
 * headers, runs the request and wraps the outcome in the JSON envelope. At most two attempts are
 * made. Each response's cookies replace the stored set and go out with the next request, so the
 * order of requests on the shared instance matters.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * The pay and support side's requests, in HttpExecutor's flow: a host under .360.cn is tried with
 * the local-certificate client first and, after an SSL failure, with the default client. Every
 * call returns the envelope {"error_code","error_msg","content"} as a String (codes: 0 OK,
 * 1 failed, 2 I/O, 3 SSL, 4 timeout, 5 WAP page, 6 bad arguments). With a key, the content is
 * decrypted with it (ContentProcessor); without one it goes through UrlBuilder.handleResponse.
 * The fields set on the shared instance go with every later request: cookie as the Cookie header
 * (with the cookies the last response set), token and authToken as the headers "token" and
 * "authToken" (the code names no header for them).
 */
public final class HttpClient2 {

    /**
     * Created lazily under the class lock and never replaced, so all callers share one set of
     * tokens and cookies.
     */
    private static HttpClient2 instance;

    public String token;
    public String authToken;
    public String cookie;
    /**
     * Set-Cookie values of the latest response; it is written only after client.execute returns,
     * so a failed request leaves the earlier set in place.
     */
    private String[] cookies;
    private final Context context;
    private final String userAgent;

    private HttpClient2(Context context) {
        this.context = context;
        this.userAgent = SdkUtils.getUserAgent(context);
    }

    /** The first context wins. */
    public static synchronized HttpClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient2(context);
        }
        return instance;
    }

    public String get(String url) {
        return request(url, null);
    }

    public String request(String url, String key) {
        HttpGet request = null;
        try {
            // If the URL cannot be encoded, the request stays null and execute reports it as code
            // 6 instead of throwing.
            request = new HttpGet(HttpHelper2.encodeUrl(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execute(request, new HttpResponseBodyReader(), key);
    }

    public String requestWithList(String url, List params, String key) {
        return post(url, params, key);
    }

    public String post(String url, List params, String key) {
        HttpEntity entity = null;
        try {
            // If the form entity cannot be built, the POST goes out with a null entity rather than
            // failing here.
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return post(url, entity, key);
    }

    public String post(String url, HttpEntity entity) {
        return post(url, entity, null);
    }

    public String post(String url, HttpEntity entity, String key) {
        HttpPost request = null;
        try {
            request = new HttpPost(HttpHelper2.encodeUrl(url));
            request.setEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execute(request, new HttpResponseBodyReader(), key);
    }

    private String buildCookieHeader() {
        // Starts from the caller-set cookie and appends the name=value part of each stored cookie,
        // dropping everything after its first ';'. Example: cookie "a=1" with cookies ["Q=x;
        // path=/", "null", "T=y"] gives "a=1;Q=x;T=y;".
        StringBuilder header = new StringBuilder(TextUtils.isEmpty(cookie) ? "" : cookie);
        if (cookies != null) {
            for (String each : cookies) {
                if (!TextUtils.isEmpty(each) && !each.equalsIgnoreCase("null")) {
                    // A separator is added only if the text does not already end in ';', so a
                    // caller cookie with or without a trailing ';' joins cleanly.
                    if (header.length() > 0 && header.charAt(header.length() - 1) != ';') {
                        header.append(';');
                    }
                    header.append(each.split(";", 2)[0]).append(';');
                }
            }
        }
        return header.toString();
    }

    private String execute(HttpUriRequest request, HttpResponseHandler handler, String key) {
        String message = HttpMessages.get(HttpMessageKey.http_req_fail);
        String content = null;
        int errorCode = 1;
        boolean useLocalCertificate = true;
        // Becomes true once the default client is in use; the loop repeats only when an
        // SSLException on the local-certificate client cleared useLocalCertificate while this was
        // still false.
        boolean retryNoCertificate = false;
        HttpClientFactory client = null;
        do {
            try {
                // Checked inside the try, so a null or hostless request lands in the
                // IllegalArgumentException branch as code 6, and the loop ends because
                // useLocalCertificate is still true.
                if (request == null || request.getURI() == null || request.getURI().getHost() == null) {
                    throw new IllegalArgumentException("the 'request' is invalid");
                }
                if (useLocalCertificate && request.getURI().getHost().contains(".360.cn")) {
                    client = HttpClientFactory.createLocalCertificateClient();
                } else {
                    client = HttpClientFactory.createDefaultClient();
                    retryNoCertificate = true;
                }
                HttpParams params = client.getParams();
                // Redirects are not followed, so a 3xx response is handed to the handler as it is.
                HttpClientParams.setRedirecting(params, false);
                HttpHost proxyHost = HttpHelper2.getProxyHost(HttpHelper2.getNetworkExtraInfo(context));
                if (proxyHost != null) {
                    params.setParameter("http.route.default-proxy", proxyHost);
                }
                request.setHeader("User-Agent", userAgent);
                if (!request.containsHeader("Content-Type")) {
                    request.setHeader("Content-Type", "application/x-www-form-urlencoded");
                }
                request.setHeader("Accept-Encoding", "gzip, deflate");
                String cookieHeader = buildCookieHeader();
                if (!TextUtils.isEmpty(cookieHeader)) {
                    request.setHeader("Cookie", cookieHeader);
                }
                if (!TextUtils.isEmpty(token)) {
                    request.setHeader("token", token);
                }
                if (!TextUtils.isEmpty(authToken)) {
                    request.setHeader("authToken", authToken);
                }
                HttpResponse response = client.execute(request);
                cookies = HttpHelper2.getCookies(response);
                message = HttpMessages.get(HttpMessageKey.http_req_success);
                // Code 0 is set before the body is handled; an exception from the handler or the
                // decryption falls into a catch below and overwrites it, e.g. with 2.
                errorCode = 0;
                content = handler.handleResponse(response, response.getStatusLine().getStatusCode());
                Logger.debug("HttpClient2", "status=" + response.getStatusLine().getStatusCode(), "content=" + content);
                // With no key, the content and the request URL go to UrlBuilder.handleResponse;
                // with a key, only ContentProcessor sees it.
                if (TextUtils.isEmpty(key)) {
                    content = UrlBuilder.handleResponse(request.getURI().toString(), content);
                } else {
                    content = ContentProcessor.process(content, key);
                }
            } catch (IllegalArgumentException e) {
                message = HttpMessages.get(HttpMessageKey.http_illegal_args);
                errorCode = 6;
            } catch (SSLException e) {
                e.printStackTrace();
                message = HttpMessages.get(HttpMessageKey.http_ssl_exception);
                // Clearing this triggers the retry with the default client, but only for a host
                // that used the local certificate.
                useLocalCertificate = false;
                errorCode = 3;
            } catch (ConnectTimeoutException | SocketTimeoutException e) {
                e.printStackTrace();
                errorCode = 4;
                message = HttpMessages.get(HttpMessageKey.http_time_out);
            } catch (Exception e) {
                e.printStackTrace();
                errorCode = 2;
                message = HttpMessages.get(HttpMessageKey.http_io_exception);
            } finally {
                // Each attempt's client is shut down here, including the failed first one before
                // the retry builds a new one.
                if (client != null) {
                    client.close();
                }
            }
        } while (!useLocalCertificate && !retryNoCertificate);
        // Content is valid only for code 0 with a non-empty body that parses as a JSON object. On
        // a WAP network, anything else becomes code 5, so a timeout (4) is returned as 5. Off WAP,
        // a code-0 body that is not JSON stays code 0.
        boolean invalidContent = true;
        if (errorCode == 0 && !TextUtils.isEmpty(content)) {
            try {
                new JSONObject(content);
                invalidContent = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (invalidContent && SdkUtils.isWapNetwork(context)) {
            message = HttpMessages.get(HttpMessageKey.http_apn_wap_tips);
            ToastUtils.show(context, message);
            errorCode = 5;
        }
        JSONObject result = JsonUtils.toJsonResult(errorCode, message, content);
        return result != null ? result.toString() : null;
    }
}
