/*
 * Stand-in server endpoints: see StubServer.
 */
package com.qihoo.stub;

final class SettingsEndpoints {

    private SettingsEndpoints() {
    }

    static void register() {
    }
}
