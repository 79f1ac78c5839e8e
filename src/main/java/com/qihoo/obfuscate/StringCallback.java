package com.qihoo.obfuscate;

/**
 * Delivers one string result, a tip text going by the parameter name.
 */
public interface StringCallback {
    public abstract void onResult(String tip);
}
