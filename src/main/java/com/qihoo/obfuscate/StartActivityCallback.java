/*
 * Service callback that launches the activity named by package and class from the connection's
 * current activity. The given bundle, or a new one when null, gets CallingPid set to the int
 * argument and is copied into a MAIN-action intent. The activity used is the one saved by the last
 * pay call.
 */
package com.qihoo.obfuscate;

import android.content.Intent;
import android.os.Bundle;

final class StartActivityCallback extends RemoteCallbackStub
{
    final AlixServiceConnection connection;

    StartActivityCallback(AlixServiceConnection paramAlixServiceConnection)
    {
        this.connection = paramAlixServiceConnection;
    }

    @Override
    public final void a(String paramString1, String paramString2, int paramInt, Bundle bundle)
    {
      Intent intent = new Intent("android.intent.action.MAIN", null);
      Bundle localBundle;
      if (bundle == null)
          localBundle = new Bundle();
      else
          localBundle = bundle;
      try
      {
          localBundle.putInt("CallingPid", paramInt);
          intent.putExtras(localBundle);
      } catch (Exception localException) {
          localException.printStackTrace();
      }
      intent.setClassName(paramString1, paramString2);
      this.connection.activity.startActivity(intent);
      String str2 = AlixServiceConnection.TAG;
      DebugLog.log();
    }
}
