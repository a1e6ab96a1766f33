/*
 * Wraps RenderScript for one frame size fixed at construction. uploadFrame copies a YUV byte frame
 * into yuvInput and converts it into rgbaInput. blurRegion then blurs parts of rgbaInput in place,
 * and histogram reads it back through the bitmap. The static helpers work directly on YUV byte
 * arrays of the same layout, and release frees the allocations and the bitmap when the frame size
 * is no longer needed.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.util.Arrays;

/**
 * RenderScript helper for YUV to RGBA conversion, region blurring and brightness histograms.
 */
public final class FrameProcessor {

	public final ScriptIntrinsicYuvToRGB yuvToRgb;
	public final Allocation rgbaInput;
	public final Allocation yuvInput;
	public final ScriptIntrinsicBlur blur;
    public final Bitmap bitmap;

	public FrameProcessor(int width, Context context, int height) {
		RenderScript renderScript = RenderScript.create(context);
		yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
		// The size covers full-resolution luma plus half as many bytes of chroma pairs; for
		// 640x480 that is 307200 + 153600 = 460800 bytes.
		yuvInput = Allocation.createTyped(renderScript,
				new Type.Builder(renderScript, Element.U8(renderScript)).setX(width * height * 3 / 2).create(),
				Allocation.USAGE_SCRIPT);
		rgbaInput = Allocation.createTyped(renderScript,
				new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height).create(),
				Allocation.USAGE_SCRIPT);
		yuvToRgb.setInput(yuvInput);
		blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		blur.setRadius(12f);
		// Blur input and forEach output are both rgbaInput, so blurring overwrites the converted
		// frame.
		blur.setInput(rgbaInput);
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Converts ARGB pixels to a Y plane followed by interleaved V/U samples. */
	public static void argbToYuv(byte[] yuv, int[] rgb, int w, int h) {
		// Chroma writes start right after the luma plane; for w=4, h=2 the first V byte goes to
		// index 8.
		int y = 0, uv = w * h;
		for (int j = 0; j < h; j++)
			for (int k = 0; k < w; k++, y++) {
				int p = rgb[y];
				int r = (p & 0x00ff0000) >> 16;
				int g = (p & 0x0000ff00) >> 8;
				int b = (p & 0x000000ff) >> 0;
				// BT.601 integer coefficients with luma offset 16; white (255,255,255) gives Y =
				// ((220*255+128)>>8)+16 = 235 and U = V = 128.
				int yv = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
				int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
				int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
				yuv[y] = (byte) ((yv < 0) ? 0 : ((yv > 255) ? 255 : yv));
				// Chroma is written once per 2x2 block, on even rows at even linear indexes (even
				// columns when w is even), V before U.
				if (j % 2 == 0 && y % 2 == 0) {
					yuv[uv++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
					yuv[uv++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
				}
			}
	}

	/** Blacks out a rectangle of the luma plane and sets its chroma to neutral. */
	public static void fillNeutral(int minX, int minY, int maxX, int maxY, byte[] yuv,
			int imgWidth, int imgHeight) {
		int uvStart = imgWidth * imgHeight;
		minX = Math.max(0, minX);
		minY = Math.max(0, minY);
		maxX = Math.min(imgWidth - 1, maxX);
		maxY = Math.min(imgHeight - 1, maxY);
		// A rectangle lying entirely outside the image becomes empty after clamping and is
		// skipped.
		if (minX > maxX || minY > maxY) return;
		// Both loops exclude maxY and maxX.
		for (int y = minY; y < maxY; y++)
			for (int x = minX; x < maxX; x++) {
				yuv[y * imgWidth + x] = 0;
				// Each chroma row serves two luma rows, and x & ~1 selects the pair's first byte;
				// for x=5, y=3, width 640 this is uvStart + 640 + 4.
				int uvIdx = uvStart + (y >> 1) * imgWidth + (x & ~1);
				yuv[uvIdx] = (byte) 127;
				yuv[uvIdx + 1] = (byte) 127;
			}
	}

	/** Maps targetDb from [-1000, 1000] onto [0, range], clamped. */
	public static int computeLevel(int range, int targetDb) {
		// With range 100: targetDb 500 gives 50 + 25 = 75, -1000 gives 0, and 2000 gives 150,
		// which is clamped to 100.
		double max = range / 2.0;
		int value = (int) (max + max * (targetDb / 1000.0));
		int level = value > range ? range : value;
		return level < 0 ? 0 : level;
	}

	public void uploadFrame(byte[] yuv) {
		yuvInput.copyFrom(yuv);
		yuvToRgb.forEach(rgbaInput);
	}

	/** Blurs a region of the RGBA frame, with more passes for wider regions. */
	public void blurRegion(int minX, int minY, int maxX, int maxY, int imgWidth, int imgHeight) {
		// The width is taken before clamping, so the pass count follows the requested width; for
		// example, 250 gives 3 passes.
		int width = maxX - minX;
		minX = Math.max(0, minX);
		minY = Math.max(0, minY);
		maxX = Math.min(imgWidth - 1, maxX);
		maxY = Math.min(imgHeight - 1, maxY);
		if (minX > maxX || minY > maxY) return;
		Script.LaunchOptions opts = new Script.LaunchOptions().setX(minX, maxX).setY(minY, maxY);
		int passes = width < 200 ? 2 : (width < 300 ? 3 : 4);
		for (int i = 0; i < passes; i++) blur.forEach(rgbaInput, opts);
	}

	/** Counts pixels of the current RGBA frame by average channel brightness. */
	public void histogram(int outWidth, int outHeight, int[] out) {
		// Each index is the average of three 0..255 channels, so out needs at least 256 entries,
		// and outWidth by outHeight must fit inside the bitmap.
		int total = outWidth * outHeight;
		int[] buf = new int[total];
		Arrays.fill(out, 0);
		rgbaInput.copyTo(bitmap);
		bitmap.getPixels(buf, 0, outWidth, 0, 0, outWidth, outHeight);
		for (int i = 0; i < total; i++)
			out[(((buf[i] & 0x00ff0000) >> 16) + ((buf[i] & 0x0000ff00) >> 8) + (buf[i] & 0x000000ff)) / 3]++;
	}

	public void release() {
		if (blur != null) blur.destroy();
		if (yuvToRgb != null) yuvToRgb.destroy();
		if (rgbaInput != null) rgbaInput.destroy();
		if (bitmap != null) bitmap.recycle();
		if (yuvInput != null) yuvInput.destroy();
	}
}
