/*
 * Static helpers for the HTTP code: decoding a response body into text, URL encoding, reading
 * Set-Cookie values, and picking a proxy from the active network's APN text. HttpExecutor uses
 * getNetworkExtraInfo with getProxyHost, encodeUrl and getCookies. ResponseStringReader chains
 * getContentStream into streamToString.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.util.ByteArrayBuffer;

public final class HttpHelper2
{
  private static String logTag = "HttpHelper";

  /**
   * Wraps the entity stream in a GZIPInputStream when the Content-Encoding value contains gzip.
   * Other encodings, including deflate, come back undecoded, and a null entity gives null.
   */
  public static InputStream getContentStream(HttpEntity entity)
    throws IOException
  {
    InputStream stream = null;
    if (entity != null)
    {
      stream = entity.getContent();
      Header encoding = entity.getContentEncoding();
      if (encoding != null)
      {
        String value = encoding.getValue();
        Logger.debug(logTag, new Object[] { "Content Encoding = " + value });
        if ((!TextUtils.isEmpty(value)) && (value.contains("gzip")))
          stream = new GZIPInputStream(stream);
      }
    }
    return stream;
  }

  /**
   * Returns the empty string when no network is available or the lookup throws; getExtraInfo
   * itself may return null.
   */
  public static String getNetworkExtraInfo(Context context)
  {
    String extraInfo = "";
    ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
    try
    {
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.isAvailable()))
        extraInfo = networkInfo.getExtraInfo();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return extraInfo;
  }

  /**
   * Reads 1024-byte chunks until read returns zero or less and decodes all bytes as UTF-8; a null
   * stream gives null.
   */
  public static String streamToString(InputStream stream)
    throws IOException
  {
    Logger.debug(logTag, new Object[] { "stream2String is = " + (stream == null ? "null" : "yes") });
    byte[] bytes = null;
    if (stream != null)
    {
      byte[] buffer = new byte[1024];
      ByteArrayBuffer output = new ByteArrayBuffer(0);
      while (true)
      {
        int read = stream.read(buffer);
        if (read <= 0)
          break;
        output.append(buffer, 0, read);
      }
      bytes = output.toByteArray();
    }
    Logger.debug(logTag, new Object[] { "stream2String bytes's length = " + (bytes == null ? 0 : bytes.length) });
    if (TextUtils.isEmpty("UTF-8")) {}
    return bytes != null ? new String(bytes, "UTF-8") : null;
  }

  /**
   * Replaces spaces with %20, then keeps each char whose platform-charset form is one byte and
   * percent-encodes the rest as UTF-8. For example "a b" becomes "a%20b", and a three-byte CJK
   * char becomes three %XX groups. An empty or null URL gives null.
   */
  public static String encodeUrl(String url)
    throws UnsupportedEncodingException
  {
    Logger.debug(logTag, new Object[] { "encodeUrl = " + url });
    if (TextUtils.isEmpty(url))
      return null;
    url = url.replaceAll(" ", "%20");
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < url.length(); i++)
    {
      char c = url.charAt(i);
      byte[] bytes = String.valueOf(c).getBytes();
      if ((bytes != null) && (bytes.length > 0))
      {
        if (bytes.length == 1)
          builder.append(c);
        else
          builder.append(URLEncoder.encode(new String(bytes), "UTF-8"));
      }
      else
        throw new UnsupportedEncodingException();
    }
    return builder.toString();
  }

  /**
   * Makes one slot per Set-Cookie header; empty values leave null slots, which HttpExecutor's
   * cookie joining skips.
   */
  public static String[] getCookies(HttpResponse response)
  {
    String[] cookies = null;
    Header[] headers = response.getHeaders("set-cookie");
    if (headers != null)
    {
      int count = headers.length;
      cookies = new String[count];
      for (int i = 0; i < count; i++)
      {
        String value = headers[i].getValue();
        if (!TextUtils.isEmpty(value))
        {
          cookies[i] = value;
          Logger.debug(logTag, new Object[] { "getHttpCookie, cookie = ***" });
        }
      }
    }
    return cookies;
  }

  /**
   * Matches the lowercased APN prefix to a fixed proxy on port 80. Any other or empty APN gives
   * null, meaning no proxy.
   */
  public static HttpHost getProxyHost(String extraInfo)
  {
    if (!TextUtils.isEmpty(extraInfo))
    {
      String apn = extraInfo.toLowerCase();
      if ((apn.startsWith("cmwap")) || (apn.startsWith("3gwap")))
        return new HttpHost("10.0.0.172", 80);
      if (apn.startsWith("uniwap"))
        return new HttpHost("10.0.0.172", 80);
      if (apn.startsWith("ctwap"))
        return new HttpHost("10.0.0.200", 80);
    }
    return null;
  }
}
