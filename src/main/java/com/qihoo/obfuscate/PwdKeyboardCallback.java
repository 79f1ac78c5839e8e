/*
 * Receives password keyboard results for BindCardPayView. On dismissal it stores the text as
 * pwdInput only when the reported length is exactly 6 and the text is non-empty; otherwise it
 * clears pwdInput. It then sends event 65301 to pwdCallback with a flag that is false only for
 * dismiss type 1.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import cn.pp.pwdkeyboard.IPwdKeyboard;

/**
 * 银行支付密码输入回调.
 */
final class PwdKeyboardCallback implements IPwdKeyboard {

    final BindCardPayView payView;

    PwdKeyboardCallback(BindCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onDismiss(String s, int length, int dismissType) {
        if (length == 6 && !TextUtils.isEmpty(s)) {
            this.payView.pwdInput = s;
        } else {
            this.payView.pwdInput = "";
        }

        boolean payContinue;
        switch (dismissType) {
            case 1:
                payContinue = false;
                break;
            default:
                payContinue = true;
                break;
        }

        if (this.payView.pwdCallback != null) {
            this.payView.pwdCallback.onAction(65301, null, payContinue);
        }
    }

    /**
     * Length changes and show notices are ignored; only dismissal produces a result.
     */
    @Override
    public final void onPwdChange(int length, int type) {
    }

    @Override
    public final void onShow() {
    }
}
