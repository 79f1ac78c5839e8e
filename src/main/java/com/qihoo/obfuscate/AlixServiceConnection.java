/*
 * Starts a payment through a remote wallet service. pay marks the connection busy, binds to the
 * service if no binder is held yet, and hands the order string to a ServiceCallTask thread.
 * onServiceConnected stores the service interface under lock and wakes that waiting worker. The
 * worker then uses the shared alixPay, activity and callback fields and clears busy when it is
 * done. When no installed app resolves the service intent, the plugin install flow starts instead.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class AlixServiceConnection
  implements ServiceConnection
{
  static String TAG = "MobileSecurePayer";
  /**
   * Monitor shared with ServiceCallTask: the worker waits on it and onServiceConnected notifies
   * it, both inside synchronized blocks.
   */
  Integer lock = Integer.valueOf(0);
  IAlixPay alixPay = null;
  /**
   * Allows one payment at a time; set by pay, cleared by the worker or on the no-wallet path.
   */
  boolean busy = false;
  Activity activity = null;
  public IRemoteServiceCallback callback = new StartActivityCallback(this);

  /**
   * Returns false with no side effects while a payment is in flight, and true otherwise, including
   * when the install flow is launched instead of a payment.
   */
  public final boolean pay(String info, Handler handler, Activity activity)
  {
    boolean bool;
    if (this.busy)
    {
      bool = false;
    }
    else
    {
        this.busy = true;

        this.activity = activity;
        if (this.alixPay == null)
        {
            Intent localIntent = null;

            localIntent = new Intent(IAlixPay.class.getName());
            // A service intent must name its app (Android 5+): the installed wallet app's service.
            android.content.pm.ResolveInfo wallet = this.activity.getPackageManager().resolveService(localIntent, 0);
            if (wallet == null)
            {
                // No wallet app: the plugin install flow offers one, and no worker waits for a binding.
                this.busy = false;
                new PayPluginHost().start(activity);
                return true;
            }
            localIntent.setClassName(wallet.serviceInfo.packageName, wallet.serviceInfo.name);

            // Binding is asynchronous; the worker started below blocks on lock until
            // onServiceConnected supplies alixPay. Flag 1 is Context.BIND_AUTO_CREATE.
            this.activity.getApplicationContext().bindService(localIntent, this, 1);
        }
        new Thread(new ServiceCallTask(this, info, handler)).start();
        bool = true;
    }
    return bool;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
         // Wake the worker thread waiting for the binding
         synchronized (this.lock)
         {
             this.alixPay = AlixPayStub.asInterface(paramIBinder);

             this.lock.notify();
         }
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
      // A later pay call sees null here and binds again.
      this.alixPay = null;
  }
}
