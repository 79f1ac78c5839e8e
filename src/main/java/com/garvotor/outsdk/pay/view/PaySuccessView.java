/*
 * Builds and fills the screen shown after a payment goes through. onIndexChanged has to run first:
 * it builds the whole view tree, keeps it hidden, and binds the text-view fields that setChangeUi
 * and showSuccess use. setChangeUi writes the amount, account, order number and credit-tip
 * visibility, and saves the bank code and amount through PrefsUtil. showSuccess refreshes the
 * credit tip text and makes the widget visible. setResult reports the outcome to the hosting
 * activity and then closes it.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.PayConfig;
import com.qihoo.obfuscate.PrefsUtil;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayViewUtils;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.UserSession;
import com.garvotor.outsdk.pay.component.APayWidget;

public class PaySuccessView extends APayWidget {
    /**
     * Value passed to onIndexChanged; only its comparison with 65282 is used, to choose the side
     * padding.
     */
    private int payType;
    private Activity activity;
    private Intent intent;
    private LinearLayout contentLayout;
    private TextView amountText;
    private TextView creditTipText;
    private TextView orderNumText;
    private TextView accountText;
    private LinearLayout tipLayout;


    /**
     * Private, so instances come only from the public constructor, which also keeps the activity
     * that every child view is built with.
     */
    private PaySuccessView(Context context) {
        super(context);
    }

    public PaySuccessView(Activity activity, Intent intent) {
        this(activity);
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * Does nothing while tipLayout is null; otherwise GONE takes the layout out of measuring, not
     * just drawing.
     */
    public final void hideTipLayout() {
        if (this.tipLayout != null) {
            this.tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds ScrollView > contentLayout > linearLayout1, which holds the icon-and-amount row
     * followed by the account, order number and credit tip lines. The widget stays GONE until
     * showSuccess. Each call adds another ScrollView and rebinds the text-view fields to the
     * newest views.
     */
    @Override
    public final void onIndexChanged(int payType) {
        this.payType = payType;
        this.setVisibility(View.GONE);

        ScrollView scrollView = new ScrollView(this.activity);

        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        this.addView(scrollView);

        // Side padding is 80dp when payType is 65282 and 20dp otherwise; top and bottom padding
        // are always 20dp.
        int leftMargin;

        if (this.payType == 65282) {
            leftMargin = AppInfo2.dpToPx(this.activity, 80.0F);
        } else {
            leftMargin = AppInfo2.dpToPx(this.activity, 20.0F);
        }

        int topMargin = AppInfo2.dpToPx(this.activity, 20.0F);
        this.contentLayout = new LinearLayout(this.activity);
        this.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.contentLayout.setPadding(leftMargin, topMargin, leftMargin, topMargin);
        scrollView.addView(contentLayout);

        LinearLayout linearLayout1 = new LinearLayout(this.activity);
        // Wraps its width, fills the height and takes weight 1, so it claims the leftover vertical
        // space inside contentLayout.
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 1.0F));
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
        this.contentLayout.addView(linearLayout1);

        LinearLayout.LayoutParams succParamParent = new LinearLayout.LayoutParams(-2, -2);

        succParamParent.bottomMargin = AppInfo2.dpToPx(this.activity, 5.0F);

        LinearLayout succLayout = new LinearLayout(this.activity);

        succLayout.setLayoutParams(succParamParent);
        succLayout.setGravity(Gravity.CENTER_VERTICAL);
        succLayout.setOrientation(LinearLayout.HORIZONTAL);

        linearLayout1.addView(succLayout);

        ImageView imageView1 = new ImageView(this.activity);

        // A 25x25dp icon placed to the left of amountText in the horizontal success row.
        imageView1.setLayoutParams(new RelativeLayout.LayoutParams(AppInfo2.dpToPx(this.activity, 25.0F), AppInfo2.dpToPx(this.activity, 25.0F)));
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView1.setBackgroundDrawable(this.bgHelper
                .getDrawable2(67108982));

        succLayout.addView(imageView1);

        LinearLayout.LayoutParams orderNumParams = new LinearLayout.LayoutParams(-2, -2);

        orderNumParams.leftMargin = AppInfo2.dpToPx(this.activity, 8.0F);

        // One params object is shared by amountText, accountText and orderNumText, so all three
        // get the same 2dp top margin, and editing it changes all three.
        LinearLayout.LayoutParams paramterVertial = new LinearLayout.LayoutParams(-2, -2);

        paramterVertial.topMargin = AppInfo2.dpToPx(this.activity, 2.0F);

        this.amountText = new TextView(this.activity);
        this.amountText.setLayoutParams(paramterVertial);

        this.amountText.setTextColor(-12997325);
        this.amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.activity, 24.0F));
        // Adds 3.4px to each line's height and scales it by 1.2.
        this.amountText.setLineSpacing(3.4F, 1.2F);
        this.amountText.setGravity(Gravity.CENTER_VERTICAL);

        succLayout.addView(this.amountText);


        this.accountText = new TextView(this.activity);

        this.accountText.setLayoutParams(paramterVertial);
        this.accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.activity, 13.3F));
        this.accountText.setTextColor(-11842745);

        linearLayout1.addView(this.accountText);

        this.orderNumText = new TextView(this.activity);
        this.orderNumText.setLayoutParams(paramterVertial);
        this.orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.activity, 13.3F));
        this.orderNumText.setTextColor(-11842745);

        linearLayout1.addView(this.orderNumText);

        LinearLayout.LayoutParams creditParams = new LinearLayout.LayoutParams(-2, -2);

        creditParams.topMargin = AppInfo2.dpToPx(this.activity, 24.0F);

        this.creditTipText = new TextView(this.activity);
        this.creditTipText.setLayoutParams(creditParams);
        this.creditTipText.setGravity(Gravity.CENTER);
        this.creditTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.activity, 13.3F));
        // The first text uses a fixed host; showSuccess rewrites the same message with
        // PayConfig.getFallbackHost(). The line stays GONE until setChangeUi decides whether to
        // show it.
        this.creditTipText.setText(Html.fromHtml(
                "\u8bf7\u5230" + "www.mo9.com.cn" +
                "\u8fd8\u6b3e\uff0c<br/>\u4fe1\u7528\u826f\u597d\u8005\u53ef\u4eab\u53d7\u66f4\u9ad8\u7684\u900f\u652f\u989d\u5ea6"));

        this.creditTipText.setTextColor(-37888);
        this.creditTipText.setVisibility(View.GONE);

        linearLayout1.addView(this.creditTipText);
    }

    /**
     * The null check lets this run before onIndexChanged; the text update is then skipped, but the
     * widget still becomes visible.
     */
    public final void showSuccess() {
        if (this.creditTipText != null) {
            this.creditTipText
                    .setText(
                            Html.fromHtml("\u8bf7\u5230" + PayConfig.getFallbackHost() +
                                    "\u8fd8\u6b3e\uff0c<br/>\u4fe1\u7528\u826f\u597d\u8005\u53ef\u4eab\u53d7\u66f4\u9ad8\u7684\u900f\u652f\u989d\u5ea6"));
        }

        this.setVisibility(View.VISIBLE);
    }

    /**
     * Fills in the result texts and records the bank code and amount in PrefsUtil, which later
     * preselect this pay type and amount next time.
     */
    public void setChangeUi(Intent intent, String successPayMoney, String orderNumber, boolean isTokenMode, PayType garvoTorType) {
        // Integer division keeps whole units only, so a normalized "1050" gives 10.
        // Integer.parseInt throws NumberFormatException if normalizeAmount returns non-numeric
        // text, and amountText must already exist, so onIndexChanged has to come first.
        int priceYuan = Integer.parseInt(AppInfo2.normalizeAmount(successPayMoney)) / 100;
        this.amountText.setText("\u6210\u529f\u4ed8\u6b3e\uff1a" + priceYuan + "\u5143");
        this.accountText.setText("360\u8d26\u53f7\uff1a" + UserSession.getAccount());

        // "none" and empty both mean there is no order number; the line is hidden and also cleared
        // so an earlier number cannot reappear.
        if (("none".equals(orderNumber)) || (TextUtils.isEmpty(orderNumber))) {
            this.orderNumText.setVisibility(View.GONE);
            this.orderNumText.setText("");
        } else {
            this.orderNumText.setVisibility(View.VISIBLE);
            this.orderNumText.setText(StringResolver.getString(UiStringKey.order_num) + orderNumber);
        }

        // The repayment tip is shown only for the CREDIT_MO9 bank code, compared
        // case-insensitively; garvoTorType must not be null.
        if ("CREDIT_MO9".equalsIgnoreCase(garvoTorType.bankCode)) {
            this.creditTipText.setVisibility(View.VISIBLE);
        } else {
            this.creditTipText.setVisibility(View.GONE);
        }

        // The stored amount is the raw successPayMoney string, not priceYuan; PayUnFixContainer
        // later divides the value it reads by 100.
        PrefsUtil.setPaySuccessStatus(this.activity, garvoTorType.bankCode);
        PrefsUtil.setPayMoney(this.activity, successPayMoney);
    }

    /**
     * The cast throws ClassCastException unless the activity implements ActivityInitInterface. The
     * callback with getPayResultMessage(0) runs before finish().
     */
    public void setResult(Activity activity) {
        ((ActivityInitInterface) activity).execCallback(PayViewUtils.getPayResultMessage(0));

        activity.finish();
    }
}
