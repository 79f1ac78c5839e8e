/*
 * Builds a RelativeLayout with a 36dp back image pinned to the left edge and centered vertically,
 * and a white title centered in the whole bar. Clicking the back image calls the stored
 * RefreshListener's onRefresh, which is the only signal the bar sends. setTitle only changes the
 * text.
 */
package com.garvotor.outsdk.component;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.BackgroundDrawableHelper;
import com.qihoo.obfuscate.RefreshListener;

/**
 * Title bar of the customer-service screen: a back button on the left and the title text; the back
 * button tells the listener.
 */
public class CustomTitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    /**
     * Null until setOnBackPressedListener is called; while it is null, back clicks are ignored.
     */
    private RefreshListener backListener;

    public CustomTitleBar(Activity activity) {
        super(activity);
        BackgroundDrawableHelper.getInstance(activity);
        BackgroundDrawableHelper.setBackgroundRes(this, -2080374646);

        ImageView backButton = new ImageView(activity);
        BackgroundDrawableHelper.setStateBackgroundRes(backButton, -2080374749, -2080374748, -2080374749);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                AppInfo2.dip2px(activity, 36), AppInfo2.dip2px(activity, 36));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The bar itself receives the back image's click, and onClick does not check which view
        // was clicked.
        backButton.setOnClickListener(this);
        addView(backButton, backParams);

        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo2.scaleTextSize(activity, 16.0f));
        // The width wraps the text and the height fills the bar, so centering in the parent keeps
        // the title in the middle of the whole bar rather than in the space beside the button.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -1);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackPressedListener(RefreshListener listener) {
        backListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (backListener != null) {
            backListener.onRefresh();
        }
    }
}
