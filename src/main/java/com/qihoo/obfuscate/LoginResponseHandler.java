/*
 * Abstract JSON response receiver; its public handled flag starts false.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

public abstract class LoginResponseHandler {
	public abstract void handleResponse(JSONObject response);
	public boolean handled = false;
}
