/*
 * Posted by ModifyNickRequestRunnable with the HTTP reply; on the handler's thread it hides the
 * dialog's loading tip, then passes the reply to onModifyNickResult.
 */
package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

final class ModifyNickResultRunnable implements Runnable {
    final ModifyNickRequestRunnable task;
    final String result;
    
    ModifyNickResultRunnable(ModifyNickRequestRunnable task, String result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public final void run() {
        ModifyNickDialog.getLoadingTip(task.dialog).hideLoading();
        ModifyNickDialog.onModifyNickResult(task.dialog, result);
    }
}
