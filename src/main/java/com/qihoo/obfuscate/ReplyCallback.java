/*
 * Callback that receives a result string together with the context it belongs to.
 */
package com.qihoo.obfuscate;

import android.content.Context;

public abstract class ReplyCallback {
    public abstract void onResult(String result, Context mContext);
}
