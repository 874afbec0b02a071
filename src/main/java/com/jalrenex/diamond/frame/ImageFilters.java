package com.jalrenex.diamond.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Random;

/**
 * The effects of the edit screen. Each returns a new bitmap computed from the source's pixels and
 * leaves the source as it is. Channel values are clamped to 0..255 and alpha is kept.
 */
public class ImageFilters {
	// 3x3 convolution matrices, row by row.
	private static final int[] EMBOSS = { -1, 0, -1, 0, 4, 0, -1, 0, -1 };
	private static final int[] ENGRAVE = { -2, 0, 0, 0, 2, 0, 0, 0, 0 };
	private static final int[] GAUSSIAN_BLUR = { 1, 2, 1, 2, 4, 2, 1, 2, 1 };
	private static final int[] MEAN_REMOVAL = { -1, -1, -1, -1, 9, -1, -1, -1, -1 };

	private final Random random = new Random();

	/** A pixel's new ARGB colour from its old one. */
	private interface PixelRule {
		int apply(int color);
	}

	/** A channel's new value from its old one; channel is 0 for red, 1 for green, 2 for blue. */
	private interface ChannelRule {
		double apply(int value, int channel);
	}

	/** Changes a pixel's hue, saturation and value in place. */
	private interface HsvRule {
		void apply(float[] hsv);
	}

