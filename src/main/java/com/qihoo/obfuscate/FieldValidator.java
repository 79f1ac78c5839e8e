/*
 * Single-method check for one form field. The implementations here return null for accepted input
 * and a message string otherwise.
 */
package com.qihoo.obfuscate;

public interface FieldValidator {
    String validate(String value);
}
