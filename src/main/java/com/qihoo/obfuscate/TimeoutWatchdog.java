/*
 * Polling thread that checks PayPluginHost's install task every 100 ms, and keeps polling while no
 * task is set. When a chmod has been running for more than 2000 ms, it sends empty message 0 to
 * the host's handler once and stops. requestStop ends the loop from outside.
 */
package com.qihoo.obfuscate;

final class TimeoutWatchdog extends Thread
{
  final PayPluginHost host;
  /**
   * Checked once per pass, so a stop request takes effect within about one 100 ms sleep.
   */
  private boolean         stopped;

  private TimeoutWatchdog(PayPluginHost payPluginHost)
  {
    this.stopped = false;
    this.host = payPluginHost;
  }

  /**
   * The byte argument is unused; it only delegates to the private constructor.
   */
  TimeoutWatchdog(PayPluginHost payPluginHost, byte ignored)
  {
    this(payPluginHost);
  }

  public final void requestStop()
  {
    this.stopped = true;
  }

  @Override
  public final void run()
  {
    while (!this.stopped)
    {
       if (this.host.installTask != null)
      {
        long l1 = this.host.installTask.getChmodStartTime();
        String str = "System.currentTimeMillis() - currTime = " + (System.currentTimeMillis() - l1);
        DebugLog.log();
        // A chmod call running for more than two seconds is treated as hung
        if (l1 > 0L && System.currentTimeMillis() - l1 > 2000L)
        {
          this.host.handler.sendEmptyMessage(0);
          this.stopped = true;
          // continue re-tests the loop condition, which is now false, so the thread exits without
          // sleeping.
          continue;
        }
      }
      else
      {
        DebugLog.log();
      }
      try
      {
          Thread.sleep(100L);
      } catch (InterruptedException localInterruptedException) {
          localInterruptedException.printStackTrace();
      }
    }
  }
}
