/*
 * Runs after the order query that follows a successful unbind. Whatever the query's outcome, it
 * resets AppState, runs the owner's success Runnable if there is one, and sets PayStateManager
 * checking to true.
 */
package com.qihoo.obfuscate;

final class UnbindQueryCallback implements ResultCallback {
  final UnbindCardCallback owner;
  
  UnbindQueryCallback(UnbindCardCallback paramUnbindCardCallback) {
    this.owner = paramUnbindCardCallback;
  }
  
  @Override
  public final void onComplete(int paramInt, String paramString, Object paramObject) {
    AppState.INSTANCE.reset();
    if (this.owner.onSuccess != null)
      this.owner.onSuccess.run(); 
    PayStateManager.setChecking(true);
  }
}
