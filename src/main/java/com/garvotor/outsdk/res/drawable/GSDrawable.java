/*
 * Loads images stored as .bin files next to this class and picks a density folder to match the
 * screen. initDrawable runs first: it records the screen density and sets the device's folder flag
 * and a fallback order. getBitmap treats bits of the resource id as the set of folders that hold
 * the image, tries the fallback shifts until one matches, and decodes with density scaling.
 * getDrawable wraps the result, as a nine-patch when the top bit is set. The folder state is
 * static, so every instance shares it.
 */
package com.garvotor.outsdk.res.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.qihoo.obfuscate.DebugLog2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

public class GSDrawable {

	private static final String TAG = "GSDrawable";

	// drawable density
	private static final int GSLDPI = 0x01000000;
	private static final int GSMDPI = 0x02000000;
	private static final int GSHDPI = 0x04000000;
	private static final int GSXHDPI = 0x08000000;
	private static final int GSXXHDPI = 0x10000000;
	private static final int GSXXXHDPI = 0x20000000;
	private static final int GSDEFAULT = GSMDPI;

	// get drawable resourceid mask
	private static final int GSDRAWABLE_MASK = 0x00FFFFFF;

	// nine patch bitmap mask
	private static final int GSNINE_PATCH = 0x80000000;

	// nine patch bitmap id get mask
	private static final int GSNINE_PATCH_MASK = 0x80000000;

	// device drawable folder id
	private static int deviceDrawableFolder = 0;
	private static int deviceDensity = 0;

	// shift steps used to fall back to other density folders
	private static int[] findStep;

	private static GSDrawable instance = null;

	public static GSDrawable getInstance() {
		if (instance == null) {
			instance = new GSDrawable();
		}
		return instance;
	}

	// reads a little-endian int
	private static int getInt(byte[] buffer, int offset) {
		return ((buffer[offset + 0] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8)
				| ((buffer[offset + 2] & 0xFF) << 16) | ((buffer[offset + 3] & 0xFF) << 24));
	}

	/**
	 * Fills the given Rect in place in the order left, right, top, bottom. The chunk must hold at
	 * least 28 bytes (12 plus four 4-byte ints).
	 */
	public static void readPaddingFromChunk(byte[] chunk, Rect padding) {
		// padding is stored as four ints starting at offset 12
		int offset = 12;
		padding.left = getInt(chunk, offset);
		offset += 4;

		padding.right = getInt(chunk, offset);
		offset += 4;

		padding.top = getInt(chunk, offset);
		offset += 4;
		padding.bottom = getInt(chunk, offset);

	}

