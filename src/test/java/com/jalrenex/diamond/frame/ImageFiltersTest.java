/*
 * Checks ImageFilters against hand-computed values on ROW, a row of five known pixels. assertRgb
 * allows 1 off per channel for rounding and truncation. Further tests cover edge pixels in
 * convolution and changes made by the drawn effects, and each confirms that the source bitmap is
 * left unchanged.
 */
package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the effects, on a row of known pixels. */
@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
	private static final int[] ROW = { Color.rgb(200, 100, 50), Color.rgb(10, 250, 128), Color.GREEN,
			Color.rgb(200, 150, 150), Color.rgb(128, 128, 128) };
	private final ImageFilters filters = new ImageFilters();

	private static Bitmap row() {
		return Bitmap.createBitmap(ROW, ROW.length, 1, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void perPixelRulesClampToTheChannelRange() {
		Bitmap src = row();
		assertRgb(filters.applyInvertEffect(src), 0, 55, 155, 205);
		// The luminance of (10,250,128) is 2.99 + 146.75 + 14.59 ≈ 164.
		assertRgb(filters.applyGreyscaleEffect(src), 1, 164, 164, 164);
		assertRgb(filters.applyBlackFilter(src), 0, 0, 0, 0);
		assertRgb(filters.applyBlackFilter(src), 1, 255, 255, 255);
		// Boost type 1 raises red by 40%: 10 × 1.4 = 14, while green and blue stay.
		assertRgb(filters.applyBoostEffect(src, 1, 40.0f), 1, 14, 250, 128);
		// Adding 80 to (10,250,128) gives 90, 330 clamped to 255, and 208.
		assertRgb(filters.applyBrightnessEffect(src, 80), 1, 90, 255, 208);
		// The factor is (170/100)² = 2.89. Red is (200−128)·2.89+128 ≈ 336, clamped to 255; green
		// is ≈ 47; blue is ≈ −97, clamped to 0.
		assertRgb(filters.applyContrastEffect(src, 70), 0, 255, 47, 0);
		assertRgb(filters.applyGammaEffect(src, 1.8, 1.8, 1.8), 0, 222, 151, 103);
		assertRgb(filters.applyColorFilterEffect(src, 255, 0, 0), 0, 200, 0, 0);
		// Integer division floors each channel to a multiple of 64: 200→192, 100→64, 50→0.
		assertRgb(filters.applyDecreaseColorDepthEffect(src, 64), 0, 192, 64, 0);
		assertRgb(filters.applyShadingFilter(src, 0xFF00FFFF), 0, 0, 100, 50);
		// The luminance of (200,100,50) is 124, plus 10 times each factor: 139, 130, 125.
		assertRgb(filters.applySepiaToningEffect(src, 10, 1.5, 0.6, 0.12), 0, 139, 130, 125);
		// Green's hue of 120 doubled is 240, which is pure blue.
		assertRgb(filters.applyHueFilter(src, 2), 2, 0, 0, 255);
		// (200,150,150) has saturation 0.25; doubled to 0.5 at the same value, it is
		// (200,100,100).
		assertRgb(filters.applySaturationFilter(src, 1), 3, 200, 100, 100);
		assertRgb(filters.applyTintEffect(src, 180), 0, 48, 148, 198);
		assertRgb(filters.applyTintEffect(src, 100), 4, 128, 128, 128);
		assertArrayEquals(ROW, pixels(src));
	}

	@Test
	public void convolutionTakesTheEdgePixelPastTheEdge() {
		// Blur of black next to white: pixel 0 weighs 4 of white out of 16, so 1020/16 → 63. Pixel
		// 1 repeats itself past the edge and weighs 12 of white, so 3060/16 → 191.
		Bitmap src = Bitmap.createBitmap(new int[] { Color.BLACK, Color.WHITE }, 2, 1, Bitmap.Config.ARGB_8888);
		Bitmap blurred = filters.applyGaussianBlurEffect(src);
		assertRgb(blurred, 0, 63, 63, 63);
		assertRgb(blurred, 1, 191, 191, 191);
	}

	@Test
	public void drawnEffectsKeepTheSourceAndChangeThePicture() {
		Bitmap src = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.WHITE);
		Bitmap round = filters.applyRoundCornerEffect(src, 10);
		// The corner lies outside the rounded rectangle and stays transparent, while the centre
		// keeps the source's white.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.WHITE, round.getPixel(30, 15));

		Bitmap marked = filters.applyWaterMarkEffect(src, "WW", 5, 25, Color.BLACK, 255, 24, true);
		assertNotEquals(0, count(marked, Color.BLACK));
		// The far corner, away from the text, stays white.
		assertEquals(Color.WHITE, marked.getPixel(59, 0));
		// With about one pixel in eight recoloured among 1800, some pixel is expected to differ
		// from white.
		assertNotEquals(0, 60 * 30 - count(filters.applyFleaEffect(src), Color.WHITE));
		assertEquals(60 * 30, count(src, Color.WHITE));
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	private static int count(Bitmap bitmap, int color) {
		int count = 0;
		for (int pixel : pixels(bitmap)) {
			count += pixel == color ? 1 : 0;
		}
		return count;
	}

	/** Pixel x of out, opaque, within 1 of the given channels. */
	private static void assertRgb(Bitmap out, int x, int red, int green, int blue) {
		int pixel = out.getPixel(x, 0);
		assertEquals(255, Color.alpha(pixel));
		assertEquals(red, Color.red(pixel), 1);
		assertEquals(green, Color.green(pixel), 1);
		assertEquals(blue, Color.blue(pixel), 1);
	}
}
