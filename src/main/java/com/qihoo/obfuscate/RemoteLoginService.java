/*
 * Declares a binder interface of four calls that each return an int and may throw RemoteException,
 * so every call can fail when the other process dies. Because it extends IInterface, an
 * implementation can be passed across processes.
 */
package com.qihoo.obfuscate;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteLoginService extends IInterface {
	public int callWithCodes(String userName, String appName, int m_Error, String[] extra) throws RemoteException;
	
	public int callWithStrings(String userName, String credential, String levelExtra, String[] extra) throws RemoteException;
	
	public int callWithCredentials(String method, String requestId, String jsonCredentials, 
			int credentialsType, String credential, String reserved, String[] extra) throws RemoteException;

    /**
     * Same parameter list as callWithCredentials, yet it is a separate method, so any
     * implementation must supply both.
     */
    int submitCredentials(String method, String requestId, String jsonCredentials, 
            int credentialsType, String credential, String reserved, String[] extra) throws RemoteException;
}
