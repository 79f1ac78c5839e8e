package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * Implementations process one JSON response; handled starts false.
 */
public abstract class JsonResponseHandler2 {
	public abstract void handleResponse(JSONObject response);
	public boolean handled = false;
}
