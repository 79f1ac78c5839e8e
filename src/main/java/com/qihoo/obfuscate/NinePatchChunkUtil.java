/*
 * Little-endian int helpers and padding fill for the nine-patch chunk that CheckBoxImageLoader
 * builds by hand. writeStreamInt appends to the chunk while it is built; writeChunkInt and
 * readChunkInt patch and read fixed offsets of the finished array.
 */
package com.qihoo.obfuscate;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;

public final class NinePatchChunkUtil {
	
	/**
	 * Low byte first: bytes 0x04, 0x03, 0x02, 0x01 at offset give 0x01020304.
	 */
	static int readChunkInt(byte[] chunk, int offset) {
		return (chunk[offset + 0] & 0xff)
				| ((chunk[offset + 1] & 0xff) << 8)
				| ((chunk[offset + 2] & 0xff) << 16)
				| ((chunk[offset + 3] & 0xff) << 24);
	}
	
	/**
	 * Each padding value is written only where a black pixel exists, so a border without black
	 * keeps the zero already in the header.
	 */
	static void fillPatchPadding(Bitmap bitmap, byte[] chunks) {
		// 有4个点对padding有意义，分别对应设置chunck
		// 如果padding没有意义，则不用做任何事情，保持默认值即可
		// 左（取自底边）
		int[] topBorderPixel = new int[bitmap.getWidth() - 2];// 去除边角
		// Reads the bottom row, y = height - 1, without its corners.
		bitmap.getPixels(topBorderPixel, 0, topBorderPixel.length, 1,
				bitmap.getHeight() - 1, topBorderPixel.length, 1);
		for (int i = 0; i < topBorderPixel.length; i++) {
			if (Color.BLACK == topBorderPixel[i]) {
				// Left padding is the index of the first black pixel, so black starting at index 2
				// gives 2.
				writeChunkInt(chunks, 12, i);
				break;
			}
		}
		// 右（取自底边）
		for (int i = topBorderPixel.length - 1; i >= 0; i--) {
			if (Color.BLACK == topBorderPixel[i]) {
				// Example: 10 border pixels with the last black at 6 gives 10 - 6 - 1 = 3.
				writeChunkInt(chunks, 16, topBorderPixel.length - i - 1);
				break;
			}
		}
		// 上（取自右边）
		int[] leftBorderPixel = new int[bitmap.getHeight() - 2];// 去除边角
		// Reads the right column, x = width - 1, without its corners.
		bitmap.getPixels(leftBorderPixel, 0, 1, bitmap.getWidth() - 1, 1, 1,
				leftBorderPixel.length);
		for (int i = 0; i < leftBorderPixel.length; i++) {
			if (Color.BLACK == leftBorderPixel[i]) {
				writeChunkInt(chunks, 20, i);
				break;
			}
		}
		// 下（取自右边）
		for (int i = leftBorderPixel.length - 1; i >= 0; i--) {
			if (Color.BLACK == leftBorderPixel[i]) {
				writeChunkInt(chunks, 24, leftBorderPixel.length - i - 1);
				break;
			}
		}
	}
	
	static void writeStreamInt(OutputStream os, int n)
			throws IOException {
		os.write((n >> 0) & 0xff);
		os.write((n >> 8) & 0xff);
		os.write((n >> 16) & 0xff);
		os.write((n >> 24) & 0xff);
	}
	
	private static void writeChunkInt(byte[] chunks, int offset, int value) {
		chunks[offset + 0] = (byte) ((value >> 0) & 0xff);
		chunks[offset + 1] = (byte) ((value >> 8) & 0xff);
		chunks[offset + 2] = (byte) ((value >> 16) & 0xff);
		chunks[offset + 3] = (byte) ((value >> 24) & 0xff);
	}
}
