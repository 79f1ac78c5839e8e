/*
 * Loads the pay guide text for the bank code given at construction through the inherited helper;
 * the result depends only on that code, not on the task's arguments.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public final class PayGuideTask extends BaseRequestTask {

    private String bankCode;
    
    public PayGuideTask(Context context, Intent intent, String bankCode) {
        super(context, intent);
        this.bankCode = "";
        this.bankCode = bankCode;
    }

    @Override
    protected final String runInBackground(String... params) {
        String url = "https://mgame.360.cn/page/mobile_pay_guide.json?bank_code=" + bankCode;
        return helper.loadText(url);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return runInBackground((String[])params);
    }
}
