/*
 * Runs the nickname-change request. It reads the entered nick before calling prepareModifyNick,
 * builds the request URL from that nick and fetches the reply synchronously with HttpAgentImpl. It
 * then posts a ModifyNickResultRunnable to the handler, so the reply is processed on the handler's
 * thread.
 */
package com.qihoo.obfuscate;

import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.plugin.profile.view.ModifyNickDialog;

public final class ModifyNickRequestRunnable implements Runnable {
    final ModifyNickDialog dialog;
    final Handler handler;
    
    public ModifyNickRequestRunnable(ModifyNickDialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        String nick = ModifyNickDialog.getNickText(dialog);
        ModifyNickDialog.prepareModifyNick(dialog);
        String url = ModifyNickDialog.buildModifyNickUrl(dialog, nick);
        Logger.debug("Plugin.ModifyNickDialog", "modify nick url: " + url);
        String res = HttpAgentImpl.getInstance(ModifyNickDialog.getDialogContext(dialog), DisplayUtils.getAgentKey()).request(url);
        Logger.debug("Plugin.ModifyNickDialog", "modify nick res: " + res);
        handler.post(new ModifyNickResultRunnable(this, res));
    }
}
