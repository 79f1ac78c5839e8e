/*
 * Runs the offline pay flow for the host activity. run tries paths in a fixed order: stop in
 * airplane mode, install OfflinePayActivityControl through reflection when UnicomPayUtils allows
 * it, return an SMS-pay-available result for one of two operator checks, or else call
 * startOfflinePay. startOfflinePay reuses a cached login whose token still has over an hour left;
 * otherwise it starts the login SDK, whose result comes back through handleLoginResult. Both
 * routes end in queryUserInfo, which relaunches the intent in startWithToken via StartPayCallback
 * or RequestCallback and RetryPayCallback.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.ModuleLayer.ExecutorByUI;
import com.qihoo.stat.QHStatDo;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public final class OfflinePayExecutor implements ExecutorByUI {
    /**
     * Set by run and read by every other method, so run must be called first; both are null before
     * that.
     */
    Intent intent = null;
    Activity activity = null;

    void startOfflinePay(final Context context) {
        // Without a network the activity closes at once and nothing is recorded.
        if (!NetworkSwitchUtil.isNetworkConnected(activity)) {
            ToastUtils.showToast(activity, "请检查您的网络是否可用", Toast.LENGTH_SHORT);
            activity.finish();
            return;
        }

        // The pay start is recorded before the login decision, so it is saved on both the
        // cached-login and fresh-login paths.
        Long amount = AppInfo2.parseAmount(intent.getStringExtra("amount"));
        PayStartTracker.savePayStart(activity, amount);

        if (intent.getBooleanExtra("screen_orientation", false)) {
            QHStatDo.event("360PaySdk_Offline_landscape", null);
        } else {
            QHStatDo.event("360PaySdk_Offline_portrait", null);
        }

        SharedPreferences shared = activity.getSharedPreferences(
                "loginInfo",
                Context.MODE_PRIVATE);
        String qid = shared.getString("qid",
                "");
        String accessToken = shared.getString(
                "access_token",
                "");
        String expiresIn = shared.getString(
                "expires_in",
                "");
        long loginTime = shared.getLong("login_time",
                0l);

        // The cached login counts as expired unless qid, token and expiry are all non-empty and
        // the time check below passes.
        boolean isOutofTime = true;
        if (!TextUtils.isEmpty(qid) && !TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(expiresIn)) {
            // expires_in is stored as a string; a non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            long expire = Long.parseLong(expiresIn);
            // seconds since login plus one hour, so the token must stay valid for at least another hour
            long tipsTime = (System.currentTimeMillis() - loginTime) / 1000
                    + 3600;
            DebugLog.d();
            DebugLog.d();
            // Example: a login 1800 s ago gives tipsTime 5400, so expires_in 7200 reuses the cache
            // and 3600 does not. A missing login_time defaults to 0, which makes tipsTime huge, so
            // the cache counts as expired.
            if (tipsTime < expire) {
                isOutofTime = false;
            }
        }
        if (isOutofTime == false) {
            UserSession.setQid(AccessTokenHelper.getQihooUserId(activity));
            String s = shared.getString("qt", "");
            // qt is stored encrypted as Base64 and is decrypted only when non-empty; an empty
            // value passes through unchanged.
            UserSession.setQt(!TextUtils.isEmpty(s) ? CryptoUtils.decryptFromBase64(s, "YOUR_KEY") : s);
            UserSession.setUserName2(shared.getString("user_name",""));
            UserSession.setPhone(shared.getString("user_phone",""));
            UserSession.checkedUserPhone = shared.getBoolean("checkedUserPhone", false);
            // The token is read again from the same preferences, so it equals accessToken above.
            queryUserInfo(shared.getString(
                    "access_token", ""));
        } else {
            String clientId = "YOUR_CLIENT_ID";

            // The client id and the info callback are set before login is called; the callback
            // stores the user details the SDK reports during login.
            LoginSdk.setClientId(clientId);
            LoginSdk.setLoginInfoCallback(new LoginInfoCallback(this));
            LoginSdkInitParams loginSdkInitParams = new LoginSdkInitParams();
            // Here a missing orientation extra defaults to true, unlike the stat check above,
            // which defaults to false.
            loginSdkInitParams.isLandscape = intent.getBooleanExtra(
                    "screen_orientation", true);
            loginSdkInitParams.showCloseIcon = true;
            loginSdkInitParams.supportOffline = false;
            loginSdkInitParams.showSwitchAccount = false;
            loginSdkInitParams.hideWelcome = true;
            loginSdkInitParams.showAutoLogin = false;
            loginSdkInitParams.showRegister = true;
            loginSdkInitParams.hideLastLogin = false;
            loginSdkInitParams.forceLogin = false;
            LoginSdk.login(context, loginSdkInitParams, new OfflineLoginResultListener(this));
        }
    }

    void handleLoginResult(final String loginRet) {
        DebugLog.d();
        String accessToken = null;
        String expiresIn = null;
        String refreshToken = null;
        String openid = null;
        String userName = null;

        try {
            JSONObject jObj = new JSONObject(loginRet);
            // Fields are read only when errno is 0, in this order. getString throws if a field is
            // missing; the catch below then runs, and fields later in the order stay null.
            if (jObj.optInt("errno", -1) == 0) {
                JSONObject jData = jObj
                        .getJSONObject("data");
                accessToken = jData
                        .getString("access_token");
                expiresIn = jData
                        .getString("expires_in");
                refreshToken = jData.getString("qt");
                openid = jData.getString("qid");
                userName = jData.optString("account", "");
            }
        } catch (Exception e) {
            String errorDescription = "Exception:" + e.getMessage();
            // userName is cleared on any parse error, but tokens read before the failure keep
            // their values.
            userName = null;
            DebugLog.d();
        }

        // A missing qt, access token or qid ends the flow: the host gets the -1 pay result and the
        // activity closes. expires_in is not checked.
        if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(accessToken)
                || TextUtils.isEmpty(openid)) {
            ActivityInitInterface actInit = (ActivityInitInterface) activity;
            actInit.execCallback(PayViewUtils.getPayResultMessage(-1));
            activity.finish();
        } else {
            // The new login is persisted before the session is changed.
            AccessTokenHelper.saveLoginInfo(activity, accessToken,
                    expiresIn, openid, refreshToken);

            // isExchange is true when the new qid equals the one already in the session. A
            // different user clears the paying flag and resets the session before the new qid and
            // qt are set.
            boolean isExchange = openid.equals(UserSession.qid);
            if (!isExchange) {
                PayStateManager.setPaying(false);
                UserSession.reset();
            }
            UserSession.setQid(openid);
            UserSession.setQt(refreshToken);
            UserSession.account = userName;

            if (!TextUtils.isEmpty(userName)) {
                UserSession.formattedAccount = AccountFormatter.format(userName);
            }
            // The user-info request is skipped only when an account name arrived and the user is
            // unchanged. Otherwise a progress dialog is shown, and TokenCallback calls
            // queryUserInfo on both success and failure.
            if (!TextUtils.isEmpty(userName) && isExchange) {
                queryUserInfo(accessToken);
            } else {
                AppState.INSTANCE.showProgress(activity, "获取360用户信息...");
                DebugLog.d();
                UserSession.requestUserInfo(activity, new TokenCallback(this, accessToken));
            }
        }
    }

    void queryUserInfo(String token) {
        // If a payment is already marked as paying, the progress dialog is dismissed and the pay
        // screen is relaunched directly. Otherwise an order query tagged user_query runs first,
        // and RequestCallback relaunches whatever its result is.
        if (PayStateManager.isPaying()) {
            AppState.INSTANCE.dismissProgress(new StartPayCallback(this, token));
        } else {
            PayStateManager.queryOrder(activity, UserSession.qid, token, "user_query", new RequestCallback(this, token));
        }
    }

    /**
     * Relaunches the original intent as the pay screen (function code 6), then closes the
     * current activity.
     */
    void startWithToken(String token) {
        // The same intent object is reused, so these extras overwrite any earlier values before it
        // is started.
        intent.putExtra("access_token", token);
        intent.putExtra("qihoo_user_id", UserSession.qid);
        intent.putExtra("function_code", 6);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Returns true, meaning pay types should be refreshed, when a user id is stored and the cached
     * list is empty or contains neither BANK_QUICKPAY nor zfb; that user id is then also put into
     * the intent. Example: "wx" gives true, "wx,zfb" gives false, and no stored user id gives
     * false.
     */
    boolean checkPayTypes() {
        String userId = AccessTokenHelper.getQihooUserId(activity);
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String cache = PrefsUtil.getPref(activity,
                "com.garvotor.sdk.pay.types_v105");
        if (TextUtils.isEmpty(cache)
                || (cache.indexOf("BANK_QUICKPAY") == -1 && cache
                .indexOf("zfb") == -1)) {
            intent.putExtra("qihoo_user_id", userId);
            return true;
        }
        return false;
    }

    @Override
    public final void run(ActivityControlInterface actCtrl, int requestCode, Intent intent) {
        this.intent = intent;
        this.activity = (Activity) actCtrl;
        // Stats are set up first so that every branch below can record events.
        QHStatDo.init(this.activity.getApplicationContext());
        QHStatDo.set360SdkVersion(PayStartTracker.getSdkVersion(), "360dj", "YOUR_STAT_KEY");
        QHStatDo.setDebug(false);

        if (AppInfo2.isAirplaneMode(this.activity)) {
            ToastUtils.showToast(this.activity, "飞行模式下，无法进行支付", Toast.LENGTH_SHORT);
            this.activity.finish();
        } else if (UnicomPayUtils.isUnicomPayValid(this.activity, intent)) {
            try {
                QHStatDo.event("360PaySdk_Offline_pay_dialog_unicom_show", null);
                Long amount = AppInfo2.parseAmount(this.intent.getStringExtra("amount"));
                PayStartTracker.savePayStart(this.activity, amount);
                // The control is installed by reflection through setActivityControl.
                // getDeclaredMethod looks only at methods declared on the activity's own class,
                // not its superclasses. Any reflection exception is printed, and the activity
                // stays open without this control.
                this.activity
                        .getClass()
                        .getDeclaredMethod("setActivityControl",
                                ActivityControlInterface.class).invoke(this.activity, new OfflinePayActivityControl(this, actCtrl));
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // The intent's mode is ANDed with the stored SMS pay mode, and no shared bit skips the
            // SIM check. Example: 1 & 2 = 0 skips it, while 3 & 1 = 1 goes on.
            int chinaMobileMode = this.intent.getIntExtra("chinaMobileMode", 0);
            int code = AccessTokenHelper.getSmsPayMode(this.activity);
            DebugLog.d();
            boolean cmcc;
            if ((chinaMobileMode & code) == 0) {
                cmcc = false;
            } else {
                TelephonyManager telephony = (TelephonyManager) this.activity.getSystemService("phone");
                int simState = telephony.getSimState();
                DebugLog.d();
                boolean mobileSim;
                // The SIM must be ready. The operator code is checked first, and the subscriber id
                // prefix is the fallback.
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    String simOperator = telephony.getSimOperator();
                    DebugLog.d();
                    // China Mobile operator codes
                    if (!TextUtils.isEmpty(simOperator) && (simOperator.equals("46000") || simOperator.equals("46002")
                            || simOperator.equals("46007"))) {
                        mobileSim = true;
                    } else {
                        String subscriberId = telephony.getSubscriberId();
                        DebugLog.d();
                        mobileSim = !TextUtils.isEmpty(subscriberId) && (subscriberId.startsWith("46000")
                                || subscriberId.startsWith("46002") || subscriberId.startsWith("46007"));
                    }
                } else {
                    mobileSim = false;
                }
                // SMS pay also needs a matching SIM, a fixed amount as judged by
                // PayViewUtils.hasAmount, and a non-empty amount extra.
                if (!mobileSim) {
                    cmcc = false;
                } else if (!PayViewUtils.hasAmount(intent)) {
                    StringResolver.getString(UiStringKey.sms_pay_sms_only_support_fixed_amount);
                    DebugLog.d();
                    cmcc = false;
                } else if (TextUtils.isEmpty(intent.getStringExtra("amount"))) {
                    DebugLog.d();
                    cmcc = false;
                } else {
                    cmcc = true;
                }
            }
            // When SMS pay is available, the host gets result code 101 built from the intent and
            // the activity closes without showing any pay UI.
            if (cmcc) {
                QHStatDo.event("360PaySdk_Offline_cmcc_pay", null);
                ActivityInitInterface actInit = (ActivityInitInterface) this.activity;
                actInit.execCallback(JsonUtils.buildErrorFromIntent(101, "移动短代支付可用", intent));
                this.activity.finish();
            } else {
                // The same check runs for the second operator set, using chinaTeleMode and a fresh
                // read of the stored mode; success returns result code 102.
                int chinaTeleMode = this.intent.getIntExtra("chinaTeleMode", 0);
                code = AccessTokenHelper.getSmsPayMode(this.activity);
                DebugLog.d();
                boolean cucc;
                if ((chinaTeleMode & code) == 0) {
                    cucc = false;
                } else {
                    TelephonyManager telephony = (TelephonyManager) this.activity.getSystemService("phone");
                    int simState = telephony.getSimState();
                    DebugLog.d();
                    boolean teleSim;
                    if (simState == TelephonyManager.SIM_STATE_READY) {
                        String simOperator = telephony.getSimOperator();
                        DebugLog.d();
                        // China Telecom operator codes
                        if (!TextUtils.isEmpty(simOperator)
                                && (simOperator.equals("46003") || simOperator.equals("46005"))) {
                            teleSim = true;
                        } else {
                            String subscriberId = telephony.getSubscriberId();
                            DebugLog.d();
                            teleSim = !TextUtils.isEmpty(subscriberId)
                                    && (subscriberId.startsWith("46003") || subscriberId.startsWith("46005"));
                        }
                    } else {
                        teleSim = false;
                    }
                    if (!teleSim) {
                        cucc = false;
                    } else if (!PayViewUtils.hasAmount(intent)) {
                        StringResolver.getString(UiStringKey.sms_pay_sms_only_support_fixed_amount);
                        DebugLog.d();
                        cucc = false;
                    } else if (TextUtils.isEmpty(intent.getStringExtra("amount"))) {
                        DebugLog.d();
                        cucc = false;
                    } else {
                        cucc = true;
                    }
                }
                if (cucc) {
                    QHStatDo.event("360PaySdk_Offline_cucc_pay", null);
                    ActivityInitInterface actInit = (ActivityInitInterface) this.activity;
                    actInit.execCallback(JsonUtils.buildErrorFromIntent(102, "电信短代支付可用", intent));
                    this.activity.finish();
                } else {
                    // Only when neither SMS path applies does the regular login-and-pay flow
                    // start, with the activity as context.
                    startOfflinePay(activity);
                }
            }
        }
    }
}
