/*
 * Callback that receives a result map; RegisterMainLayoutTask delivers registration results
 * through it.
 */
package com.qihoo.obfuscate;

import java.util.Map;

public interface MapResultCallback {

    public void onResult(Map result);

}
