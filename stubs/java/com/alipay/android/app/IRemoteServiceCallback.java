/*
 * Stand-in for the wallet app's callback interface (the wallet app's own AIDL; no registry serves
 * it): the wallet asks the plug-in to start one of its activities.
 */
package com.alipay.android.app;

import android.os.Bundle;
import android.os.IInterface;

public interface IRemoteServiceCallback extends IInterface {

    void a(String packageName, String className, int callingPid, Bundle extras);
}
