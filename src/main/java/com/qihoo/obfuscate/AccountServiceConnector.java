/*
 * Binds to an account service by trying a fixed chain of connection strategies in order. It stops
 * at the first strategy whose availability check passes and whose connect attempt reports success.
 * connect stores the callback that the strategies reach through this connector. disconnect unbinds
 * only when serviceConnection is non-null, so calling it before anything stored a connection does
 * nothing.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.LinkedList;
import java.util.List;

public final class AccountServiceConnector {
    public static int connectionState;
    Context context;
    ServiceCallback callback;
    ServiceConnection serviceConnection;

    static {
        AccountServiceConnector.connectionState = -2;
    }


    public AccountServiceConnector(final Context context) {
        super();
        this.context = context;
    }

    public final void disconnect() {
        Logger.log("Plugin.AccountSvcConnector", "doDisConnect Entry!");
        if (this.serviceConnection != null) {
            this.context.unbindService(this.serviceConnection);
        }
    }

    public final void connect(final ServiceCallback serviceCallback) {
        Logger.log("Plugin.AccountSvcConnector", "doConnect Entry!");
        this.callback = serviceCallback;
        final List list = new LinkedList();
        list.add(new BindGameBoxService(this, (byte) 0));
        list.add(new BindAppStoreService(this, (byte) 0));
        list.add(new BindFallbackService(this, (byte) 0));
        // Try each strategy in order until one connects
        for (final ConnectStrategy connectStrategy : (List<ConnectStrategy>) list) {
            // An unavailable strategy is skipped without calling tryConnect. If no strategy
            // succeeds, the loop just ends and nothing is reported from here.
            if ((connectStrategy.isAvailable() ? connectStrategy.tryConnect() : false)) {
                break;
            }
        }
    }
}
