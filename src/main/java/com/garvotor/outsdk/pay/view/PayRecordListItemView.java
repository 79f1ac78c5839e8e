/*
 * Builds one row of the pay record list in code and fills it from a PayRecord. The constructor
 * lays out a vertical column with four parts in this order: a top area (a text column and an
 * icon), a tiled banner, a detail block with the order id and note, and a 1 px divider. updateUi
 * sets every text and the status and amount colors. showDetail and hideDetail expand or collapse
 * the banner and detail block and swap the icon and column background. The constructor never hides
 * the banner or detail block, so a new row shows them until hideDetail is called.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.DebugLog;
import com.qihoo.obfuscate.PayRecord;
import com.qihoo.obfuscate.PayViewId;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PayRecordListItemView extends LinearLayout
{
    /**
     * Shared instance from getInstance(context) that supplies every drawable in this row; the
     * drawable set on the icon in the constructor is the same one hideDetail restores.
     */
    private BackgroundDrawableHelper backgroundHelper;
    private ImageView iconView;
    private TextView orderIdView;
    private TextView amountView;
    private TextView funView;
    private TextView moneyView;
    private TextView rmbView;
    private TextView timeView;
    private TextView statusView;
    /**
     * Label text for the order id, set once in the constructor; only orderIdView and noteView in
     * the detail block change per record.
     */
    private TextView orderTipView;
    private TextView noteView;
    /**
     * Vertical column that holds every section of the row; its background is set in showDetail and
     * cleared in hideDetail, so it marks the expanded state.
     */
    private LinearLayout contentLayout;
    private RelativeLayout statusRow;
    private RelativeLayout detailRow;
    private LinearLayout detailLayout;
    private RelativeLayout orderRow;
    /**
     * bannerLayout and detailLayout are shown and hidden together by showDetail and hideDetail.
     */
    private LinearLayout bannerLayout;
    private LinearLayout topLayout;

    private Context context;

    /**
     * Rebinds every data view from the record but leaves detail visibility, the icon and the
     * column background as showDetail or hideDetail last set them; lastLoadTime is the cut-off
     * that decides the amount color.
     */
    public void updateUi(PayRecord record, long lastLoadTime)
    {
        // statusView
        if (record.statusCode == 0)
        {
            statusView.setText(StringResolver.resolve(UiStringKey.pay_succeed));
            statusView.setTextColor(0xFF39AD33);
        }
        else
        {
            statusView.setText(StringResolver.resolve(UiStringKey.pay_fail));
            statusView.setTextColor(0xFFFF6600);
        }

        // amountView
        if (record.time > lastLoadTime)
        {
            amountView.setTextColor(0xFFFF6600);
            String message = "Color click=" + record.highlighted;
            DebugLog.d();
        }
        else
        {
            amountView.setTextColor(0xFF4A4847);
            String message = "Black click=" + record.highlighted;
            DebugLog.d();
        }

        // orderIdView
        orderIdView.setText(record.orderId);

        // time
        SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = timeformat.format(new Date(record.time));
        timeView.setText(dateString);

        // money
        moneyView.setText(record.amountYuan());

        // fun
        funView.setText(record.funName);

        // amountText
        amountView.setText(record.amountText);

        // note
        String note = record.note;
        // Only these three end characters count: "Paid" becomes "Paid。", "Paid." stays as it is,
        // and "Paid!" with an ASCII mark becomes "Paid!。".
        if (!note.endsWith("。") && !note.endsWith(".") && !note.endsWith("！"))
        {
            note += "。";
        }
        noteView.setText(note);

        String endMessage = "updateUi end!, record Id : " + record.orderId;
        DebugLog.d();
    }

    /**
     * Expands the row and swaps the icon and column background. The record is read only for its
     * highlighted flag, which resets the amount color to normal and overrides the time-based color
     * that updateUi chose.
     */
    public void showDetail(PayRecord record)
    {
        detailLayout.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        iconView.setBackgroundDrawable(backgroundHelper.getDrawable2(67108868));
        contentLayout.setBackgroundDrawable(backgroundHelper.getDrawable2(-2080374670));
        if (record.highlighted)
        {
            amountView.setTextColor(0xFF4A4847);
        }

        DebugLog.d();
    }

    /**
     * Checks detailLayout alone; showDetail and hideDetail set the banner and detail block to the
     * same visibility, so this also stands for the banner.
     */
    public boolean isDetailVisible()
    {
        return detailLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Reverses showDetail: both sections go GONE, so they take no space; the icon returns to the
     * drawable the constructor set; and the column loses its background.
     */
    public void hideDetail()
    {
        detailLayout.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        iconView.setBackgroundDrawable(backgroundHelper.getDrawable2(67108865));
        contentLayout.setBackgroundDrawable(null);
    }

    /**
     * The order of addView calls fixes the vertical order inside contentLayout: top area, banner,
     * detail block, divider.
     */
    public PayRecordListItemView(Context context, Intent intent)
    {
        super(context);

        this.context = context;
        backgroundHelper = BackgroundDrawableHelper.getInstance(context);

        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // getLayoutParams returns the object set just above, so changing its rightMargin takes
        // effect without calling setLayoutParams again.
        LinearLayout.LayoutParams listParams = (LayoutParams) contentLayout.getLayoutParams();
        listParams.rightMargin = AppInfo2.dpToPx(context, 1);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);

        LinearLayout.LayoutParams topLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topLayoutParam.topMargin = AppInfo2.dpToPx(context, 10);
        topLayoutParam.bottomMargin = AppInfo2.dpToPx(context, 10);
        topLayout = new LinearLayout(context);
        topLayout.setLayoutParams(topLayoutParam);
        contentLayout.addView(topLayout);

        // record layout
        LinearLayout.LayoutParams tenpLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layoutRight = new LinearLayout(context);
        layoutRight.setOrientation(LinearLayout.VERTICAL);
        layoutRight.setLayoutParams(tenpLayoutParams);
        // layoutRight is added to topLayout before layoutLeft, so the text column sits to the left
        // of the icon column.
        topLayout.addView(layoutRight);

        LinearLayout.LayoutParams recordRowlayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        statusRow = new RelativeLayout(context);
        statusRow.setLayoutParams(recordRowlayoutParams);
        statusRow.setGravity(Gravity.CENTER_VERTICAL);
        layoutRight.addView(statusRow);

        // amountView gets a fixed width of 200 dp, while statusView is pinned to the right edge of
        // the same row.
        RelativeLayout.LayoutParams orderIdParams = new RelativeLayout.LayoutParams(
                AppInfo2.dpToPx(context, 200), LayoutParams.WRAP_CONTENT);
        amountView = new TextView(this.context);
        amountView.setLayoutParams(orderIdParams);
        amountView.setTextColor(0xFF4A4847);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        statusRow.addView(amountView);

        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        statusParams.rightMargin = AppInfo2.dpToPx(context, 10);
        statusView = new TextView(this.context);
        // Ids come from enum ordinals. RelativeLayout resolves RIGHT_OF and BELOW rules only among
        // children of the same RelativeLayout, so an id only has to be unique within its row.
        statusView.setId(PayViewId.PAY_STATUS_ID.ordinal());
        statusView.setLayoutParams(statusParams);
        statusView.setTextColor(0xFF39AD33);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        statusView.setSingleLine(true);
        statusRow.addView(statusView);

        LinearLayout.LayoutParams detailLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        detailLayoutParam.topMargin = AppInfo2.dpToPx(context, 5);
        detailRow = new RelativeLayout(context);
        detailRow.setLayoutParams(detailLayoutParam);
        detailRow.setGravity(Gravity.CENTER_VERTICAL);
        layoutRight.addView(detailRow);

        RelativeLayout.LayoutParams funParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        funView = new TextView(this.context);
        funView.setId(PayViewId.PAY_FUN_ID.ordinal());
        funView.setLayoutParams(funParams);
        funView.setSingleLine(true);
        funView.setTextColor(0xFF4A4847);
        funView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        detailRow.addView(funView);

        // money Layout
        RelativeLayout.LayoutParams moneyParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moneyParams.leftMargin = AppInfo2.dpToPx(context, 2);
        // Chain in detailRow: funView, then moneyView 2 dp to its right, then rmbView right of
        // moneyView; changing PAY_FUN_ID or MONEY_ID on these views breaks the chain.
        moneyParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.PAY_FUN_ID.ordinal());
        moneyView = new TextView(this.context);
        moneyView.setId(PayViewId.MONEY_ID.ordinal());
        moneyView.setLayoutParams(moneyParams);
        moneyView.setSingleLine(true);
        moneyView.setTextColor(0xFFFF6600);
        moneyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        detailRow.addView(moneyView);

        RelativeLayout.LayoutParams rmbParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rmbParams.rightMargin = AppInfo2.dpToPx(context, 2);
        rmbParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.MONEY_ID.ordinal());
        rmbView = new TextView(this.context);
        rmbView.setId(PayViewId.RMB_ID.ordinal());
        rmbView.setLayoutParams(rmbParams);
        rmbView.setSingleLine(true);
        rmbView.setText(StringResolver.resolve(UiStringKey.yuan));
        rmbView.setTextColor(0xFF4A4847);
        rmbView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        detailRow.addView(rmbView);

        // time layout
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // timeView is pinned to the right edge of detailRow with a 10 dp margin, separate from the
        // left-hand chain.
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        timeParams.rightMargin = AppInfo2.dpToPx(context, 10);
        timeView = new TextView(this.context);
        timeView.setId(PayViewId.PAY_TIME_ID.ordinal());
        timeView.setLayoutParams(timeParams);
        timeView.setTextColor(0xFFAFAFAF);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        timeView.setSingleLine(true);
        detailRow.addView(timeView);

        // image
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // topLayoutParam is still the object topLayout holds, so these side margins apply to
        // topLayout even though it was added earlier.
        topLayoutParam.leftMargin = AppInfo2.dpToPx(context, 10);
        topLayoutParam.rightMargin = AppInfo2.dpToPx(context, 10);
        LinearLayout layoutLeft = new LinearLayout(context);
        // layoutLeft fills the rest of topLayout, and the icon inside it is centered through
        // imageParams.gravity.
        layoutLeft.setLayoutParams(iconLayoutParams);
        topLayout.addView(layoutLeft);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        iconView = new ImageView(this.context);
        iconView.setLayoutParams(imageParams);
        // Same drawable as hideDetail sets, so a new row starts with the collapsed icon even
        // though its detail block is visible.
        iconView.setBackgroundDrawable(backgroundHelper
                .getDrawable2(67108865));
        layoutLeft.addView(iconView);

        LinearLayout.LayoutParams bannerLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerLayoutParam.leftMargin = AppInfo2.dpToPx(context, 10);
        bannerLayoutParam.rightMargin = AppInfo2.dpToPx(context, 10);
        bannerLayout = new LinearLayout(context);
        bannerLayout.setLayoutParams(bannerLayoutParam);
        contentLayout.addView(bannerLayout);

        // banner
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(this.context);
        imageView.setLayoutParams(imageViewParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable draFurther = backgroundHelper
                .getDrawable2(67108990);
        // Only a BitmapDrawable is tiled and applied; any other drawable type leaves the banner
        // image with no background.
        if (draFurther instanceof BitmapDrawable)
        {
            // 重复平铺（Tile）—设置横向纵向都平铺
            ((BitmapDrawable) draFurther).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            draFurther.setDither(true); // 防抖动
            imageView.setBackgroundDrawable(draFurther);
        }
        // The banner image is added whether or not it got a background.
        bannerLayout.addView(imageView);

        LinearLayout.LayoutParams descriptionLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descriptionLayoutParam.topMargin = AppInfo2.dpToPx(context, 10);
        descriptionLayoutParam.bottomMargin = AppInfo2.dpToPx(context, 10);
        detailLayout = new LinearLayout(context);
        detailLayout.setLayoutParams(descriptionLayoutParam);
        contentLayout.addView(detailLayout);

        // orderid layout
        LinearLayout.LayoutParams orderRowLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        orderRowLayoutParam.rightMargin = AppInfo2.dpToPx(context, 10);
        orderRow = new RelativeLayout(context);
        orderRow.setLayoutParams(orderRowLayoutParam);
        orderRow.setGravity(Gravity.CENTER_VERTICAL);
        detailLayout.addView(orderRow);
        RelativeLayout.LayoutParams orderTipParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        orderTipParams.leftMargin = AppInfo2.dpToPx(this.context, 10);
        orderTipView = new TextView(this.context);
        orderTipView.setId(PayViewId.ORDER_TIP_ID.ordinal());
        orderTipView.setLayoutParams(orderTipParams);
        orderTipView.setText(StringResolver.resolve(UiStringKey.order_account));
        orderTipView.setTextColor(0xFF4A4847);
        orderTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        orderRow.addView(orderTipView);

        RelativeLayout.LayoutParams orderIdViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The order id sits right after its label on the first line of orderRow.
        orderIdViewParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.ORDER_TIP_ID.ordinal());
        orderIdView = new TextView(this.context);
        orderIdView.setId(PayViewId.ORDER_ID.ordinal());
        orderIdView.setLayoutParams(orderIdViewParams);
        orderIdView.setTextColor(0xFF4A4847);
        orderIdView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        orderIdView.setSingleLine(true);
        orderRow.addView(orderIdView);

        // note tip TextView
        RelativeLayout.LayoutParams noteTipParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The note label goes on a second line under the order label, 5 dp lower and with the same
        // 10 dp left margin.
        noteTipParams.addRule(RelativeLayout.BELOW, PayViewId.ORDER_TIP_ID.ordinal());
        noteTipParams.leftMargin = AppInfo2.dpToPx(this.context, 10);
        noteTipParams.topMargin = AppInfo2.dpToPx(this.context, 5);
        TextView noteTipView = new TextView(this.context);
        // statusView uses this id too, but it lives in statusRow; inside orderRow, the RIGHT_OF
        // rule for noteView resolves to this label.
        noteTipView.setId(PayViewId.PAY_STATUS_ID.ordinal());
        noteTipView.setLayoutParams(noteTipParams);
        noteTipView.setTextColor(0xFF4A4847);
        noteTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        noteTipView.setText(StringResolver.resolve(UiStringKey.note_tips));
        orderRow.addView(noteTipView);

        RelativeLayout.LayoutParams noteViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // BELOW puts the note on the label's line, and RIGHT_OF places it after the note label.
        noteViewParams.addRule(RelativeLayout.BELOW, PayViewId.ORDER_TIP_ID.ordinal());
        noteViewParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.PAY_STATUS_ID.ordinal());
        noteViewParams.topMargin = AppInfo2.dpToPx(this.context, 5);
        noteView = new TextView(this.context);
        noteView.setLayoutParams(noteViewParams);
        noteView.setTextColor(0xFF4A4847);
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleFloat(this.context, 13.3f));
        orderRow.addView(noteView);

        // Divider height and bottom margin are raw pixels, not dp, so the line is 1 px thick at
        // every screen density.
        LinearLayout underLine = new LinearLayout(context);
        LinearLayout.LayoutParams underLineParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        underLineParams.bottomMargin = 1;
        underLine.setLayoutParams(underLineParams);
        underLine.setBackgroundColor(0xFFD6D6D6);
        contentLayout.addView(underLine);

        DebugLog.d();
    }

}
