/*
 * Decodes the file named by the first parameter at full size off the UI thread. It then sets the
 * bitmap on the layout's image view, fades it in from transparent to opaque and removes the
 * layout's progress bar.
 */
package com.qihoo.obfuscate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;

import com.garvotor.outsdk.support.cservice.ViewAttachmentLayout;

/**
 * 附件图片加载异步任务
 */
public final class ImageFadeLoadTask extends AsyncTask {
	
	final ViewAttachmentLayout layout;

	public ImageFadeLoadTask(final ViewAttachmentLayout layout) {
		this.layout = layout;
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		return BitmapFactory.decodeFile(((String[]) params)[0]);
	}

	@Override
	protected final void onPostExecute(final Object bitmap) {
		ViewAttachmentLayout.getImageView(layout).setImageBitmap((Bitmap) bitmap);
		ViewAttachmentLayout.getImageView(layout).startAnimation(new AlphaAnimation(0, 1));
		layout.removeView(ViewAttachmentLayout.getProgressBar(layout));
	}
	
}
