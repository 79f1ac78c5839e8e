/*
 * Declares an empty marker interface; implementing it adds no methods.
 */
package com.qihoo.obfuscate;

public interface BindMarker {
}
