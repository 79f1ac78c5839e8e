/*
 * Sends an HTTP GET built from a URL string and returns one JSON string holding an error code, a
 * message and the response body. get encodes the URL with HttpHelper2 and passes the request to
 * executeRequest. executeRequest picks a client from HttpClientFactory and fills in default
 * headers, a proxy chosen from the network's extra info, and the stored cookies. It then runs the
 * request and hands the response to the caller's ResponseParser. Cookies from each response are
 * kept in the public cookies field and sent with the next request through the same instance, so
 * calls share that state.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public final class HttpExecutor
{
  /**
   * Raw Set-Cookie values from the last response. Each response overwrites them rather than
   * merging, and the next request joins them into its Cookie header.
   */
  public String[] cookies;
  private Context context;
  private String userAgent = null;

  public HttpExecutor(Context context)
  {
    this.context = context;
    if (TextUtils.isEmpty(this.userAgent))
      this.userAgent = SdkUtils.getUserAgent(this.context);
  }

  /**
   * Joins the stored cookies into one header value, skipping empty entries and the literal text
   * null and ending each with a semicolon; for example {"a=1", null, "b=2;"} gives "a=1;b=2;". An
   * empty result keeps the Cookie header off.
   */
  private String buildCookieHeader()
  {
    String header = "";
    if ((this.cookies != null) && (this.cookies.length > 0))
    {
      for (String cookie : this.cookies)
      {
        if ((!TextUtils.isEmpty(cookie)) && (!cookie.equalsIgnoreCase("null")))
        {
          if (!cookie.endsWith(";"))
            cookie = cookie.concat(";");
          header = header.concat(cookie);
        }
      }
    }
    Logger.debug("HttpExecutor", new Object[] { "the attached httpCookie = " + (TextUtils.isEmpty(header) ? "" : "***") });
    return header;
  }

  /**
   * Maps the outcome to a code: 0 success, 1 no response, 2 other failure, 3 SSL failure, 4
   * timeout, 5 invalid body on a WAP network, 6 null request or URI. The message starts as the
   * request-failed text and is replaced by whichever branch runs last.
   */
  private String executeRequest(HttpUriRequest request, ResponseParser parser)
  {
    String message = HttpMessages.get(HttpMessageKey.http_req_fail);
    String content = null;
    boolean retryNoCertificate = false;
    int errorCode = 1;
    boolean useLocalCertificate = true;
    HttpClientFactory client = null;
    // A 360 host is tried with the local certificate first; after an SSL failure it is retried with the default client.
    do
    {
      try
      {
        if ((request == null) || (request.getURI() == null))
          throw new IllegalArgumentException("the 'request' is invalid");
        // Trace: a matching host gets the local-certificate client with retryNoCertificate false.
        // If it succeeds, useLocalCertificate stays true and the loop ends. An SSLException clears
        // that flag, so a second pass builds the default client and sets retryNoCertificate, which
        // ends the loop whatever happens. Any other host takes the default client on the first
        // pass and stops there.
        if ((useLocalCertificate) && (request.getURI().getHost().contains(".360.cn")))
        {
          client = HttpClientFactory.createLocalCertificateClient();
        }
        else
        {
          client = HttpClientFactory.createDefaultClient();
          retryNoCertificate = true;
        }
        HttpParams params = client.getParams();
        HttpClientParams.setRedirecting(params, false);
        HttpHost proxyHost = HttpHelper2.getProxyHost(HttpHelper2.getNetworkExtraInfo(this.context));
        if (proxyHost != null)
          params.setParameter("http.route.default-proxy", proxyHost);
        if (!request.containsHeader("User-Agent"))
          request.setHeader("User-Agent", this.userAgent);
        if (!request.containsHeader("Content-Type"))
        {
          Logger.debug("HttpExecutor", new Object[] { "Http Content-Type --> application/x-www-form-urlencoded" });
          request.setHeader("Content-Type", "application/x-www-form-urlencoded");
        }
        if (!request.containsHeader("Accept-Encoding"))
        {
          Logger.debug("HttpExecutor", new Object[] { "Http Accept-Encoding --> gzip, deflate" });
          request.setHeader("Accept-Encoding", "gzip, deflate");
        }
        String cookieHeader = buildCookieHeader();
        // A Cookie header the caller already set wins; stored cookies are added only when none
        // exists and at least one usable cookie is stored.
        if ((!request.containsHeader("Cookie")) && (!TextUtils.isEmpty(cookieHeader)))
        {
          Logger.debug("HttpExecutor", new Object[] { "Http Cookie --> ***" });
          request.setHeader("Cookie", cookieHeader);
        }
        HttpResponse response = client.execute(request);
        int statusCode;
        if (response != null)
        {
          statusCode = response.getStatusLine().getStatusCode();
          // Because this replaces the array, a response without Set-Cookie headers leaves nothing
          // to send on the next request.
          this.cookies = HttpHelper2.getCookies(response);
          message = HttpMessages.get(HttpMessageKey.http_req_success);
          errorCode = 0;
        }
        else
        {
          statusCode = -1;
        }
        Logger.debug("HttpExecutor", new Object[] { "execute --> HttpStatusCode = " + statusCode });
        if (parser != null)
        {
          content = parser.parseResponse(response);
          Logger.debug("HttpExecutor", new Object[] { "retContent=" + content });
          String url = request.getURI().toURL().toString();
          Logger.debug("HttpExecutor", new Object[] { "url=" + url });
          if (TextUtils.isEmpty(null))
          {
            // The parsed body and the request URL go to UrlBuilder.handleResponse, whose result
            // becomes the returned content.
            content = UrlBuilder.handleResponse(url, content);
            Logger.debug("HttpExecutor", new Object[] { "retContent=" + content });
          }
          else
          {
            Logger.debug("HttpExecutor", new Object[] { "Key=" + (String)null + "\n" + "content=" + content });
            if (!TextUtils.isEmpty(null))
              content = ContentProcessor.process(content, null);
          }
        }
      }
      catch (IllegalArgumentException e)
      {
        message = HttpMessages.get(HttpMessageKey.http_illegal_args);
        errorCode = 6;
      }
      catch (SSLException e)
      {
        e.printStackTrace();
        message = HttpMessages.get(HttpMessageKey.http_ssl_exception);
        useLocalCertificate = false;
        errorCode = 3;
      }
      catch (ConnectTimeoutException e)
      {
        e.printStackTrace();
        errorCode = 4;
        message = HttpMessages.get(HttpMessageKey.http_time_out);
      }
      catch (SocketTimeoutException e)
      {
        e.printStackTrace();
        errorCode = 4;
        message = HttpMessages.get(HttpMessageKey.http_time_out);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Logger.debug("HttpExecutor", new Object[] { e.toString() });
        errorCode = 2;
        message = HttpMessages.get(HttpMessageKey.http_io_exception);
      }
      finally
      {
        if (client != null)
          client.close();
      }
      Logger.debug("HttpExecutor", new Object[] { "useLocalCertificate=" + useLocalCertificate });
      Logger.debug("HttpExecutor", new Object[] { "retryNoCertificate=" + retryNoCertificate });
    }
    while ((!useLocalCertificate) && (!retryNoCertificate));
    boolean invalidContent = true;
    // The body counts as valid only after a successful request whose content parses as a JSON
    // object; an array or plain text does not.
    if ((errorCode == 0) && (!TextUtils.isEmpty(content)))
    {
      try
      {
        new JSONObject(content);
        invalidContent = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // On a WAP network any invalid outcome, including a timeout or SSL failure, becomes code 5
    // with a toast, replacing the earlier code.
    if ((invalidContent) && (SdkUtils.isWapNetwork(this.context)))
    {
      message = HttpMessages.get(HttpMessageKey.http_apn_wap_tips);
      ToastUtils.show(this.context, message);
      errorCode = 5;
    }
    Logger.debug("HttpExecutor", new Object[] { "execute()  --> errorCode = " + errorCode + ",  errorMsg = " + message + ", content = " + content });
    JSONObject result = JsonUtils.toJsonResult(errorCode, message, (Object)content);
    return result != null ? result.toString() : null;
  }

  /**
   * If building the request throws, for example on an empty URL that encodeUrl turns into null,
   * the request stays null and executeRequest returns code 6.
   */
  public final String get(String url, ResponseParser parser)
  {
    HttpGet request = null;
    try
    {
      request = new HttpGet(HttpHelper2.encodeUrl(url));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return executeRequest(request, parser);
  }
}
