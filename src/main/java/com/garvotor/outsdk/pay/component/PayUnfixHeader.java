/*
 * Header row with a 20x22dp icon pinned top-right and a text line on the left for an exchange
 * summary. onIndexChanged builds both views and ignores its index; clicking the icon sends action
 * 65281 with the clicked view to the listener, and setExchangeTips fills the text. setExchangeTips
 * needs onIndexChanged first, since the text view is created there.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.ViewActionCallback;
import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;

public class PayUnfixHeader extends APayWidget implements View.OnClickListener {

    public static final int peifuViewId = PayViewId.PAY_UNFIX_HEADER_PEIFU.ordinal();
    public static final int exchangeViewId = PayViewId.PAY_UNFIX_HEADER_EXCHANGE.ordinal();
    private TextView tipsView;
    private ViewActionCallback actionListener;

    public PayUnfixHeader(Context context) {
        super(context);
        setGravity(15);
    }

    /**
     * Clears and rebuilds the children on each call, so earlier text is lost and setExchangeTips
     * must be called again.
     */
    public final void onIndexChanged(int index) {
        removeAllViews();
        RelativeLayout.LayoutParams peifuLp = new RelativeLayout.LayoutParams(AppInfo2.dipToPx(mContext, 20F),
                AppInfo2.dipToPx(mContext, 22F));
        peifuLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        peifuLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        peifuLp.rightMargin = AppInfo2.dipToPx(mContext, 10F);
        ImageView view = new ImageView(getContext());
        view.setId(peifuViewId);
        view.setLayoutParams(peifuLp);
        bgHelper.setBackgroundRes((View) view, 67108986);
        view.setOnClickListener(this);
        addView(view);
        RelativeLayout.LayoutParams tipsLp = new RelativeLayout.LayoutParams(-2, AppInfo2.dipToPx(mContext, 22F));
        tipsLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tipsView = new TextView(getContext());
        tipsView.setId(exchangeViewId);
        tipsView.setGravity(Gravity.CENTER_VERTICAL);
        tipsView.setLayoutParams(tipsLp);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(getContext(), 13.3F));
        tipsView.setTextColor(0xff4b4b47);
        tipsView.setPadding(0, 0, 0, 0);
        addView(tipsView);
    }

    public final void setActionListener(ViewActionCallback actioncallback2) {
        actionListener = actioncallback2;
    }

    public void onClick(View view) {
        // With no listener set, clicks on the icon are ignored.
        if (actionListener != null) {
            actionListener.onAction(65281, view);
        }
    }

    /**
     * The amount is divided by 100 and floored at 0, then multiplied by f when f is positive, else
     * by the pay type's rate, and truncated. For 1050 and f = 10 that gives 10 and 100; the text
     * is the first number, a label, the second number, then s.
     */
    public void setExchangeTips(PayType payType, long l, String s, float f) {
        PayType paytype = payType;
        long l1 = Math.max(l / 100L, 0L);
        float f1;
        if (f > 0.0F)
            f1 = f;
        else
            f1 = paytype.rate;
        long l2 = (long) ((float) l1 * f1);
        // A case-insensitive match on the pay type's bank code chooses which label string goes
        // between the two numbers.
        if ("360bi".equalsIgnoreCase(paytype.bankCode)) {
            tipsView.setText((new StringBuilder(String.valueOf(l1))).
                            append(StringResolver.getString(UiStringKey.exchange_from_360_coin)).
                            append(l2).
                            append(s).
                            toString());
        } else {
            tipsView.setText((new StringBuilder(String.valueOf(l1))).
                            append(StringResolver.getString(UiStringKey.exchange_from_renminbi)).
                            append(l2).
                            append(s).
                            toString());
        }
    }

    public void setSelectTips(PayType type) {
    }
}
