/*
 * Shows either a tappable grey label or a spinning CustProgressBar in the same centred spot, and
 * reports clicks through a LoadStateCallback set by setOnBtnClickListener. In normal mode the
 * label gets a start listener and the initially hidden bar gets a stop listener. In compact mode
 * there is no label, and the bar starts visible with no listener. The static accessors let those
 * listener classes reach the private views and the callback.
 */
package com.garvotor.outsdk.support.cservice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppInfo2;
import com.qihoo.obfuscate.LoadStartClickListener;
import com.qihoo.obfuscate.LoadStopClickListener;
import com.qihoo.obfuscate.LoadStateCallback;

public class LoadButton extends FrameLayout {
    private Context context;
    /**
     * When true, no label is built, so labelView stays null and each label method checks for that
     * or for compact.
     */
    private boolean compact;
    private TextView labelView;
    private LoadStateCallback clickListener;
    private CustProgressBar progressBar;

    public LoadButton(Context context0){
        this(context0, false);
    }

    public LoadButton(Context context0, boolean param){
        super(context0);
        context = context0;
        compact = param;
        // The view starts disabled, and this class never calls setEnabled(true).
        setEnabled(false);
        if (!compact) {
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    AppInfo2.dpToPx(context, 30.0F),
                    Gravity.CENTER);
            labelView = new TextView(context);
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextColor(Color.BLACK);
            labelView.setLayoutParams(labelParams);
            labelView.setBackgroundColor(Color.LTGRAY);
            labelView.setOnClickListener(new LoadStartClickListener(this));
            addView(labelView);
        }
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(AppInfo2.dpToPx(context, 25.0F),
                AppInfo2.dpToPx(context, 25.0F),
                Gravity.CENTER);
        progressBar = new CustProgressBar(context, "qihoo_loadingmotion.png");
        progressBar.setLayoutParams(progressParams);
        if (!compact) {
            // The bar is set to INVISIBLE rather than GONE, so tryStartLoading returns false until
            // something sets it to GONE.
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setOnClickListener(new LoadStopClickListener(this));
        }
        addView(progressBar);
    }

    // Accessors used by the click listener classes

    public static CustProgressBar getProgressBar(LoadButton button) {
        return button.progressBar;
    }

    public static LoadStateCallback getClickListener(LoadButton button) {
        return button.clickListener;
    }

    public static TextView getLabelView(LoadButton button) {
        return button.labelView;
    }

    public final void showLabel() {
        if (!compact) {
            // Both children are centred, so the full-width 30dp label brought to the front covers
            // the 25dp bar.
            bringChildToFront(labelView);
            progressBar.stopSpinning();
            return;
        }
    }

    public final void hideLabel() {
        // The null check lets this run in compact mode, where the only effect is stopping the bar.
        if (labelView != null)
            labelView.setVisibility(View.GONE);
        progressBar.stopSpinning();
    }

    // Starts loading only when the progress bar is gone; returns whether it did.
    public final boolean tryStartLoading() {
        boolean flag = true;
        // A VISIBLE or INVISIBLE bar both land here and return false without starting the spin.
        if (progressBar.getVisibility() != View.GONE){
            flag = false;
        } else {
            progressBar.startSpinning();
            return flag;
        }
        return flag;
    }

    public void setBtnLabel(String s) {
        if (labelView != null)
            labelView.setText(s);
    }

    public void setOnBtnClickListener(LoadStateCallback loadStateCallback) {
        clickListener = loadStateCallback;
    }
}
