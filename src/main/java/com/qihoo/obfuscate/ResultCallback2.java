package com.qihoo.obfuscate;

import android.content.Context;

public abstract class ResultCallback2 {
    public abstract void onResult(String result, Context mContext);
}
