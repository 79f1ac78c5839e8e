/*
 * Static SDK version text and product id that any class can read or change.
 */
package com.qihoo.obfuscate;

public final class SdkConfig {
    public static String sdkVersion;
    public static int productId = 9003;

    static
    {
        sdkVersion = "DJ0.1.1";
    }
}
