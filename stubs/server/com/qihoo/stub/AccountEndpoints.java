/*
 * Stand-in server endpoints: see StubServer.
 */
package com.qihoo.stub;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
    }
}
