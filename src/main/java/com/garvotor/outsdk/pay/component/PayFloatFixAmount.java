/*
 * Shows a payment amount line next to a service indicator in a horizontal row. buildLayout creates
 * both views with a sample amount of 200. After that, setAmount rewrites the line and handleIntent
 * passes the activity and intent on to the indicator.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;

public class PayFloatFixAmount extends LinearLayout {
    private final String amountTemplate = "<big><big>支付金额：&nbsp;&nbsp;<b><font color='#ff6600'><big>%d</big></font></b>&nbsp;元</big></big>";

    private ViewActionCallback callback;
    private TextView amountText;
    private PayCServiceIndicator serviceIndicator;

    public PayFloatFixAmount(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Clears earlier children so a second call replaces both views. Weight 1 with width 0 gives
     * the amount text all the space the indicator leaves.
     */
    public final void buildLayout() {
        removeAllViews();
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                -2, 1.0F);
        this.amountText = new TextView(getContext());
        this.amountText.setLayoutParams(params2);
        this.amountText.setGravity(Gravity.CENTER_VERTICAL);
        this.amountText.setText(Html.fromHtml(String.format(
                "<big><big>支付金额：&nbsp;&nbsp;<b><font color='#ff6600'><big>%d</big></font></b>&nbsp;元</big></big>",
                new Object[] { Integer.valueOf(200) })));
        this.amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                AppInfo2.scaleTextSize(getContext(), 13.3F));
        this.amountText.setTextColor(-10066330);
        addView(this.amountText);
        this.serviceIndicator = new PayCServiceIndicator(getContext());
        addView(this.serviceIndicator);
    }

    /**
     * Does nothing until buildLayout has created serviceIndicator.
     */
    public final void handleIntent(Activity paramActivity, Intent paramIntent) {
        if (this.serviceIndicator != null)
            this.serviceIndicator.launchService(paramActivity, paramIntent);
        return;
    }

    public final void setCallback(ViewActionCallback paramActionCallback2) {
        this.callback = paramActionCallback2;
    }

    /**
     * Requires buildLayout first, since amountText is created there. The value is divided by 100
     * with integer division, so 25050 shows as 250 and any remainder is dropped.
     */
    public void setAmount(long amount) {
        this.amountText.setText(Html.fromHtml(String.format(
                "<big><big>支付金额：&nbsp;&nbsp;<b><font color='#ff6600'><big>%d</big></font></b>&nbsp;元</big></big>",
                new Object[] { Long.valueOf(amount / 100L) })));
    }
}
