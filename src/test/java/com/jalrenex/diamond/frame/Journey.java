package com.jalrenex.diamond.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Walks through the app as a user does, from the launcher's start, and plays the parts that are
 * Android's: the gallery, the camera and the media provider.
 */
final class Journey {
	static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

	static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Global);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(app, info.activityInfo.name);
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
	}

	/** The activity that from started last, as Android would create it. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static CategoryActivity home() throws ClassNotFoundException {
		Activity splash = launch();
		splash.findViewById(R.id.btn_next).performClick();
		return follow(splash, CategoryActivity.class);
	}

	/** Writes an orange photo with a blue top-left pixel and serves it at uri, as the media provider does. */
	static Bitmap serve(Uri uri, int width, int height) throws IOException {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 120, 40));
		photo.setPixel(0, 0, Color.BLUE);
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		resolver.registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		});
		resolver.setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.MediaColumns.DATA.equals(column) ? 0 : -1;
			}

			@Override
			public String getString(int index) {
				return file.getPath();
			}
		});
		return photo;
	}

	static SelectFramesActivity pickFromGallery(CategoryActivity home, Uri uri) {
		home.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		return follow(home, SelectFramesActivity.class);
	}

	static ImageMenuActivity tapFrame(SelectFramesActivity frames, int position) {
		GridView grid = frames.findViewById(R.id.grid_view);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return follow(frames, ImageMenuActivity.class);
	}

	/** From the start to the edit screen with a gallery photo of the given size in frame 2. */
	static ImageMenuActivity edit(int width, int height) throws Exception {
		serve(PICKED, width, height);
		return tapFrame(pickFromGallery(home(), PICKED), 2);
	}
}
