/*
 * Worker run for each AlixServiceConnection.pay call. It waits on the connection's lock until
 * alixPay is set, registers the callback and sends the order info. It then clears busy,
 * unregisters the callback, unbinds and posts the service's reply to the handler as message what
 * 1. On an exception it runs the same cleanup step by step and posts the exception text instead,
 * so the handler gets a message either way.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Message;

final class ServiceCallTask
  implements Runnable
{
  final AlixServiceConnection connection;
  final String info;
  final int       messageWhat;
  final Handler                           handler;

  ServiceCallTask(AlixServiceConnection connection, String info, Handler handler)
  {
    this.messageWhat = 1;
    this.connection = connection;
    this.info = info;
    this.handler = handler;
  }

  @Override
  public final void run()
  {
      try
      {
          synchronized (connection.lock)
          {
            // Tested while holding the lock, and onServiceConnected sets alixPay and notifies
            // under the same lock, so a connection cannot slip in between this check and the wait.
            if (connection.alixPay == null)
                connection.lock.wait();
          }
          connection.alixPay.a(connection.callback);

          String strRet = connection.alixPay.a(this.info);

          // busy is cleared before unregistering and unbinding, so a new pay call can begin while
          // this cleanup runs.
          connection.busy = false;
          connection.alixPay.b(connection.callback);
          connection.activity.getApplicationContext().unbindService(connection);
          Message msg = new Message();
          msg.what = this.messageWhat;
          msg.obj = strRet;
          handler.sendMessage(msg);

      }
      catch (Exception localException)
      {
          localException.printStackTrace();
          connection.busy = false;
          // Each cleanup step has its own try, so one failure does not skip the unbind or the
          // message.
          try
          {
              if (connection.alixPay != null)
                  connection.alixPay.b(connection.callback);
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
          try
          {
              connection.activity.getApplicationContext().unbindService(connection);
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
          Message msg1 = new Message();
          msg1.what = this.messageWhat;
          msg1.obj = localException.toString();
          handler.sendMessage(msg1);
      }
  }
}
