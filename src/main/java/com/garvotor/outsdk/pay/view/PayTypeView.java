/*
 * Shows the available pay types as a scrollable vertical list of tappable rows and tracks which
 * row is selected. The constructor reads an optional whitelist of bank codes and a default type
 * from the Intent. loadPayTypes rebuilds the rows from a list of PayType, skips codes outside the
 * whitelist, and picks a starting row from the bank code saved in PrefsUtil, the default, or quick
 * pay. Picking only records selectedView; reselectCurrent or a row click goes through selectView,
 * which repaints the old and new rows and passes the PayType to the registered callback.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.PrefsUtil;
import com.qihoo.obfuscate.PayResultCallback;
import com.qihoo.obfuscate.PayType;
import com.qihoo.obfuscate.PayTypeItemClickListener;
import com.qihoo.obfuscate.PayViewId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PayTypeView extends LinearLayout {
    private Context context;
    private LinearLayout listLayout;
    /**
     * One listener shared by every row, built with this view.
     */
    private PayTypeItemClickListener itemClickListener = new PayTypeItemClickListener(this, (byte) 0);
    private BackgroundDrawableHelper styleHelper;
    /**
     * Bank codes the caller allows. When empty there is no filter and every PayType gets a row.
     */
    private List allowedTypes = new ArrayList();
    private PayResultCallback payTypeChangeCallback;
    public View selectedView;

    /**
     * From the pay_type_default extra; when null it matches no bank code.
     */
    private String defaultPayType;

    private PayTypeView(Context context) {
        super(context);
    }

    public PayTypeView(Intent intent, Context context) {
        this(context);

        this.context = context;
        this.styleHelper = BackgroundDrawableHelper.getInstance(context);
        this.defaultPayType = intent.getStringExtra("pay_type_default");
        Object[] allowed = intent
                .getStringArrayExtra("pay_type_definition");

        // Without the pay_type_definition extra, allowedTypes stays empty and all types are shown.
        if (allowed != null) {
            this.allowedTypes.clear();

            for (int i = 0; i < allowed.length; i++) {
                this.allowedTypes.add((String) allowed[i]);
            }

            // Either card code also allows the extra code added here. It is added once even when
            // both codes are present, and a duplicate of an entry the caller already listed does
            // not affect contains().
            if ((this.allowedTypes.contains("MOBILE_CARD")) ||
                (this.allowedTypes.contains("QIHUCARD"))) {
                this.allowedTypes.add("360bi");
            }

            String message = "User defined pay type -- > " + Arrays.toString(allowed);
            DebugLog.log();
        }

        // One match-parent params object is reused for this view, the scroll view and listLayout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                -1, -1);

        this.setLayoutParams(param);

        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setLayoutParams(param);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setVerticalFadingEdgeEnabled(false);
        this.addView(scrollView);

        this.listLayout = new LinearLayout(this.context);
        this.listLayout.setLayoutParams(param);
        this.listLayout.setOrientation(LinearLayout.VERTICAL);
        this.listLayout.setGravity(Gravity.CENTER);

        scrollView.addView(this.listLayout);
    }

    /**
     * Null is ignored. The tag must be the PayType set in loadPayTypes, or the cast fails. Because
     * the old view is deselected before the new one is selected, reselecting the same view still
     * ends highlighted, and the callback fires again on every call.
     */
    private void selectView(View itemView) {
        if (itemView != null) {
            setItemSelected(this.selectedView, false);
            this.selectedView = itemView;
            setItemSelected(this.selectedView, true);

            PayType t = (PayType) this.selectedView.getTag();

            String message = "Selected Pay Type --->" + t.payTypeName;
            DebugLog.log();

            if (this.payTypeChangeCallback != null)
                this.payTypeChangeCallback.onPayTypeSelected(t);
        }
    }

    /**
     * Finds the row label by PAY_TYPE_ITEM_TIP_TEXT_ID, so a row without that child throws
     * NullPointerException at setTextColor. Unselected rows get back the text color -6401536 that
     * loadPayTypes starts them with.
     */
    private void setItemSelected(View payTypeView, boolean selected) {
        if (payTypeView != null) {
            TextView tipView = (TextView) payTypeView
                    .findViewById(PayViewId.PAY_TYPE_ITEM_TIP_TEXT_ID
                            .ordinal());

            if (selected) {
                this.styleHelper.setBackgroundRes(payTypeView, -2080374711);
                tipView.setTextColor(-1);
            } else {
                payTypeView.setBackgroundColor(16777215);
                tipView.setTextColor(-6401536);
            }
        }
    }

    /**
     * Static bridge to the private selectView for code outside this class.
     */
    public static void selectItemView(PayTypeView payTypeView, View itemView) {
        payTypeView.selectView(itemView);
    }

    /**
     * loadPayTypes only records selectedView without highlighting it or notifying anyone, so this
     * call is what applies the highlight and fires the callback for the chosen row.
     */
    public final void reselectCurrent() {
        this.selectView(this.selectedView);
    }

    /**
     * With a null or empty list the rows are removed, but selectedView keeps its previous value.
     */
    public final void loadPayTypes(List quickPayList) {
        this.listLayout.removeAllViews();

        // Every row is 41dp tall and shares this params object.
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                -1,
                AppInfo2.dpToPx(this.context, 41.0F));

        if ((quickPayList != null) && (!quickPayList.isEmpty())) {
            String status = PrefsUtil.getPaySuccessStatus(this.context);
            this.selectedView = null;
            View payLayout = null;
            int pos = -1;
            Iterator iterator = quickPayList.iterator();

            while (iterator.hasNext()) {
                PayType t = (PayType) iterator.next();

                if (t != null) {
                    String message = "Pay Type => " + t.bankCode;
                    DebugLog.log();
                    String code = t.bankCode;
                    // Skips a type when a whitelist exists and does not list its bank code.
                    if (!((this.allowedTypes.isEmpty()) || (this.allowedTypes.contains(code)))) {
                        continue;
                    }

                    RelativeLayout item = new RelativeLayout(this.context);
                    item.setLayoutParams(itemParam);
                    item.setOnClickListener(this.itemClickListener);
                    item.setTag(t);

                    RelativeLayout.LayoutParams tipParam = new RelativeLayout.LayoutParams(-2, -1);

                    // 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE, so the
                    // label is centered in the row.
                    tipParam.addRule(13, -1);

                    TextView tipText = new TextView(this.context);
                    tipText.setId(PayViewId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
                    tipText.setText(t.payTypeName);
                    tipText.setLayoutParams(tipParam);
                    tipText.setTextColor(-6401536);
                    tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.sp(this.context, 13.3F));
                    tipText.setGravity(Gravity.CENTER_VERTICAL);
                    // The 16dp right padding leaves room for the quick pay icon below, which is
                    // also 16dp wide.
                    tipText.setPadding(0, 0, AppInfo2.dpToPx(this.context, 16.0F), 0);
                    item.addView(tipText);


                    if ("BANK_QUICKPAY".equalsIgnoreCase(t.bankCode)) {
                        RelativeLayout.LayoutParams qcParams =
                                new RelativeLayout.LayoutParams(AppInfo2.dpToPx(this.context, 16.0F), AppInfo2.dpToPx(this.context, 16.0F));

                        // Rules 6 and 7 are ALIGN_TOP and ALIGN_RIGHT, so the icon sits at the
                        // label's top-right corner, over its right padding, pushed down 8dp.
                        qcParams.addRule(6, PayViewId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
                        qcParams.addRule(7, PayViewId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());

                        qcParams.topMargin = AppInfo2.dpToPx(this.context, 8.0F);

                        ImageView qcIconView = new ImageView(this.context);
                        qcIconView.setLayoutParams(qcParams);
                        qcIconView.setScaleType(ImageView.ScaleType.FIT_XY);

                        Drawable qcDrawable = this.styleHelper
                                .getDrawable2(67108959);

                        qcIconView.setImageDrawable(qcDrawable);
                        item.addView(qcIconView);
                    }

                    this.listLayout.addView(item);

                    // Preference: last successful type, then the default type, then quick pay
                    if (code.equalsIgnoreCase(status)) {
                        payLayout = item;
                    } else if ((payLayout == null) && (code.equalsIgnoreCase(this.defaultPayType))) {
                        payLayout = item;
                    } else if ("BANK_QUICKPAY".equalsIgnoreCase(code)) {
                        // The row was just added, so its index is childCount - 1. pos ends up on
                        // the last quick pay row whose code matched neither the saved status nor
                        // the default.
                        pos = this.listLayout.getChildCount() - 1;
                    }
                }
            }

            // For rows [A, BANK_QUICKPAY, B]: a saved status of "B" picks B wherever it appears;
            // with no status match and a default of "A", A is picked; with neither match, pos is 1
            // and quick pay is picked. A status match overwrites an earlier default match, but a
            // default match never overwrites anything.
            View selectedItem = null;
            if ((payLayout == null) && (pos != -1)) {
                selectedItem = this.listLayout.getChildAt(pos);
            } else {
                selectedItem = payLayout;
            }

            // When nothing matched, the first row is used. If every type was filtered out, there
            // are no rows and selectedView ends null.
            if ((selectedItem == null) && (this.listLayout.getChildCount() > 0)) {
                selectedItem = this.listLayout.getChildAt(0);
            }

            this.selectedView = selectedItem;
        }
    }

    /**
     * Holds one callback, and a later call replaces the earlier one. selectView skips the
     * notification while it is null.
     */
    public void setPayTypeItemChangesCallBack(PayResultCallback payResultCallback) {
        this.payTypeChangeCallback = payResultCallback;
    }
}
