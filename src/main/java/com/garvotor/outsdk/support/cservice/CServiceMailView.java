/*
 * Builds a static customer-service mailbox page: a white vertical column with a 40dp account-name
 * bar on top. Below it sits a padded content column that holds the support address and a note
 * asking users to mail their question and contact details. Nothing is updated after construction.
 */
package com.garvotor.outsdk.support.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.garvotor.outsdk.support.accountsetting.view.AccountNameView;

/**
 * 客服信箱界面
 */
public class CServiceMailView extends LinearLayout {
    /** 插件上下文 */
    private Activity activity;

    private boolean screenOrientation;
    
    private LinearLayout contentLayout;

    /**
     * 构造器
     * 
     * @param context 插件上下文
     * @param intent 请求过来的请求信息
     */
    public CServiceMailView(Activity context, Intent intent) {
        this(context);
        this.activity = context;
        // A missing screen_orientation extra counts as true.
        screenOrientation = intent
                .getBooleanExtra("screen_orientation", true);
        // Fills its parent in both directions.
        setLayoutParams(new LayoutParams(-1, -1));
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        int allPadding = 0;
        int allPaddingSide = 0;
        // With the extra true, the content gets 15dp top and bottom and 80dp on each side; with it
        // false, it gets 20dp on every side.
        if (screenOrientation) {
            allPadding = AppInfo2.dip2px(activity, 15);
            allPaddingSide = AppInfo2.dip2px(activity, 80);
        } else {
            allPadding = AppInfo2.dip2px(activity, 20);
            allPaddingSide = allPadding;
        }
        
        // show account name
        AccountNameView accountNameView = new AccountNameView(activity);
        LayoutParams accountNameViewParams = new LinearLayout.LayoutParams(-1, AppInfo2.dip2px(activity,40));
        accountNameView.setLayoutParams(accountNameViewParams);
        // Left padding matches the content's side padding, so the name and the text start at the
        // same x.
        accountNameView.setPadding(allPaddingSide, 0, 0, 0);
        addView(accountNameView);
        
        
        contentLayout = new LinearLayout(activity);
        contentLayout.setPadding(allPaddingSide, allPadding,
                allPaddingSide, allPadding);
        contentLayout.setOrientation(VERTICAL);
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                -1, -1);
        contentLayout.setLayoutParams(contentLayoutParams);

        // 添加客服邮箱
        TextView email = new TextView(activity);
        LayoutParams emailParams = new LayoutParams(-1, -2);
        // A 40dp margin above the address, added on top of the content's top padding.
        emailParams.topMargin = AppInfo2.dip2px(activity, 40);
        email.setGravity(Gravity.CENTER_HORIZONTAL);
        email.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.adjustTextSize(activity, 16.7f));
        email.setTextColor(0xff4c4c4c);
        email.setText("客服邮箱：service@acme.example");
        email.setLayoutParams(emailParams);
        contentLayout.addView(email);

        // 添加提示
        TextView tip = new TextView(activity);
        LayoutParams tipParams = new LayoutParams(-1, -2);
        tipParams.topMargin = AppInfo2.dip2px(activity, 20);
        tip.setGravity(Gravity.CENTER_HORIZONTAL);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.adjustTextSize(activity, 14.7f));
        tip.setTextColor(0xff4c4c4c);
        tip.setText("请将您的问题通过邮件告知我们，请留下您的联系方式，以便我们尽快和您沟通处理结果。");
        tip.setLayoutParams(tipParams);
        contentLayout.addView(tip);
        // Added after the name bar, so it sits below it in this vertical column.
        addView(contentLayout);

    }

    /**
     * Only reached through this(context) in the public constructor.
     */
    private CServiceMailView(Context context) {
        super(context);
    }
}
