/*
 * String-based request contract; MinVerUpdater and StatSendThread obtain an implementation from
 * HttpAgentImpl.getInstance and call request with a full URL.
 */
package com.qihoo.obfuscate;

import java.util.ArrayList;

public interface HttpTransport
{
    public String request(String url);
    
    public String requestWithParam(String url, String postParams);
    
    public String requestWithHeader(String key, String value, String url);
    
    public String postRequest(ArrayList pairs, String url);
    
    public String postRequestWithRetry(ArrayList pairs, String url, int retryTime);
}
