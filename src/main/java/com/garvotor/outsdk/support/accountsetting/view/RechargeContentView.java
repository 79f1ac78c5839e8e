/*
 * Shows a placeholder recharge page: one text label, sized through AppInfo2.adjustTextSize from
 * 16, centred in this LinearLayout by the gravity set before the label is added.
 */
package com.garvotor.outsdk.support.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;

/**
 * 充值账户界面
 */
public class RechargeContentView extends LinearLayout {
    /** 插件上下文 */
    private Activity activity;

    /** 请求信息 */
    private Intent intent;

    /**
     * 构造器
     * 
     * @param context 插件上下文
     * @param intent 请求过来的请求信息
     */
    public RechargeContentView(Activity context, Intent intent) {
        this(context);
        this.activity = context;
        this.intent = intent;
        setGravity(Gravity.CENTER);

        TextView tv = new TextView(activity);
        tv.setText("这里是账户充值页面");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.adjustTextSize(activity, 16));
        addView(tv);

    }

    /**
     * Only reached through this(context), so activity and intent are always set.
     */
    private RechargeContentView(Context context) {
        super(context);
    }
}
