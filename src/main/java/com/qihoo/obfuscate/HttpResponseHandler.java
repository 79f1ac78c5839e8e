package com.qihoo.obfuscate;

import org.apache.http.HttpResponse;

/** Turns an HttpClient2 response, with its status code, into the text handed back. */
public interface HttpResponseHandler {

    /**
     * Any status arrives here, 3xx included, since HttpClient2 turns off redirects.
     */
    String handleResponse(HttpResponse response, int statusCode);
}
