/*
 * Shows an image attachment inside a replied-message row. loadImage starts a BitmapDecodeTask for
 * a file path, and that task fills in the bitmap, the visibility and the loaded flag when it
 * finishes. reset and loadImage cancel any task still running, so a reused row never gets a late
 * result from its previous image.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.garvotor.outsdk.support.cservice.RepliedListItemView;

/**
 * 消息图片附件组件
 */
public final class AttachmentImageView extends ImageView {

	final RepliedListItemView parentView;
	
	private AsyncTask loadTask;
	
	/**
	 * Bitmap currently shown; BitmapDecodeTask recycles the previous one before storing its new
	 * result here.
	 */
	Bitmap bitmap;
	
	boolean loaded = false;

	public AttachmentImageView(final RepliedListItemView parentView,
			final Context context) {
		super(context);
		this.parentView = parentView;
	}
	
	public static boolean isLoaded(final AttachmentImageView imageView) {
		return imageView.loaded;
	}
	
	/**
	 * 重置附件图片
	 */
	public final void reset() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		setVisibility(View.INVISIBLE);
		loaded = false;
		if (bitmap != null) {
			bitmap = null;
		}
	}

	/**
	 * 加载附件图片
	 */
	public final void loadImage(final String url) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new BitmapDecodeTask(this);
		loadTask.execute(new String[] { url });
	}
	
}
