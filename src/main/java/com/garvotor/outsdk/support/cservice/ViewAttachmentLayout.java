/*
 * Overlay with a half-transparent grey backdrop that centres an image and, drawn above it, a
 * progress spinner; both are added in the constructor. setImage starts an ImageFadeLoadTask for
 * one URL, built with this layout. The static getters hand the two child views to any code that
 * holds a layout.
 */
package com.garvotor.outsdk.support.cservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qihoo.obfuscate.ImageFadeLoadTask;

public class ViewAttachmentLayout extends FrameLayout {
    private ImageView imageView = null;

    private ProgressBar progressBar = null;

    private Activity hostActivity = null;

    public ViewAttachmentLayout(Context context) {
        super(context);
        // The context must be an Activity. Any other kind makes this cast throw
        // ClassCastException.
        hostActivity = (Activity) context;
        // Alpha 125 of 255 makes the grey backdrop about half transparent.
        setBackgroundColor(Color.argb(125, 125, 125, 125));
        imageView = new ImageView(hostActivity);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        addView(imageView, llp);

        progressBar = new ProgressBar(hostActivity);
        llp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        // Added after the image, so the spinner is drawn on top of it at the same centred spot.
        addView(progressBar, llp);
    }

    public static ImageView getImageView(ViewAttachmentLayout layout) {
        return layout.imageView;
    }

    public static ProgressBar getProgressBar(ViewAttachmentLayout layout) {
        return layout.progressBar;
    }

    public void setImage(String url) {
        // Each call creates a new task, and the URL is the only argument passed to execute.
        ImageFadeLoadTask task = new ImageFadeLoadTask(this);
        task.execute(new String[] {
            url,
        });
    }
}
