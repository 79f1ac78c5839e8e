/*
 * Stand-in server endpoints: see StubServer.
 */
package com.qihoo.stub;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register() {
    }
}
