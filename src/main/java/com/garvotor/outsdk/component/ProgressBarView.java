/*
 * Builds a full-screen overlay that starts hidden and centres a card holding a single-line note, a
 * percentage label and a green horizontal progress bar. The constructor builds the whole view tree
 * once. After that, callers set the range with setMax, the caption with setNoteText and the
 * current value with setProgress, which keeps the bar and the percentage text in step. Layout
 * sizes go through the DisplaySizer held in sizer, whose helper also backs the setBg and setImg
 * methods. The overlay stays GONE until a caller changes its visibility.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DisplaySizer;

public class ProgressBarView extends RelativeLayout {

    private TextView noteText;
    private ProgressBar progressBar;
    private TextView percentText;
    private DisplaySizer sizer;

    public ProgressBarView(Context context) {
        super(context);
        sizer = new DisplaySizer(context);

        // Even the MATCH_PARENT and WRAP_CONTENT constants go through sizer.dp here, as every
        // argument of newRelativeParams does.
        setLayoutParams(newRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        // Being clickable, the overlay consumes touches on its dimmed backdrop, so they do not
        // reach views underneath.
        setClickable(true);
        setBackgroundColor(0x59282828);
        setVisibility(View.GONE);

        LinearLayout container = new LinearLayout(context);
        LayoutParams containerParam = newRelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParam);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setMinimumWidth(dp(300));
        container.setMinimumHeight(dp(90));
        // The background resource is resolved by the sizer's helper through setBg(View, int).
        setBg(container, -2080374664);

        {
            //绘制进度条上的文字（说明和百分比）
            LinearLayout noteTextContainer = new LinearLayout(context);
            LinearLayout.LayoutParams noteTextContainerParams = newLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            noteTextContainerParams.setMargins(dp(18), dp(25), dp(18), 0);
            noteTextContainer.setLayoutParams(noteTextContainerParams);
            noteTextContainer.setOrientation(LinearLayout.HORIZONTAL);

            // 文字说明
            noteText = new TextView(context);
            noteText.setLayoutParams(newLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            noteText.setTextColor(0xFF000000);
            noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            noteText.setSingleLine();
            noteText.setGravity(Gravity.LEFT);
            noteTextContainer.addView(noteText);

            // 百分比
            percentText = new TextView(context);
            // A layout weight of 1 lets the percentage label take all the width the note leaves.
            // Its right gravity then pins the text to the card's right edge.
            percentText.setLayoutParams(new LinearLayout.LayoutParams(sizer.dp(LayoutParams.WRAP_CONTENT), sizer.dp(LayoutParams.WRAP_CONTENT), 1.0f));
            percentText.setTextColor(0xFF000000);
            percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            percentText.setSingleLine();
            percentText.setGravity(Gravity.RIGHT);
            noteTextContainer.addView(percentText);
            container.addView(noteTextContainer);
        }

        {
            //绘制进度条
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            // The height of 8 also goes through sizer.dp, like every newLinearParams argument.
            LinearLayout.LayoutParams progressBarParams = newLinearParams(LayoutParams.MATCH_PARENT, 8);
            progressBarParams.setMargins(dp(18), dp(10), dp(18), dp(25));
            progressBar.setLayoutParams(progressBarParams);

            //定义圆角尺寸
            int corner = dp(5);
            // Eight radii give one x/y pair for each of the four corners. All are equal, so every
            // corner is rounded the same.
            float[] elem = new float[] { corner, corner, corner, corner, corner, corner, corner, corner};//每个角的圆角弧度，由左上开始顺时针

            //定义progress的背景色
            ShapeDrawable defaultStyle = new ShapeDrawable(new RoundRectShape(elem, null, null));
            // SRC_ATOP tints the rounded shape with the track colour and keeps its outline.
            defaultStyle.setColorFilter(0xFFD5EDD7, PorterDuff.Mode.SRC_ATOP);
            setBg(progressBar, defaultStyle);

            //定义进度条样式
            ShapeDrawable progressStyle = new ShapeDrawable(new RoundRectShape(elem, null, null));
            progressStyle.setColorFilter(0xFF2CA436, PorterDuff.Mode.SRC_ATOP);
            // The ClipDrawable shows only a left-anchored slice of the filled shape, sized by its
            // level. ProgressBar sets that level from progress divided by max.
            ClipDrawable progressClip = new ClipDrawable(progressStyle, Gravity.LEFT | Gravity.CLIP_HORIZONTAL, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(progressClip);

            progressBar.setSecondaryProgress(0);//设置次级进度
            container.addView(progressBar);
        }
        addView(container);
    }

    /**
     * Despite the parameter name, the value is passed to sizer.dp unchanged and its result is
     * returned.
     */
    private int dp(int px) {
        return sizer.dp(px);
    }

    private RelativeLayout.LayoutParams newRelativeParams(int width, int height) {
        return new RelativeLayout.LayoutParams(sizer.dp(width), sizer.dp(height));
    }

    private LinearLayout.LayoutParams newLinearParams(int width, int height) {
        return new LinearLayout.LayoutParams(sizer.dp(width), sizer.dp(height));
    }

    public void setBg(View v, int resId) {
        sizer.helper.setBackgroundRes(v, resId);
    }

    public void setBg(View v, int stateOn, int stateOff, int stateFocused) {
        sizer.helper.setStateBackgroundRes(v, stateOn, stateOff, stateFocused);
    }

    public void setBg(View v, Drawable d) {
        sizer.helper.setBackgroundDrawable(v, d);
    }

    /**
     * Makes exactly the same helper call as setBg(View, int).
     */
    public void setBgMdpi(View v, int mdpiResId) {
        sizer.helper.setBackgroundRes(v, mdpiResId);
    }

    public void setImg(ImageView v, int mdpiResId) {
        sizer.helper.setImageRes(v, mdpiResId);
    }

    /**
     * Call this before setProgress, because the range check there reads the bar's current max. A
     * plain ProgressBar defaults to 100.
     */
    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setNoteText(String note) {
        noteText.setText(note);
    }

    /**
     * A value below 0 or above max, or a max of 0 or less, is ignored, and neither the bar nor the
     * label changes. The percentage uses integer division, which truncates. For example, value 2
     * with max 3 gives 200 / 3 = 66, shown as "66%".
     */
    public void setProgress(int value) {
        int max = progressBar.getMax();
        if (max > 0 && value >= 0 && value <= max) {
            progressBar.setProgress(value);
            int percent = value * 100 / max;
            percentText.setText(String.valueOf(percent) + "%");
        }
    }
}
