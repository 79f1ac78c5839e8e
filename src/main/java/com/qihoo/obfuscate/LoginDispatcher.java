/*
 * Routes login requests to task objects, each started with execute and the caller's
 * TaskTermination. The task is chosen from the login method in LoginParams or from the global
 * LoginConfig.useNewLogin flag. All three entry points are static and synchronized on the class,
 * so task creation and start are serialized. Each rejects a null TaskTermination with
 * IllegalArgumentException before doing anything else.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public final class LoginDispatcher
{
    /**
     * Always runs LoginTaskRunner, which receives the callback directly, whatever login method
     * params holds.
     */
    public static synchronized void startLoginWithListener(Context context, Intent intent, LoginParams params,
                                                           RemoteLoginService callback,
                                                           TaskTermination taskTermination)
    {
        if (taskTermination == null || !(taskTermination instanceof TaskTermination))
        {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
        
        LoginTaskRunner runner = new LoginTaskRunner(context, intent, params, callback);
        runner.execute(taskTermination);
    }
    
    public static synchronized void startLoginByType(Context context, Intent intent, LoginParams params,
                                                     TaskTermination taskTermination)
    {
        if (taskTermination == null || !(taskTermination instanceof TaskTermination))
        {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
        
        int method = params.getLoginMethod();
        Logger.log("GoLogin", new Object[]{"login method" + method});
        
        // Methods 2 and 3 share LoginTypeTask, and 4 runs a network task given only the app key.
        // Any other value, including the default 0 of a fresh LoginParams, is only logged and
        // starts nothing.
        switch (method)
        {
            case 2:
            case 3:
            {
                LoginTypeTask task = new LoginTypeTask(context, intent, params);
                task.execute(taskTermination);
                break;
            }
            
            case 4:
            {
                LoginTaskByNetwork task = new LoginTaskByNetwork(context, intent, params.getAppKey());
                task.execute(taskTermination);
                break;
            }
            
            default:
            {
                Logger.log("GoLogin", new Object[]{"login type can not process!!"});
            }
        }
    }
    
    public static synchronized void startDefaultLogin(Context context, Intent intent, TaskTermination taskTermination)
    {
        if (taskTermination == null || !(taskTermination instanceof TaskTermination))
        {
            throw new IllegalArgumentException("TaskTermination 参数不能为空");
        }
        
        // The flag is read on each call, so changing it affects only later logins.
        if (LoginConfig.useNewLogin)
        {
            LoginTaskNew task = new LoginTaskNew(context, intent);
            task.execute(taskTermination);
        }
        else
        {
            LoginTaskLegacy task = new LoginTaskLegacy(context, intent);
            task.execute(taskTermination);
        }
    }
}
