/*
 * Handles the reload started by OrderStatusListener. A response with code 0, a result and error
 * code 0 replaces the pending list, and paying is set to that success flag.
 */
package com.qihoo.obfuscate;

final class ReloadResultHandler implements ResultCallback {
    final OrderStatusListener owner;

    ReloadResultHandler(OrderStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(int code, String message, Object data) {
        BindCardsResult result = (BindCardsResult) data;
        boolean success = (code == 0 && result != null && result.errorCode == 0);

        if (success) {
            PayStateManager.replacePending(result.cards);
        }
        PayStateManager.setPaying(success);
    }
}
