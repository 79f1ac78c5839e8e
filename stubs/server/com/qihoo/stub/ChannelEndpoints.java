/*
 * Stand-in server endpoints: see StubServer.
 */
package com.qihoo.stub;

final class ChannelEndpoints {

    private ChannelEndpoints() {
    }

    static void register() {
    }
}
