/*
 * Runs a logout for one account name on its own thread through the session's remote account
 * service and reports the outcome, with that name, to an AccountResultListener. The caller's
 * package name and the qid from the session's intent are passed along, and a two-slot array
 * receives output strings that are only logged. The listener gets true only for errno 0, and false
 * for a nonzero errno, a thrown exception, or no connected service.
 */
package com.qihoo.obfuscate;

final class LogoutThread extends Thread {
    final LoginSession session;
    final String accountName;
    final AccountResultListener callback;


    LogoutThread(final LoginSession session, final String accountName, final AccountResultListener callback) {
        super();
        this.session = session;
        this.accountName = accountName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The listener is invoked on this worker thread, not on the thread that started it.
        if (this.session.accountService != null) {
            final String caller = this.session.context.getPackageName();
            final String qid = IntentHelper.getQid(this.session.context, this.session.intent);
            final String[] array = new String[2];
            try {
                final int obj = this.session.accountService.callWithStrings(caller, this.accountName, qid, array);
                Logger.log("AccountAgent", "AccountService.logout errno=" + obj);
                if (obj == 0) {
                    // A slot that is still null after the call is logged as the text "null".
                    String tmp = "null";
                    if (array[0] != null) {
                        tmp = array[0];
                    }
                    Logger.log("AccountAgent", "result[0]=" + tmp);
                    tmp = "null";
                    if (array[1] != null) {
                        tmp = array[1];
                    }
                    Logger.log("AccountAgent", "result[1]=" + tmp);
                    this.callback.onResult(true, this.accountName);
                } else {
                    this.callback.onResult(false, this.accountName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onResult(false, this.accountName);
            }
        } else {
            this.callback.onResult(false, this.accountName);
        }
    }
}
