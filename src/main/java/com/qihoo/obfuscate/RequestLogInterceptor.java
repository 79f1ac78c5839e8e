/*
 * Writes each request it sees to Android's Log when HttpClient runs it as a request interceptor.
 * The client's logConfig is read on every call, so setting or clearing it takes effect at once.
 * Nothing is logged when logConfig is null, its tag is not loggable at its level, or the request
 * is not an HttpUriRequest.
 */
package com.qihoo.obfuscate;

import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class RequestLogInterceptor
  implements HttpRequestInterceptor
{
  final HttpClientFactory client;

  private RequestLogInterceptor(HttpClientFactory client)
  {
    this.client = client;
  }

  // Constructor reachable from HttpClientFactory; the extra parameter is ignored.
  RequestLogInterceptor(HttpClientFactory client, byte ignored)
  {
    this(client);
  }

  public final void process(HttpRequest request, HttpContext context)
  {
    LogConfig config = this.client.logConfig;
    if ((config != null) && (Log.isLoggable(config.tag, config.level)) && ((request instanceof HttpUriRequest)))
    {
      String str = HttpClientFactory.access$1000((HttpUriRequest)request);
      Log.println(config.level, config.tag, str);
    }
  }
}
