/*
 * Builds one row of a conversation: a centred time line above a bubble that holds an optional
 * icon, the message text and, when the item has a reply, a 60 dp attachment image. The constructor
 * creates the fixed children once, and bind fills them from a QuestionItem. The bubble's side,
 * background and padding are rebuilt only when the item type differs from the one last laid out,
 * which is kept in currentType. The attachment view is created on the first item with a reply and
 * then reused: it is detached and re-added on later binds. The static highDensity flag, set by
 * updateHighDensity, chooses between two bubble backgrounds for each side.
 */
package com.garvotor.outsdk.support.cservice;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.AttachmentImageView;
import com.qihoo.obfuscate.AppInfo2;

public class RepliedListItemView extends LinearLayout {

    /**
     * Item type last laid out. Starting at -1 makes the first bind apply a layout unless that
     * item's type is also -1.
     */
    private int currentType = -1;

    /**
     * Shared by every row. It stays true until updateHighDensity sets it from a real display.
     */
    private static boolean highDensity = true;

    private BackgroundDrawableHelper skinManager = null;

    private TextView timeView = null;

    private LinearLayout contentRow = null;

    private FrameLayout bubbleFrame;

    private TextView contentView = null;

    private ImageView iconView = null;

    /**
     * Stays null until a bind sees hasReply. After that it is kept and reused for later items.
     */
    private AttachmentImageView attachmentView;

    /**
     * Last bound item. Its fields are read again further down in bind when loading the attachment.
     */
    private QuestionItem item;

    private Context context = null;

    public RepliedListItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        skinManager = BackgroundDrawableHelper.getInstance(this.context);

        timeView = new TextView(this.context);
        timeView.setSingleLine();
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(0xFFCCCCCC);
        addView(timeView, generateDefaultLayoutParams());

        bubbleFrame = new FrameLayout(this.context);
        addView(bubbleFrame, generateDefaultLayoutParams());

        contentRow = new LinearLayout(this.context);
        // Wrap-content FrameLayout params, so bind can later change their gravity to move the
        // bubble left or right inside bubbleFrame.
        bubbleFrame.addView(contentRow, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        iconView = new ImageView(this.context);
        iconView.setScaleType(ScaleType.FIT_XY);
        iconView.setImageDrawable(BackgroundDrawableHelper
                .getDrawable2(67108927));

        // The icon is a fixed 30 by 30 dp square and is added before the text, so it sits to the
        // text's left.
        contentRow.addView(iconView, new LinearLayout.LayoutParams(
                AppInfo2.dipToPx(this.context, 30),
                AppInfo2.dipToPx(this.context, 30)));

        contentView = new TextView(this.context);
        contentView.setTextColor(0xFF000000);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, AppInfo2.scaleTextSize(
                        this.context, 13.3f));
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reads the metrics of the Activity's default display and stores whether densityDpi is at
     * least DENSITY_HIGH (240). The context must be an Activity, or the cast throws
     * ClassCastException. For example, a 160 dpi screen sets false, so bubbles use the second
     * drawable of each pair.
     */
    public static boolean updateHighDensity(Context context) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        ((Activity) context)
                .getWindowManager().getDefaultDisplay()
                .getMetrics(displaysMetrics);
        highDensity = (displaysMetrics.densityDpi >= DisplayMetrics.DENSITY_HIGH);
        return highDensity;
    }

    public final RepliedListItemView bind(QuestionItem item) {
        this.item = item;
        timeView.setText(item.pubTime);
        contentView.setText(item.info);

        // This is the params object the constructor gave contentRow. Its gravity field decides
        // which side of bubbleFrame the bubble sits on.
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) contentRow
                .getLayoutParams();

        // On rebinding the same type, the side, background and padding set earlier are kept.
        // highDensity is read only inside this block, so a later change to it shows only when a
        // row's type changes.
        if (this.currentType != item.type) {
            // type 1: answer, shown on the right without icon
            if (item.type == 1) {
                // Type 1 sits on the right with no icon and uses 10 dp left and 17 dp right text
                // padding. The else branch mirrors this: left side, icon shown, 17 dp left and 10
                // dp right.
                bubbleFrame.setPadding(AppInfo2.dipToPx(context, 20),
                        0, AppInfo2.dipToPx(context, 20), 0);
                contentView
                        .setBackgroundDrawable(skinManager
                                .getDrawable2(highDensity ? -2080374755
                                        : -2080374756));
                llp.gravity = Gravity.RIGHT;
                contentView.setPadding(AppInfo2.dipToPx(context, 10),
                        AppInfo2.dipToPx(context, 5),
                        AppInfo2.dipToPx(context, 17),
                        AppInfo2.dipToPx(context, 5));

                iconView.setVisibility(View.GONE);
            } else {
                bubbleFrame.setPadding(AppInfo2.dipToPx(context, 20),
                        0, AppInfo2.dipToPx(context, 20), 0);
                contentView
                        .setBackgroundDrawable(skinManager
                                .getDrawable2(highDensity ? -2080374753
                                        : -2080374754));
                llp.gravity = Gravity.LEFT;
                contentView.setPadding(AppInfo2.dipToPx(context, 17),
                        AppInfo2.dipToPx(context, 5),
                        AppInfo2.dipToPx(context, 10),
                        AppInfo2.dipToPx(context, 5));

                iconView.setVisibility(View.VISIBLE);
            }
            this.currentType = item.type;
        }

        if (item.hasReply) {
            // The first reply creates and styles the attachment view. Later binds reset it and
            // remove it from any parent, because addView throws IllegalStateException for a view
            // that already has a parent.
            if (attachmentView == null) {
                attachmentView = new AttachmentImageView(this, context);
                skinManager.setBackgroundRes(attachmentView,
                        -2080374669);
                attachmentView.setPadding(3, 2, 3, 4);
                attachmentView.setScaleType(ScaleType.CENTER_INSIDE);
            } else {
                attachmentView.reset();
                ViewParent parent = attachmentView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(attachmentView);
                }
            }
            // Added after the text, so in the horizontal row the image sits to the right of the
            // message, at a fixed 60 dp square.
            contentRow.addView(attachmentView, new LinearLayout.LayoutParams(
                    AppInfo2.dipToPx(context, 60),
                    AppInfo2.dipToPx(context, 60)));
            if (null != attachmentView) {
                // Starts a load from the item's title only when the view reports no image loaded
                // yet.
                if (this.item.hasReply && !AttachmentImageView.isLoaded(attachmentView)) {
                    attachmentView.loadImage(this.item.title);
                }
            }
        } else {
            // Without a reply, the attachment leaves the row and is reset but kept, ready for a
            // later item that has one.
            if (attachmentView != null) {
                contentRow.removeView(attachmentView);
                attachmentView.reset();
            }
        }
        return this;
    }
}
