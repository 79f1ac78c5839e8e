/*
 * Decodes an image file in the background into a bitmap sampled down toward an 80 dp height. On
 * the UI thread it hands the bitmap to the owning AttachmentImageView, marks the view loaded and
 * recycles the bitmap the view held before.
 */
package com.qihoo.obfuscate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

/**
 * 附件图片解码异步任务
 */
final class BitmapDecodeTask extends AsyncTask {
	
	final AttachmentImageView imageView;

	BitmapDecodeTask(final AttachmentImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		final String photoPath = ((String[]) params)[0];
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so outWidth and outHeight are known without
		// allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoPath, options);
		
		final int dstHei = AppInfo2.dpToPx(imageView.getContext(), 80.0F);
		final int dstWid = dstHei * options.outWidth / options.outHeight;
		// The sample size is an integer ratio of heights. For example, a 1200 px tall image with
		// an 80 dp target of 240 px gives 5, and a ratio below 1 is treated by BitmapFactory as 1.
		options.inSampleSize = options.outHeight / dstHei;
		options.outWidth = dstWid;
		options.outHeight = dstHei;
		
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(photoPath, options);
	}

	@Override
	protected void onPostExecute(final Object bitmap) {
		imageView.setImageBitmap((Bitmap) bitmap);
		imageView.setVisibility(View.VISIBLE);
		imageView.loaded = true;
		if (imageView.bitmap != null && !imageView.bitmap.isRecycled()) {
			imageView.bitmap.recycle();
			imageView.bitmap = null;
		}
		imageView.bitmap = (Bitmap) bitmap;
	}

}
