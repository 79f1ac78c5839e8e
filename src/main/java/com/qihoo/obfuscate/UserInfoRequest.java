package com.qihoo.obfuscate;

/**
 * A user-info fetch in flight; a newer fetch marks it cancelled, and its result is then dropped.
 */
abstract class UserInfoRequest {

    /**
     * volatile, because a newer fetch sets it and the result path reads it.
     */
    volatile boolean cancelled;

    /** The passport reply (null when the request failed). */
    abstract void onResult(String reply);
}
