/*
 * Applies a BindCardsRequest response to PayStateManager, replacing the pending list only on
 * success and setting paying to the success flag. It then passes the same code, message and result
 * to the wrapped callback when one was given.
 */
package com.qihoo.obfuscate;

final class ResultForwarder implements ResultCallback {
    final ResultCallback downstream;

    ResultForwarder(ResultCallback callback) {
        this.downstream = callback;
    }

    @Override
    public final void onComplete(int code, String message, Object data) {
        BindCardsResult result = (BindCardsResult) data;
        boolean success = (code == 0 && result != null && result.errorCode == 0);

        if (success) {
            PayStateManager.replacePending(result.cards);
        }

        PayStateManager.setPaying(success);

        if (downstream != null) {
            downstream.onComplete(code, message, result);
        }
    }
}
