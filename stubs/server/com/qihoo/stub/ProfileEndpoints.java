/*
 * Stand-in server endpoints: see StubServer.
 */
package com.qihoo.stub;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register() {
    }
}
