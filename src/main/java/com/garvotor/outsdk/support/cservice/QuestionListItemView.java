/*
 * Builds one row of a question list: a header line with the last-update text and a status label,
 * and below it up to two lines of question text beside a fixed icon. The constructor creates and
 * lays out every child once. bind then fills them from a QuestionItem and returns the same view,
 * so one instance can be created and then rebound for each item. bind resets the status label's
 * background and text color every time, because a rebound row may still show the previous item's
 * status.
 */
package com.garvotor.outsdk.support.cservice;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UiStringKey;
import com.qihoo.obfuscate.AppInfo2;

/**
 * 问题列表中, 每个item的布局.
 *
 */
public class QuestionListItemView extends LinearLayout {

    /**
     * Used only in bind to set the status label's background. It is fetched with this view's
     * context.
     */
    private BackgroundDrawableHelper skinManager = null;

    private Context context = null;

    /**
     * Header text on the left. It gets weight 1 below, so it takes the free width and the status
     * label keeps only the width it needs.
     */
    private TextView lastUpdatedView = null;

    private TextView statusView = null;

    private TextView contentView = null;

    public QuestionListItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        skinManager = BackgroundDrawableHelper.getInstance(this.context);

        lastUpdatedView = new TextView(this.context);
        lastUpdatedView.setSingleLine();
        lastUpdatedView.setTextColor(0xFFCCCCCC);
        lastUpdatedView
                .setPadding(0, 0, 0, AppInfo2.dipToPx(this.context, 10));
        lastUpdatedView.setEllipsize(TruncateAt.END);
        lastUpdatedView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AppInfo2.scaleTextSize(this.context, 13.3f));

        statusView = new TextView(this.context);
        statusView.setSingleLine();
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AppInfo2.scaleTextSize(this.context, 12));

        LinearLayout line = new LinearLayout(this.context);
        line.setGravity(Gravity.CENTER);
        line.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 1 on wrap-content params lets the question text take all the width the icon
        // leaves in the row.
        LinearLayout.LayoutParams lineLlp = QuestionListItemView
                .createWrapParams();
        lineLlp.weight = 1;

        contentView = new TextView(this.context);
        // The two-line cap with an end ellipsis keeps long questions from growing the row past two
        // text lines.
        contentView.setMaxLines(2);
        contentView.setEllipsize(TruncateAt.END);
        contentView.setLineSpacing(20, 1);
        contentView.setTextColor(0xFF000000);
        contentView
                .setPadding(0, AppInfo2.dipToPx(this.context, 5),
                        AppInfo2.dipToPx(this.context, 5), 0);
        contentView.setLayoutParams(lineLlp);
        contentView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, AppInfo2.scaleTextSize(
                        this.context, 13.3f));
        line.addView(contentView);

        ImageView iconView = new ImageView(this.context);
        iconView.setImageDrawable(BackgroundDrawableHelper
                .getDrawable2(67108934));
        line.addView(iconView, createWrapParams());

        LinearLayout headerline = new LinearLayout(this.context);
        headerline.setOrientation(LinearLayout.HORIZONTAL);
        // The header row is added first, so it sits above the content row in this vertical layout.
        addView(headerline, generateDefaultLayoutParams());
        LinearLayout.LayoutParams l0 = QuestionListItemView.createWrapParams();
        l0.weight = 1;
        headerline.addView(lastUpdatedView, l0);
        headerline.addView(statusView, createWrapParams());

        addView(line, generateDefaultLayoutParams());

        // normal, pressed, normal
        BackgroundDrawableHelper.setStateBackgroundRes(this,
                -2080374709,
                -2080374710,
                -2080374709);

        // The same 10 dp inset is applied on all four sides of the row.
        setPadding(AppInfo2.dipToPx(this.context, 10),
                AppInfo2.dipToPx(this.context, 10),
                AppInfo2.dipToPx(this.context, 10),
                AppInfo2.dipToPx(this.context, 10));
    }

    /**
     * Each call returns a fresh params object. A shared one would let the weight set on one child
     * leak into every other child using it.
     */
    private static LinearLayout.LayoutParams createWrapParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Prefixes pubTime with a fixed label and chooses the status look from item.status. For
     * example, status 2 gives white text on the highlighted background, status 3 gives grey
     * "replied" text with no background, and any other value, such as 0, gives grey "sent" text.
     */
    public final QuestionListItemView bind(QuestionItem item) {
        lastUpdatedView.setText("最后更新：" + item.pubTime);
        // status 2: new reply, 3: replied, otherwise: sent
        if (item.status == 2) {
            skinManager.setBackgroundRes(statusView,
                    -2080374654);
            statusView.setText(StringResolver.resolve(UiStringKey.cservice_new_replied));
            statusView.setTextColor(0xFFFFFFFF);
        } else {
            // Clearing the background matters because a rebound row may still hold the status-2
            // highlight.
            statusView.setBackgroundDrawable(null);
            statusView.setTextColor(0xFFCCCCCC);
            if (item.status == 3) {
                statusView.setText(StringResolver.resolve(UiStringKey.cservice_had_reply));
            } else {
                statusView.setText(StringResolver.resolve(UiStringKey.cservice_had_send));
            }
        }
        // Padding is set after both branches because changing a view's background can replace its
        // padding with the drawable's. This keeps 4 dp on each side of the label in every case.
        statusView.setPadding(AppInfo2.dipToPx(context, 4), 0,
                AppInfo2.dipToPx(context, 4), 0);

        contentView.setText(item.info);
        return this;
    }

}
