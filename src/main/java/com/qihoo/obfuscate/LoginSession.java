/*
 * Holds the context, intent and optional remote account service for one login flow, and decides
 * how each login request runs. startLogin creates either a service-backed task or an SDK task,
 * records it in pendingTasks, and starts it. Each task's onRequestDone removes that task from the
 * list again.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class LoginSession {
    RemoteLoginService accountService;
    Context context;
    Intent intent;
    protected ArrayList pendingTasks;
    /** The session token and account a reply hands on (RegNameResponseHandler); nothing sets them yet. */
    String sessionToken;
    android.accounts.Account account;

    public LoginSession(final Context context, final Intent intent) {
        super();
        this.pendingTasks = new ArrayList(1); // 异步活动任务列表
        this.context = context;
        this.intent = intent;
    }

    public final void startLogin(LoginResponseHandler callback, LoginParams params, boolean isFallback) {
        TimedLoginRequest task;
        // The remote service is used only when it is connected, the call is not a fallback retry,
        // and the login method is not 4. For example, ServiceLoginCallback retries with isFallback
        // true, which forces the SDK path.
        if (this.accountService != null && !isFallback && params.getLoginMethod() != 4) {
            final ServiceLoginTask serviceTask = new ServiceLoginTask(this, params, callback);
            task = serviceTask;
        } else {
            final SdkLoginTask sdkTask = new SdkLoginTask(this, params, callback);
            task = sdkTask;
        }

        pendingTasks.add(task); // 这里是为了最后回调的时候移除
        task.doRequest();
    } // 启动登录程序

    public final String getSessionToken() {
        return this.sessionToken;
    }

    public final android.accounts.Account getAccount() {
        return this.account;
    }

    public final boolean isConnected() {
        return this.accountService != null;
    }
}
