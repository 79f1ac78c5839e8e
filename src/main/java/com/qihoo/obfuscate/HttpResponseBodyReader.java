/*
 * Reads an HTTP response entity into a String using HttpHelper. It returns null for a null
 * response or when opening or reading the stream throws.
 */
package com.qihoo.obfuscate;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public final class HttpResponseBodyReader implements HttpResponseHandler {
    @Override
    public final String handleResponse(HttpResponse response, int index) {
        // Stays null if any step below throws, so callers must handle a null result.
        String responseString = null;
        if (response != null) {
            InputStream inputStream = null;
            try {
                inputStream = HttpHelper.getResponseStream(response.getEntity());
                responseString = HttpHelper.readStreamAsString(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in every path where it was opened. A failure while closing
                // is logged and does not change the returned value.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return responseString;
    }
}