	/** Black where the pixel's luminance is below the middle, else white. */
	public Bitmap applyBlackFilter(Bitmap src) {
		return map(src, c -> {
			int v = luminance(c) < 128 ? 0 : 255;
			return argb(c, v, v, v);
		});
	}

	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return map(src, c -> {
			int grey = luminance(c);
			return argb(c, grey, grey, grey);
		});
	}

	public Bitmap applyInvertEffect(Bitmap src) {
		return mapChannels(src, (v, channel) -> 255 - v);
	}

	/** Raises channel type (1 red, 2 green, 3 blue) by percent. */
	public Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
		return mapChannels(src, (v, channel) -> channel == type - 1 ? v * (1 + percent / 100) : v);
	}

	public Bitmap applyBrightnessEffect(Bitmap src, int value) {
		return mapChannels(src, (v, channel) -> v + value);
	}

	/** Spreads the channels away from the middle grey by ((100 + value) / 100) squared. */
	public Bitmap applyContrastEffect(Bitmap src, double value) {
		double contrast = Math.pow((100 + value) / 100, 2);
		return mapChannels(src, (v, channel) -> (v - 128) * contrast + 128);
	}

	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		double[] gamma = { red, green, blue };
		return mapChannels(src, (v, channel) -> 255 * Math.pow(v / 255.0, 1 / gamma[channel]));
	}

	/** Scales each channel by its level out of 255. */
	public Bitmap applyColorFilterEffect(Bitmap src, double red, double green, double blue) {
		double[] level = { red, green, blue };
		return mapChannels(src, (v, channel) -> v * level[channel] / 255);
	}

	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
		return mapChannels(src, (v, channel) -> v / bitOffset * bitOffset);
	}

	public Bitmap applyShadingFilter(Bitmap src, int color) {
		return map(src, c -> c & color);
	}

	/** Turns each pixel's colour (its chroma in YIQ) by degree around the grey of its luminance. */
	public Bitmap applyTintEffect(Bitmap src, int degree) {
		double angle = (degree % ImageMenuActivity.FULL_CIRCLE_DEGREE) * ImageMenuActivity.PI
				/ ImageMenuActivity.HALF_CIRCLE_DEGREE;
		int sin = (int) (ImageMenuActivity.RANGE * Math.sin(angle));
		int cos = (int) (ImageMenuActivity.RANGE * Math.cos(angle));
		return map(src, c -> {
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			double y = 0.299 * r + 0.587 * g + 0.114 * b;
			double i = 0.596 * r - 0.274 * g - 0.322 * b;
			double q = 0.211 * r - 0.523 * g + 0.312 * b;
			double ti = (i * cos - q * sin) / ImageMenuActivity.RANGE;
			double tq = (i * sin + q * cos) / ImageMenuActivity.RANGE;
			return argb(c, y + 0.956 * ti + 0.621 * tq, y - 0.272 * ti - 0.647 * tq, y - 1.106 * ti + 1.703 * tq);
		});
	}

	/** The pixel's luminance plus depth times each channel's factor. */
	public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		return map(src, c -> {
			int grey = luminance(c);
			return argb(c, grey + depth * red, grey + depth * green, grey + depth * blue);
		});
	}

	/** Multiplies each pixel's hue angle by level, around the colour circle. */
	public Bitmap applyHueFilter(Bitmap src, int level) {
		return mapHsv(src, hsv -> hsv[0] = (float) (hsv[0] * level % ImageMenuActivity.FULL_CIRCLE_DEGREE));
	}

	/** Raises each pixel's saturation by level times itself, up to full saturation. */
	public Bitmap applySaturationFilter(Bitmap src, int level) {
		return mapHsv(src, hsv -> hsv[1] = Math.min(1, hsv[1] * (1 + level)));
	}

	public Bitmap applyEmbossEffect(Bitmap src) {
		return convolve(src, EMBOSS, 1, 127);
	}

	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolve(src, ENGRAVE, 1, 95);
	}

	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		return convolve(src, GAUSSIAN_BLUR, 16, 0);
	}

	/** Sharpens: each pixel against the mean of its neighbours. */
	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		return convolve(src, MEAN_REMOVAL, 1, 0);
	}

	/** Averages each pixel, weighted by value, with its eight neighbours. */
	public Bitmap applySmoothEffect(Bitmap src, int value) {
		return convolve(src, new int[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8, 0);
	}

	/** About one pixel in eight becomes a dot of a random colour. */
	public Bitmap applyFleaEffect(Bitmap src) {
		return map(src, c -> random.nextInt(8) == 0 ? (c & 0xFF000000) | (random.nextInt() & 0xFFFFFF) : c);
	}

	/** The picture with its corners rounded by radius round; outside them it is transparent. */
	public Bitmap applyRoundCornerEffect(Bitmap src, float round) {
		Bitmap out = blank(src);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), round, round, paint);
		return out;
	}

	/** The picture with watermark written over it, its baseline starting at (x, y). */
	public Bitmap applyWaterMarkEffect(Bitmap src, String watermark, int x, int y, int color, int alpha,
			int size, boolean underline) {
		Bitmap out = blank(src);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(src, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setTextSize(size);
		paint.setUnderlineText(underline);
		canvas.drawText(watermark, x, y, paint);
		return out;
	}

	/** Sums each pixel's 3x3 neighbourhood by matrix, then divides by factor and adds offset. */
	private Bitmap convolve(Bitmap src, int[] matrix, int factor, int offset) {
		int width = src.getWidth(), height = src.getHeight();
		int[] in = pixels(src), out = new int[in.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int[] sum = new int[3];
				for (int k = 0; k < 9; k++) {
					// A neighbour past the edge takes the edge pixel's colour.
					int nx = Math.min(width - 1, Math.max(0, x + k % 3 - 1));
					int ny = Math.min(height - 1, Math.max(0, y + k / 3 - 1));
					int c = in[ny * width + nx];
					sum[0] += Color.red(c) * matrix[k];
					sum[1] += Color.green(c) * matrix[k];
					sum[2] += Color.blue(c) * matrix[k];
				}
				out[y * width + x] = argb(in[y * width + x], sum[0] / factor + offset, sum[1] / factor + offset,
						sum[2] / factor + offset);
			}
		}
		return create(src, out);
	}

	private Bitmap mapHsv(Bitmap src, HsvRule rule) {
		return map(src, c -> {
			float[] hsv = new float[3];
			Color.colorToHSV(c, hsv);
			rule.apply(hsv);
			return Color.HSVToColor(Color.alpha(c), hsv);
		});
	}

	private Bitmap mapChannels(Bitmap src, ChannelRule rule) {
		return map(src, c -> argb(c, rule.apply(Color.red(c), 0), rule.apply(Color.green(c), 1),
				rule.apply(Color.blue(c), 2)));
	}

	private Bitmap map(Bitmap src, PixelRule rule) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = rule.apply(pixels[i]);
		}
		return create(src, pixels);
	}

	private static int[] pixels(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	/** A transparent bitmap of src's size. */
	private static Bitmap blank(Bitmap src) {
		return Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	private static Bitmap create(Bitmap src, int[] pixels) {
		Bitmap out = blank(src);
		out.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return out;
	}

	private static int luminance(int c) {
		return (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
	}

	/** color's alpha with the given channels, each clamped to 0..255. */
	private static int argb(int color, double red, double green, double blue) {
		return Color.argb(Color.alpha(color), clamp(red), clamp(green), clamp(blue));
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, value));
	}
}
