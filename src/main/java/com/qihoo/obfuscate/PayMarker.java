/*
 * Declares no methods, so it only tags the types that implement it.
 */
package com.qihoo.obfuscate;

public interface PayMarker {
}
