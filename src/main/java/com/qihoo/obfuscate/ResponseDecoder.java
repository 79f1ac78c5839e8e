package com.qihoo.obfuscate;

/**
 * Fetches a passport URL through the login side's HTTP agent (created at login, or by the
 * RequestExecutor that runs the user-info request) and returns the reply's body.
 */
final class ResponseDecoder {

    private ResponseDecoder() {
    }

    static String decode(String url) {
        // No context is passed, so this relies on an agent already created under this key.
        return HttpAgentImpl.getInstance(null, DisplayUtils.getAgentKey()).request(url);
    }
}