	public Bitmap getBitmap(int resid) {
		if (resid == 0)
			return null;
		Bitmap ret = null;

		DataInputStream dis = null;
		ByteArrayOutputStream dos = null;
		try {

			// On a 160 dpi device the flag is GSMDPI; if the id lacks it, steps {2,1,4,3,-1} try
			// xhdpi, hdpi, xxxhdpi, xxhdpi, then ldpi. The loop stops at the first flag the id
			// carries; if none matches, the last shifted flag is used anyway. Before initDrawable,
			// find is 0, the test fails at once and the mdpi folder is read.
			int find = deviceDrawableFolder;
			for (int step = 0; ((find & resid) != find)
					&& step < findStep.length; step++) {
				if (findStep[step] > 0) {
					find = deviceDrawableFolder << findStep[step];
				} else {
					find = deviceDrawableFolder >> (-findStep[step]);
				}
			}

			// An mdpi flag, or a zero flag, matches no branch below and keeps "m" at 160.
			int folderreal = 160;
			String folder = "m";
			if ((find & GSLDPI) == GSLDPI) {
				folderreal = 120;
				folder = "l";
			} else if ((find & GSHDPI) == GSHDPI) {
				folderreal = 240;
				folder = "h";
			} else if ((find & GSXHDPI) == GSXHDPI) {
				folderreal = 320;
				folder = "xh";
			} else if ((find & GSXXHDPI) == GSXXHDPI) {
				folderreal = 480;
				folder = "xxh";
			} else if ((find & GSXXXHDPI) == GSXXXHDPI) {
				folderreal = 640;
				folder = "xxxh";
			}

			// Decoding scales from the folder's density to the device's; for example, an xh image
			// (320) on a 480 dpi device is scaled by 1.5.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTargetDensity = deviceDensity;
			options.inDensity = folderreal;

			// Only the low 24 bits name the file. For example, id 0x04000007 on a 240 dpi device
			// gives "h7.bin".
			String drawablePath = folder + (resid & GSDRAWABLE_MASK) + ".bin";

			// The path is resolved relative to this class's package. A missing file gives a null
			// stream, the first read then throws, and the catch returns null.
			dis = new DataInputStream(getClass()
					.getResourceAsStream(drawablePath));
			dos = new ByteArrayOutputStream();

			int count = 0;
			byte[] data = new byte[4096];
			while (-1 != (count = dis.read(data))) {
				dos.write(data, 0, count);
			}

			ret = BitmapFactory.decodeByteArray(dos.toByteArray(), 0, dos
					.toByteArray().length, options);

		} catch (Exception pException) {
			pException.printStackTrace();
			return null;
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}

				if (dos != null) {
					dos.close();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}

		}
		return ret;
	}

	public Drawable getDrawable(Context context, int resid) {
		if (resid == 0)
			return null;
		Drawable drawable = null;
		Bitmap ret = getBitmap(resid);
		if (ret == null) {
			return null;
		}

		// Both constants are equal, so this just tests bit 31; for example, 0x84000003 is a
		// nine-patch read from "h3.bin". The decoded bitmap must then carry a nine-patch chunk for
		// the padding read.
		boolean isNinePatch = (resid & GSNINE_PATCH_MASK) == GSNINE_PATCH;
		if (isNinePatch) {
			byte[] chunk = ret.getNinePatchChunk();
			Rect padding = new Rect();
			GSDrawable.readPaddingFromChunk(chunk, padding);
			drawable = new NinePatchDrawable(context.getResources(), ret,
					chunk, padding, null);

		} else {
			drawable = new BitmapDrawable(context.getResources(), ret);
		}

		return drawable;
	}

	public void initDrawable(Context pContext) {
		// Only the first call does any work; later calls keep the first density even if given
		// another context.
		if (deviceDrawableFolder == 0) {

			deviceDensity = pContext.getResources().getDisplayMetrics().densityDpi;
			switch (deviceDensity) {
			case 120:
				deviceDrawableFolder = GSLDPI;
				findStep = new int[] { 2, 1, 3, 4, 5 };
				break;
			case 160:
				deviceDrawableFolder = GSMDPI;
				findStep = new int[] { 2, 1, 4, 3, -1 };
				break;
			case 240:
				deviceDrawableFolder = GSHDPI;
				findStep = new int[] { -1, 2, 1, 3, -2 };
				break;
			case 320:
				deviceDrawableFolder = GSXHDPI;
				findStep = new int[] { -2, -1, 2, 1, -3 };
				break;
			case 480:
				deviceDrawableFolder = GSXXHDPI;
				findStep = new int[] { -2, -3, -1, 1, -4 };
				break;
			case 640:
				deviceDrawableFolder = GSXXXHDPI;
				findStep = new int[] { -4, -3, -2, -1, -5 };
				break;
			default:
				deviceDrawableFolder = GSDEFAULT;
				findStep = new int[] { 1, 2, 3, 4, -1 };
				break;
			}
			

			DebugLog2.log();
		}
	}

	/**
	 * True on 160 dpi screens and also on any unlisted density, since those fall back to mdpi.
	 */
	public boolean isMDPI() {
		return (deviceDrawableFolder & GSMDPI) == GSMDPI;
	}
}
