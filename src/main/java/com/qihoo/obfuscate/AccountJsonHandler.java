package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * Handles a passport reply read whole (errno at its top): httpStatus 0 with the reply, or non-zero
 * with none when the request failed.
 */
public abstract class AccountJsonHandler {

    /**
     * Check httpStatus before reading json.
     */
    public abstract void onResponse(int httpStatus, JSONObject json);
}
