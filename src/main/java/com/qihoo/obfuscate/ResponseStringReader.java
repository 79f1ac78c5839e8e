/*
 * Reads a response body as text, gunzipping it when it is marked gzip. Returns null for a null
 * response or when reading fails.
 */
package com.qihoo.obfuscate;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public final class ResponseStringReader
  implements ResponseParser
{
  @Override
  public final String parseResponse(HttpResponse response)
  {
    // The stream is closed in finally whenever one was opened, and a close failure is only
    // printed.
    if (response != null)
    {
      String content = null;
      InputStream stream = null;
      try
      {
        stream = HttpHelper2.getContentStream(response.getEntity());
        content = HttpHelper2.streamToString(stream);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (stream != null)
        {
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
      return content;
    }
    return null;
  }
}
