/*
 * Stand-in server endpoints: see StubServer.
 */
package com.qihoo.stub;

final class RegisterEndpoints {

    private RegisterEndpoints() {
    }

    static void register() {
    }
}
