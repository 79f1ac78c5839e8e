/*
 * Turns a response, possibly null, into text for HttpExecutor.
 */
package com.qihoo.obfuscate;

import org.apache.http.HttpResponse;

public abstract interface ResponseParser
{
  public abstract String parseResponse(HttpResponse response);
}
