package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Walks through the app as a user does, from the launcher's start. Robolectric's media store keeps
 * the photos; the test plays the gallery's and the camera's part.
 */
final class Journey {

	static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Global);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(app, info.activityInfo.name);
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
	}

	/** The intent that from started last, which must be for type. */
	static Intent started(Activity from, Class<? extends Activity> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The activity that from started last, created as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** from went back to the home screen, clearing what stood above it. */
	static void assertWentHome(Activity from) {
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(from, CategoryActivity.class).getFlags());
	}

	static CategoryActivity home() throws ClassNotFoundException {
		Activity splash = launch();
		splash.findViewById(R.id.btn_next).performClick();
		return follow(splash, CategoryActivity.class);
	}

	/** A new entry in the media store, as the gallery lists it. */
	static Uri galleryEntry() {
		return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
	}

	/** Writes an orange photo with a blue top-left pixel to uri, as the gallery or the camera does. */
	static Bitmap store(Uri uri, int width, int height) throws IOException {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 120, 40));
		photo.setPixel(0, 0, Color.BLUE);
		try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo;
	}

	static SelectFramesActivity pickFromGallery(CategoryActivity home, Uri uri) {
		home.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		return follow(home, SelectFramesActivity.class);
	}

	static ImageMenuActivity tapFrame(SelectFramesActivity frames, int position) {
		GridView grid = frames.findViewById(R.id.grid_view);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return follow(frames, ImageMenuActivity.class);
	}

	/** A touch event on view with a pointer at each (x, y) pair. */
	static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Two fingers put down 40 apart at (100, 100) and (140, 100) that move to the given points. */
	static void pinch(View view, float x1, float y1, float x2, float y2) {
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 140, 100);
		touch(view, MotionEvent.ACTION_MOVE, x1, y1, x2, y2);
		touch(view, MotionEvent.ACTION_POINTER_UP | second, x1, y1, x2, y2);
		touch(view, MotionEvent.ACTION_UP, x1, y1);
	}

	static float[] values(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	static double scale(float[] m) {
		return Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]);
	}

	/** Save, then OK in its dialog. */
	static void save(ImageMenuActivity edit) {
		edit.findViewById(R.id.save).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the start through a save to the share screen. */
	static ShareImage share() throws Exception {
		ImageMenuActivity edit = edit(64, 48);
		save(edit);
		return follow(edit, ShareImage.class);
	}

	/** From the start to the edit screen, with a gallery photo of the given size in frame 2. */
	static ImageMenuActivity edit(int width, int height) throws Exception {
		Uri uri = galleryEntry();
		store(uri, width, height);
		return tapFrame(pickFromGallery(home(), uri), 2);
	}
}
