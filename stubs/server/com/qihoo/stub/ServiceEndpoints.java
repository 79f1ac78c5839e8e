/*
 * Stand-in server endpoints: see StubServer.
 */
package com.qihoo.stub;

final class ServiceEndpoints {

    private ServiceEndpoints() {
    }

    static void register() {
    }
}
