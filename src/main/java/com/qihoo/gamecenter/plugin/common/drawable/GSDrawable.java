/*
 * Loads density-specific images stored as class-path resource files and wraps them as Android
 * drawables. initDrawable must run first: it records the device dpi and picks a density flag plus
 * a findStep search order, all held in static fields shared by every instance. getBitmap walks
 * that order until it finds a flag that the drawable id carries, builds a file name from that
 * density's prefix and the id's low 24 bits, and decodes the file, scaling from the source density
 * to the device density. getDrawable uses the id's top bit to choose between a nine-patch and a
 * plain bitmap drawable.
 */
package com.qihoo.gamecenter.plugin.common.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import com.qihoo.obfuscate.DebugLog2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

public class GSDrawable {
	private static final String TAG = "GSDrawable";
	/**
	 * Density flags sit in bits 24 to 29 of a drawable id, so shifting one flag left or right by n
	 * bits lands on another density flag, which the findStep tables rely on.
	 */
	private static final int GSLDPI = 0x01000000;
	private static final int GSMDPI = 0x02000000;
	private static final int GSHDPI = 0x04000000;
	private static final int GSXHDPI = 0x08000000;
	private static final int GSXXHDPI = 0x10000000;
	private static final int GSXXXHDPI = 0x20000000;
	private static final int GSDEFAULT = GSMDPI;

	/**
	 * The low 24 bits of an id are the file number; bit 31 marks a nine-patch image.
	 */
	private static final int GSDRAWABLE_MASK = 0x00FFFFFF;
	private static final int GSNINE_PATCH_MASK = 0x80000000;
	private static final int GSNINE_PATCH = GSNINE_PATCH_MASK;

	/**
	 * Signed shift counts, tried in order from the device's own flag: positive values shift left
	 * toward higher densities, negative values shift right toward lower ones.
	 */
	private static int[] findStep;
	private static int deviceDrawableFolder = 0;
	private static int deviceDensity = 0;
	private static GSDrawable instance;

	public static GSDrawable getInstance() {
		if (null == instance) {
			instance = new GSDrawable();
		}
		return instance;
	}

	/**
	 * Little-endian: the byte at offset is the least significant.
	 */
	private static int getInt(byte[] src, int offset) {
		return (src[offset + 0] & 0xFF)
				| ((src[offset + 1] & 0xFF) << 8)
				| ((src[offset + 2] & 0xFF) << 16)
				| ((src[offset + 3] & 0xFF) << 24);
	}

	/**
	 * Reads four consecutive little-endian ints starting at byte 12, in the order left, right,
	 * top, bottom.
	 */
	public static void readPaddingFromChunk(byte[] chunk, Rect padding) {
		int offset = 12;
		padding.left = getInt(chunk, offset);
		offset += 4;
		padding.right = getInt(chunk, offset);
		offset += 4;
		padding.top = getInt(chunk, offset);
		offset += 4;
		padding.bottom = getInt(chunk, offset);
	}

	public Bitmap getBitmap(int drawableId) {
		if (drawableId == 0) {
			return null;
		}
		Bitmap bitmap = null;
		DataInputStream is = null;
		ByteArrayOutputStream bao = null;
		try {
			int density = deviceDrawableFolder;
			// Starts with the device flag and stops once the id has every bit of the candidate
			// flag. Example at 240 dpi with an id carrying only the mdpi bit: HDPI fails, then
			// step -1 gives 0x04000000 >> 1 = MDPI, which matches. If no step matches, the last
			// step's flag is used anyway.
			for (int index = 0; (density & drawableId) != density; index++) {
				if (index >= findStep.length) {
					break;
				}
				if (findStep[index] > 0) {
					density = deviceDrawableFolder << findStep[index];
				} else {
					density = deviceDrawableFolder >> -findStep[index];
				}
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			String sub;
			if ((density & GSLDPI) == GSLDPI) {
				sub = "l";
				opts.inDensity = 120;
			} else if ((density & GSHDPI) == GSHDPI) {
				sub = "h";
				opts.inDensity = 240;
			} else if ((density & GSXHDPI) == GSXHDPI) {
				sub = "xh";
				opts.inDensity = 320;
			} else if ((density & GSXXHDPI) == GSXXHDPI) {
				sub = "xxh";
				opts.inDensity = 480;
			} else if ((density & GSXXXHDPI) == GSXXXHDPI) {
				sub = "xxxh";
				opts.inDensity = 640;
			} else {
				sub = "m";
				opts.inDensity = 160;
			}
			// The decoder scales from inDensity to the device dpi, so an mdpi file on a 240 dpi
			// device is enlarged 1.5 times.
			opts.inTargetDensity = deviceDensity;

			// For example, prefix "h" and file number 5 give "h5.bin", resolved relative to this
			// class's package.
			String fileName = sub + (drawableId & GSDRAWABLE_MASK) + ".bin";
			is = new DataInputStream(getClass().getResourceAsStream(fileName));
			bao = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len = 0;
			int totalSize = 0;
			while (true) {
				len = is.read(buf);
				if (-1 == len) {
					break;
				}
				bao.write(buf, 0, len);
				totalSize += len;
			}
			bitmap = BitmapFactory.decodeByteArray(bao.toByteArray(), 0,
					totalSize, opts);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (null != bao) {
				try {
					bao.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public Drawable getDrawable(Context context, int drawableId) {
		if (drawableId == 0) {
			return null;
		}
		Drawable drawable = null;
		Bitmap bitmap = getBitmap(drawableId);
		// With bit 31 set, the padding comes from the nine-patch chunk embedded in the decoded
		// bitmap.
		if ((drawableId & GSNINE_PATCH_MASK) == GSNINE_PATCH) {
			byte[] chunk = bitmap.getNinePatchChunk();
			Rect padding = new Rect();
			readPaddingFromChunk(chunk, padding);
			drawable = new NinePatchDrawable(context.getResources(), bitmap,
					chunk, padding, null);
		} else {
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return drawable;
	}

	public boolean isMDPI() {
		// Also true for an unrecognised dpi, because that case falls back to the mdpi flag.
		return (deviceDrawableFolder & GSDEFAULT) == GSDEFAULT;
	}

	public void initDrawable(Context context) {
		// Runs only once per process; later calls keep the density recorded first.
		if (0 == deviceDrawableFolder) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			deviceDensity = dm.densityDpi;
			switch (deviceDensity) {
			case 120: {
				deviceDrawableFolder = GSLDPI;
				findStep = new int[] { 2, 1, 3, 4, 5 };
				break;
			}
			case 160: {
				deviceDrawableFolder = GSMDPI;
				findStep = new int[] { 2, 1, 4, 3, -1 };
				break;
			}
			case 240: {
				deviceDrawableFolder = GSHDPI;
				findStep = new int[] { -1, 2, 1, 3, -2 };
				break;
			}
			case 320: {
				deviceDrawableFolder = GSXHDPI;
				findStep = new int[] { -2, -1, 2, 1, -3 };
				break;
			}
			case 480: {
				deviceDrawableFolder = GSXXHDPI;
				findStep = new int[] { -2, -3, -1, 1, -4 };
				break;
			}
			case 640: {
				deviceDrawableFolder = GSXXXHDPI;
				findStep = new int[] { -4, -3, -2, -1, -5 };
				break;
			}
			default: {
				deviceDrawableFolder = GSDEFAULT;
				findStep = new int[] { 1, 2, 3, 4, -1 };
				break;
			}
			}
			DebugLog2.log();
		}
	}

}
