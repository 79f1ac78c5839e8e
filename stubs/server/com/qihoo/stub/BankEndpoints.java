/*
 * Stand-in server endpoints: see StubServer.
 */
package com.qihoo.stub;

final class BankEndpoints {

    private BankEndpoints() {
    }

    static void register() {
    }
}
