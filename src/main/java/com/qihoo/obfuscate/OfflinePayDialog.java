/*
 * Builds the offline payment dialog's content as a vertical stack: the amount view, three grey
 * labels for the tip, game and product, a payment-method selector, the pay button and a small
 * label. Texts come from the launch Intent, and its "amount" extra is parsed for both the amount
 * view and getAmount. User input leaves through listener, inherited from FloatDialogBase: from the
 * amount view via AmountChangeForwarder, from the selector via OfflinePayEventHandler and from the
 * button via PayButtonClickListener. That last one reads creditInfo and payButton.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayFloatFixAmount;
import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

import java.util.ArrayList;

public final class OfflinePayDialog extends FloatDialogBase {
    private PayFloatFixAmount amountView;
    private TextView tipView;
    private TextView gameNameView;
    private TextView productView;
    PayPopupCreditInfo creditInfo;
    Button payButton;

    public OfflinePayDialog(Activity hostActivity, Intent params) {
        super(hostActivity, params);
    }

    /**
     * Grey 13.3 dp label with 2 dp top padding and bottomDp of bottom padding. The tip line passes
     * 2 and the game and product lines pass 0.
     */
    private TextView createLabel(Context context, String text, int bottomDp) {
        TextView tv = new TextView(activity);
        tv = new TextView(context);
        tv.setPadding(0, AppInfo2.dpToPx(context, 2.0F), 0, AppInfo2.dpToPx(context, bottomDp));
        tv.setLayoutParams(matchWidthParams(-2));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(text);
        tv.setTextColor(-10066330);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.adjustTextSize(context, 13.3F));
        return tv;
    }

    private static LinearLayout.LayoutParams matchWidthParams(int height) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * outerWidth is used only to lay out the payment-method selector.
     */
    @Override
    protected final View createContentView(int outerWidth) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = AppInfo2.dpToPx(activity, 10.0F);

        // float amount view
        LinearLayout.LayoutParams amountParams = matchWidthParams(-2);
        amountParams.bottomMargin = AppInfo2.dpToPx(activity, 5.0F);
        amountView = new PayFloatFixAmount(activity);
        amountView.setLayoutParams(amountParams);
        amountView.buildLayout();
        // Shows the parsed "amount" extra; refreshAmount can later re-read the Intent into this
        // view.
        amountView.setAmount(getAmount());
        amountView.setCallback(new AmountChangeForwarder(this));
        content.addView(amountView);

        // tip label
        tipView = createLabel(activity, "尊敬的用户，您即将购买的是：", 2);
        content.addView(tipView);

        // game name
        String gameText = "游戏：" + intent.getStringExtra("app_name");
        gameNameView = createLabel(activity, gameText, 0);
        content.addView(gameNameView);

        // product name
        String productText = "道具：" + intent.getStringExtra("product_name") + " X 1";
        productView = createLabel(activity, productText, 0);
        content.addView(productView);

        LinearLayout.LayoutParams creditParams = matchWidthParams(-2);
        creditParams.topMargin = padding;
        creditParams.bottomMargin = padding;
        // The selector starts with this one entry as its current choice.
        Pair<Integer, String> currentCredit = new Pair<Integer, String>(67109003, "中国联通手机话费支付");
        ArrayList<Pair<Integer, String>> creditList = new ArrayList<Pair<Integer, String>>();
        creditList.add(currentCredit);
        creditInfo = new PayPopupCreditInfo(activity);
        creditInfo.buildLayout(outerWidth);
        creditInfo.setTipsLabel("");
        creditInfo.setCurrentInfo(currentCredit);

        boolean alipay = PrefsUtil.getAlipayState(activity);
        boolean bankCard = PrefsUtil.getBankCardState(activity);
        // With either stored switch on, the list gains the "其他支付方式" choice that
        // PayButtonClickListener compares against, and selector events go to
        // OfflinePayEventHandler. With both off, the selector is disabled and gets no listener.
        if (alipay || bankCard) {
            creditInfo.setInfoList(creditList, "其他支付方式");
            creditInfo.setListener(new OfflinePayEventHandler(this));
        } else {
            creditInfo.setEnabled(false);
        }
        creditInfo.setLayoutParams(creditParams);
        content.addView(creditInfo);

        // pay button
        LinearLayout.LayoutParams btnParams = matchWidthParams(AppInfo2.dpToPx(activity, 50.0F));
        // Half the padding with integer division, so 30 px gives 15 and 25 px gives 12.
        btnParams.bottomMargin = padding / 2;
        payButton = new Button(activity);
        payButton.setText("立即支付");
        // The first state set matches enabled; the negated attribute in the second matches
        // disabled, and each maps to its colour in the same order.
        payButton.setTextColor(
                new ColorStateList(
                        new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}},
                        new int[]{-1, -789517}
                )
        );
        BackgroundDrawableHelper.setStateBackgroundRes(payButton,
                -2080374687, -2080374685, -2080374686);
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.adjustTextSize(activity, 16.0F));
        payButton.setOnClickListener(new PayButtonClickListener(this));
        content.addView(payButton, btnParams);

        // version label
        LinearLayout.LayoutParams versionParams = matchWidthParams(-2);
        TextView versionLabel = new TextView(activity);
        versionLabel.setText("DJ0.1.2");
        versionLabel.setLayoutParams(versionParams);
        versionLabel.setGravity(85);
        versionLabel.setTextColor(-1446932);
        versionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.adjustTextSize(activity, 13.3F));
        content.addView(versionLabel);
        return content;
    }

    /**
     * Re-parses the "amount" extra on each call, so it reflects the Intent's current value.
     * OfflinePayController divides it by 100 for the success text.
     */
    protected final long getAmount() {
        return AppInfo2.parseAmount(intent.getStringExtra("amount"));
    }

    /**
     * Does nothing until createContentView has built the amount view.
     */
    public final void refreshAmount() {
        if (amountView != null) {
            amountView.handleIntent(activity, intent);
        }
    }

    /**
     * Public access to getAmount, used by the controller when forwarding action 65286.
     */
    public final long getAmountValue() {
        return getAmount();
    }
}
