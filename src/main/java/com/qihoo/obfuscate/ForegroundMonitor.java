/*
 * Checks once a second whether the package of the PayGuard's context owns the top running task. It
 * posts message 1 to the guard's handler when it does and 2 when it does not, and the handler
 * shows or hides the popup to match. The loop ends after requestStop, or once the guard's weak
 * context reference is null or cleared.
 */
package com.qihoo.obfuscate;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 前端监听器，是否在前端运行
 */
public final class ForegroundMonitor extends Thread {

    final PayGuard owner;
    private boolean stopped;

    private ForegroundMonitor(PayGuard owner) {
        this.stopped = false;
        this.owner = owner;
    }

    public ForegroundMonitor(PayGuard owner, byte b) {
        this(owner);
    }

    public final void requestStop() {
        stopped = true;
    }

    @Override
    public final void run() {
        // PayGuard.release clears contextRef, which also ends this loop at the next check.
        while (!stopped && owner.contextRef != null && owner.contextRef.get() != null) {
            boolean foreground;
            Context context;
            foreground = false;
            context = (Context) owner.contextRef.get();
            if (context != null) {
                String packageName;
                ActivityManager.RunningTaskInfo runningTaskInfo;
                ActivityManager manager;
                manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
                // A null or empty task list leaves packageName null, so the app counts as not in
                // the foreground and message 2 is sent.
                runningTaskInfo = (tasks == null || tasks.isEmpty()) ? null : tasks.get(0);
                packageName = runningTaskInfo == null ? null : runningTaskInfo.topActivity.getPackageName();
                if (context.getPackageName().equals(packageName)) {
                    foreground = true;
                }
            }
            if (foreground) {
                owner.handler.sendEmptyMessage(1);
            } else {
                owner.handler.sendEmptyMessage(2);
            }
            try {
                Thread.sleep(1000L);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
