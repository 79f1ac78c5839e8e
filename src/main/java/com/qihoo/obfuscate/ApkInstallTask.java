/*
 * Background task that places the payment plugin APK at a readable path and reports it to
 * PayPluginHost. It copies a bundled asset, downloads from the URL resolvePluginUrl returns,
 * validates the file and widens permissions with a chmod process. The outcome travels as a JSON
 * object with errno and apkfile to onPostExecute, which calls onApkReady or onApkFailed.
 * onPostExecute then calls onTaskFinished. chmodStartTime is nonzero only while a chmod is being
 * launched, which TimeoutWatchdog polls.
 */
package com.qihoo.obfuscate;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

final class ApkInstallTask extends AsyncTask
{
  final PayPluginHost host;
  /**
   * Wall-clock milliseconds when the current chmod started; 0 when none is in progress.
   */
  private long chmodStartTime;

  private ApkInstallTask(PayPluginHost payPluginHost)
  {
    this.chmodStartTime = 0L;
    this.host = payPluginHost;
  }

  /**
   * The byte argument is unused; it only delegates to the private constructor.
   */
  ApkInstallTask(PayPluginHost payPluginHost, byte ignored)
  {
    this(payPluginHost);
  }

  /**
   * The first argument is an optional target directory. Returns null when the host is aborted, or
   * when no directory is given and skipInternalStorage is set; onPostExecute then makes no ready
   * or failed call.
   */
  private JSONObject prepareApk(String[] paramArrayOfString)
  {
    String str2;
    if (paramArrayOfString.length > 0)
      str2 = paramArrayOfString[0];
    else
      str2 = null;
    if (TextUtils.isEmpty(str2))
    {
      if (PayPluginHost.skipInternalStorage)
        return null;
      // A private directory (world-readable ones throw since Android 7); the chmod opens it.
      str2 = this.host.context.getDir("apks", 0).getAbsolutePath();
      // Octal 705 gives the owner full access and others read and execute, so other processes can
      // enter the directory.
      chmodFile("705", str2);
    }
    String str1 = str2 + "/alipay_temp.apk";
    JSONObject localJSONObject;
    // Aborted: any leftover temp file is removed and null is returned.
    if (this.host.aborted)
    {
      File localFile = new File(str1);
      if (localFile.exists())
        localFile.delete();
      localJSONObject = null;
    }
    else
    {
      boolean bool;
      // Below API 8 a separate asset is tried first; elsewhere bool stays false so the general
      // asset is used.
      if (Build.VERSION.SDK_INT < 8)
      {
         bool = PayPluginHost.copyAssetFile(this.host.context, "alipay_plugin_sdk7.apk", str1);
         String str3 = "copyAlipayPluginApkFromAssetsOk=" + bool + " [from alipay_plugin_sdk7.apk to " + str1 + "]";
         DebugLog.log();
      }
      else
      {
         bool = false;
      }

      if (!bool)
      {
        // The copy result is only logged; whether the file exists decides the next steps.
        String str3 = "copyAlipayPluginApkFromAssetsOk=" + PayPluginHost.copyAssetFile(this.host.context, "alipay_plugin.apk", str1) + " [from alipay_plugin.apk to " + str1 + "]";
        DebugLog.log();
        PackageInfo localPackageInfo = null;
        if (new File(str1).exists())
          localPackageInfo = PayPluginHost.getApkPackageInfo(this.host.context, str1);
        // Gets the copied APK's package info, or null if there is no file; an empty URL result
        // skips downloading.
        String str4 = this.host.resolvePluginUrl(localPackageInfo);
        // Every attempt writes to the same path, and the loop stops at the first success, so there
        // are at most three requests.
        if (!TextUtils.isEmpty(str4))
        {
          // Retry the download up to three times
          for (int i = 0; i < 3; i++)
          {
            if (this.host.downloadPlugin(str4, str1))
              break;
          }
        }
      }
      if (!TextUtils.isEmpty(str1))
      {
        File localFile = new File(str1);
        // An invalid APK is deleted; a missing file then turns str1 into "", which is reported as
        // errno -1.
        if (localFile.exists() && !PayPluginHost.isValidApk(str1))
          localFile.delete();
        if (!localFile.exists())
          str1 = "";
      }
      // Files under external storage skip the chmod; 604 makes the file readable by others.
      if (!TextUtils.isEmpty(str1) && !str1.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))
        chmodFile("604", str1);
      localJSONObject = new JSONObject();
      try {
            // errno is 0 with the path on success, or -1 with an empty path on failure.
            localJSONObject.put("errno", TextUtils.isEmpty(str1) ? -1 : 0);
            localJSONObject.put("apkfile", str1);
      }
      catch (Exception localException2)
      {
      }
    }
    return localJSONObject;
  }

  /**
   * Runtime.exec starts the process without waiting for it, so the window marked by chmodStartTime
   * covers only the launch.
   */
  private void chmodFile(String paramString1, String paramString2)
  {
    DebugLog.log();
    this.chmodStartTime = System.currentTimeMillis();
    try
    {
      String str2 = "chmod " + paramString1 + " " + paramString2;
      Runtime.getRuntime().exec(str2);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    this.chmodStartTime = 0L;
  }

  public final long getChmodStartTime()
  {
      return this.chmodStartTime;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
      return prepareApk((String[])paramArrayOfObject);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    JSONObject localJSONObject = (JSONObject)paramObject;
    if (localJSONObject != null)
    {
      try
      {
        // The defaults match the failure encoding: a missing errno reads as -1.
        int i = localJSONObject.optInt("errno", -1);
        String str = localJSONObject.optString("apkfile", "");
        if ((i == 0) && (!TextUtils.isEmpty(str)))
          this.host.onApkReady(this.host.context, str);
        else
          this.host.onApkFailed(this.host.context);
      }
      catch (Exception localException)
      {
      }
    }
    // Called even for a null result, so the host always learns that the task ended.
    this.host.onTaskFinished();
  }
}
