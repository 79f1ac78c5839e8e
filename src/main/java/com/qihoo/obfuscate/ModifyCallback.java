package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * Gets the outcome of the profile guide: a change ({"modify_nick":1,...}, {"modify_head":1,...})
 * or the guide closed without one.
 */
public interface ModifyCallback {
    /**
     * response carries the change flag, for example modify_nick set to 1.
     */
    void onModifyResult(JSONObject response);

    void onModifyCancelled();
}
