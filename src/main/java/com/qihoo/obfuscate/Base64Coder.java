/*
 * Shared state for the Base64 coders: the output buffer and the next write position in it.
 */
package com.qihoo.obfuscate;

abstract class Base64Coder {
    public byte[] buf;
    public int pos;

    Base64Coder() {
    }
}
