/*
 * Fetches the account names known to the remote account service on a worker thread and hands them
 * to an ItemsListener. It calls the service with the caller's package name, the qid from the
 * session's intent, the code 10, and a two-slot output array. On errno 0, the second slot is
 * parsed as JSON and its "account" string is split on ";". Failures with no service, a nonzero
 * errno, bad JSON or a thrown exception report null instead of an array.
 */
package com.qihoo.obfuscate;

import org.json.JSONException;
import org.json.JSONObject;

final class UserListThread extends Thread {
    final LoginSession session;
    final ItemsListener callback;

    UserListThread(final LoginSession session, final ItemsListener callback) {
        super();
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.session.accountService != null) {
            // The listener is invoked on this worker thread, not on the thread that started it.
            final String caller = this.session.context.getPackageName();
            final String qid = IntentHelper.getQid(this.session.context, this.session.intent);
            final String[] array = new String[2];
            try {
                final int obj = this.session.accountService.callWithCodes(caller, qid, 10, array);
                Logger.log("AccountAgent", "AccountService.getUserList errno=" + obj);
                if (obj == 0) {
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
                    // Only the second slot is parsed for the result; the first is just logged.
                    final String resultJson = array[1];
                    String usersList = null;
                    try {
                        // A missing "account" key or non-JSON text throws JSONException, which is
                        // caught just below and leads to a null result.
                        final JSONObject jsonObject = new JSONObject(resultJson);
                        final String string = jsonObject.getString("account");
                        Logger.log("USER_LIST", "\u7edf\u4e00\u767b\u5f55\u5668\u7684\u7528\u6237(\u6700\u8fd1\u5728\u524d):" + string);
                        usersList = string;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.log("USER_LIST", "\u7edf\u4e00\u767b\u5f55\u5668\u7684\u7528\u6237(\u6700\u8fd1\u5728\u524d): \u7a7a");
                        usersList = null;
                    }

                    // For example, "a;b;c" yields three names, and "a;b;" yields two because split
                    // drops trailing empty strings. An empty string yields a one-element array
                    // holding "", not null.
                    if (usersList != null) {
                        this.callback.onItems(usersList.split(";"));
                    } else {
                        this.callback.onItems(null);
                    }

                } else {
                    this.callback.onItems(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onItems(null);
            }
        } else {
            this.callback.onItems(null);
        }
    }
}
