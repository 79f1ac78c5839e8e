/*
 * Response handler that saves an HTTP body to a file path and returns "success" or "fail". Only
 * status 200 is written, copied in 2048-byte chunks while a byte count is kept. Any result short
 * of complete deletes the file, so no partial download remains. A null response returns "fail"
 * without touching the file.
 */
package com.qihoo.obfuscate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public final class HttpFileDownloader
implements HttpResponseHandler
{
final HttpClient2 client;
final String path;

public HttpFileDownloader(HttpClient2 httpClient2, String path)
{
  super();
  this.client = httpClient2;
  this.path = path;
}

@Override
public final String handleResponse(HttpResponse httpResponse, int paramInt)
{
  String value = "fail";
  if (httpResponse != null)
  {
    boolean bln = false;
    // For any status other than 200, bln stays false, so an existing file at the path is deleted
    // too.
    if (paramInt == 200)
    {
      FileOutputStream localFileOutputStream = null;
      InputStream localInputStream = null;
      try
      {
        File localFile = new File(this.path);
        if (!localFile.exists())
          localFile.createNewFile();
        // FileOutputStream truncates an existing file, so an earlier download at this path is
        // overwritten.
        localFileOutputStream = new FileOutputStream(localFile);
        byte[] arrayOfByte = new byte[2048];
        localInputStream = HttpHelper.getResponseStream(httpResponse.getEntity());
        long l = 0L;
        while (true)
        {
          int i = localInputStream.read(arrayOfByte);
          if (i <= 0)
            break;
          localFileOutputStream.write(arrayOfByte, 0, i);
          l += i;
        }
        // Complete if the stream ended and, when the entity announces an uncompressed length, every byte was written
        long len = httpResponse.getEntity().getContentLength();
        // A Content-Length of 5000 with 4096 bytes read fails; with no length (-1) or a content
        // encoding, whatever arrived is accepted.
        bln = len < 0L || httpResponse.getEntity().getContentEncoding() != null || len == l;
      }
      catch (Exception localException)
      {
        // Read or write errors leave bln false, which leads to the deletion below.
        localException.printStackTrace();
      }
      finally
      {
        if (localInputStream != null)
        {
          try
          {
            localInputStream.close();
          }
          catch (IOException localIOException1)
          {
            localIOException1.printStackTrace();
          }
        }
        if (localFileOutputStream != null)
        {
          try
          {
            localFileOutputStream.close();
          }
          catch (IOException localIOException2)
          {
            localIOException2.printStackTrace();
          }
        }
      }
    }
    if (bln)
    {
      value = "success";
    }
    else
    {
      try
      {
        File localFile = new File(this.path);
        if (localFile.exists())
          localFile.delete();
      }
      catch (Exception localException1)
      {
      }
    }
  }
  return value;
}
}
