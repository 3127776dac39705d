// Stand-in for the unserved blur library's BlurBuilder: a pure-Java blur (three box passes, near Gaussian) of the given bitmap.
package com.blur.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BlurBuilder {

	/** Returns a new ARGB_8888 bitmap of the same size as src, blurred with the given radius (1..25). */
	public static Bitmap blur(Bitmap src, int radius) {
		int w = src.getWidth(), h = src.getHeight();
		int r = Math.max(1, Math.min(25, radius));
		// Work on a software ARGB_8888 copy, whatever the source's config (565, hardware, ...).
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(src, 0, 0, null);
		int[] pixels = new int[w * h];
		out.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, tmp, w, h, r, true);
			boxBlur(tmp, pixels, w, h, r, false);
		}
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/** One box pass along rows (horizontal) or columns, edges clamped; averages each ARGB channel. */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w, len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = horizontal ? line * w : line;
			long a = 0, rr = 0, g = 0, b = 0;
			for (int k = -r; k <= r; k++) {
				int c = in[base + clamp(k, len) * step];
				a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = (int) (a / div) << 24 | (int) (rr / div) << 16 | (int) (g / div) << 8 | (int) (b / div);
				int cOut = in[base + clamp(i - r, len) * step];
				int cIn = in[base + clamp(i + r + 1, len) * step];
				a += (cIn >>> 24) - (cOut >>> 24);
				rr += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
				g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
				b += (cIn & 0xff) - (cOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
