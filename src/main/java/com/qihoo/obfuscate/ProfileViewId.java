/*
 * Three view identifiers: a null value, the profile title and the profile body.
 */
package com.qihoo.obfuscate;

public enum ProfileViewId {
    NULL_VIEW_ID,
    PROFILE_TITLE_ID,
    PROFILE_BODY_ID
}
