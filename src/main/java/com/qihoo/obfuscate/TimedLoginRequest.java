/*
 * Base for login requests whose successful results are held back until at least 3 seconds after
 * startTime; failures are delivered at once. Subclasses implement doRequest and report through
 * deliverResult or deliverFailure. Both end in notifyLogin, which skips a null callback or one
 * LoginLogic has flagged handled, and then always calls onRequestDone.
 */
package com.qihoo.obfuscate;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求Token或QT，成功结果最早在开始后3秒才通知
 */
public abstract class TimedLoginRequest {
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so instances must be
     * created on a thread that has one; delayed results run on that thread.
     */
    private Handler handler = new Handler();
    private long startTime;
    protected LoginParams params;
    protected LoginResponseHandler callback;

    public TimedLoginRequest(long startTime, LoginParams params, LoginResponseHandler callback) {
        this.startTime = startTime;
        this.params = params;
        this.callback = callback;
    }

    /**
     * 错误请求
     * @param qtLogin	是否为QT登录
     * @return 错误提示JsonObject
     */
    protected static JSONObject buildErrorResponse(boolean qtLogin) {
        JSONObject res = null;
        // Qt logins get 4005 and the qt message, others 4003 and the token message; only
        // inner_errno and inner_errmsg are set, and deliverFailure adds errno.
        int innerErrno = qtLogin ? 4005 : 4003;
        String innerErrmsg = qtLogin ? "login get qt failed!" : "login get token failed!";
        try {
            res = new JSONObject();
            res.put("inner_errno", innerErrno);
            res.put("inner_errmsg", innerErrmsg);
        } catch (Exception e) {
        }
        
        return res;
    }

    public abstract void doRequest();

    protected final void deliverResult(JSONObject res) {
        // A startTime of 0 or less means no delay. Otherwise the rest of 3000 ms is waited: a
        // request started 1200 ms ago posts 1800 ms later, and one started 3500 ms ago delivers
        // now. If the clock reads at or before startTime, pastTime is not positive and delivery is
        // immediate.
        if (this.startTime > 0) {
            long pastTime = System.currentTimeMillis() - this.startTime;
            Logger.log("LoginReq", "pastedTime=" + pastTime);
            long lefttime = 3000 - pastTime;
            if (lefttime <= 0) {
                notifyLogin(res);
                return;
            }

            if (pastTime > 0) {
                handler.postDelayed(new NotifyLoginRunnable(this, res), lefttime);
                Logger.log("LoginReq", "lefttime=" + lefttime);
                return;
            }
        }

        notifyLogin(res);
    }

    protected abstract void onRequestDone();

    protected final void deliverFailure(JSONObject res) {
        // A null res is passed on as null; a res without errno gets errno -1, so receivers see a
        // failure.
        if (res != null && !res.has("errno")) {
            try {
                res.put("errno", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        notifyLogin(res);
    }

    protected final void notifyLogin(JSONObject res) {
        // handled is checked at delivery time, so a login superseded during the 3-second wait gets
        // nothing; onRequestDone runs regardless.
        if (callback != null && !callback.handled) {
            Logger.log("LoginReq", "notifyLogin");
            callback.handleResponse(res);
        }
        onRequestDone();
    }
}
